/*
 * Stand-in for EdgeEffectOverride's EdgeEffectScrollView (not served by any registry): Android's own
 * scroll view with its usual over-scroll glow, under the name the app's views extend.
 */
package uk.co.androidalliance.edgeeffectoverride;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The library's custom edge-effect attributes in attrs are ignored here; only the platform view
 * reads attrs.
 */
public class EdgeEffectScrollView extends ScrollView {

	public EdgeEffectScrollView(Context context) {
		super(context);
	}

	public EdgeEffectScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EdgeEffectScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
