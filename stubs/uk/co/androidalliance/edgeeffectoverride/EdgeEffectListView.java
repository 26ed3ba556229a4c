/*
 * Stand-in for EdgeEffectOverride's EdgeEffectListView (not served by any registry): Android's own
 * list view with its usual over-scroll glow, under the name the app's views extend.
 */
package uk.co.androidalliance.edgeeffectoverride;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The library's custom edge-effect attributes in attrs are ignored here; only the platform view
 * reads attrs.
 */
public class EdgeEffectListView extends ListView {

	public EdgeEffectListView(Context context) {
		super(context);
	}

	public EdgeEffectListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EdgeEffectListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
