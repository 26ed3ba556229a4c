/*
 * Stand-in for de.ankri.views.Switch, the back-port of the on/off switch (not served by any
 * registry): Android's own two-state switch under the name the app's layouts and code use.
 */
package de.ankri.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * This stub extends the platform Switch, which needs API level 14, while the back-port library
 * runs on older Android versions too.
 */
public class Switch extends android.widget.Switch {

	public Switch(Context context) {
		super(context);
	}

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Switch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
