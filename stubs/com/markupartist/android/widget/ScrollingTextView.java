/*
 * Stand-in for the markupartist action bar's ScrollingTextView (not served by any registry): the bar's
 * one-line title, which scrolls sideways (marquee) when it is too long to fit.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView {

	public ScrollingTextView(Context context) {
		super(context);
		init();
	}

	public ScrollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	/** A marquee runs only in a focused view, so the title always counts as focused. */
	@Override
	public boolean isFocused() {
		return true;
	}
}
