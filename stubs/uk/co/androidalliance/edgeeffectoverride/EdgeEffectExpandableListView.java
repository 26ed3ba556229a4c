/*
 * Stand-in for EdgeEffectOverride's EdgeEffectExpandableListView (not served by any registry): Android's own
 * expandable list view with its usual over-scroll glow, under the name the app's views extend.
 */
package uk.co.androidalliance.edgeeffectoverride;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The library's custom edge-effect attributes in attrs are ignored here; only the platform view
 * reads attrs.
 */
public class EdgeEffectExpandableListView extends ExpandableListView {

	public EdgeEffectExpandableListView(Context context) {
		super(context);
	}

	public EdgeEffectExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EdgeEffectExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
