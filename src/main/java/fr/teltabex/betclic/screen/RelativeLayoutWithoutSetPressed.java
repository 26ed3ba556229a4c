/*
 * RelativeLayout whose constructors pass straight to the platform ones; its only change in
 * behavior is an empty setPressed.
 */
package fr.teltabex.betclic.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * This class overrides setPressed so the layout never takes the pressed state.
 */
public class RelativeLayoutWithoutSetPressed extends RelativeLayout {

	public RelativeLayoutWithoutSetPressed(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RelativeLayoutWithoutSetPressed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RelativeLayoutWithoutSetPressed(Context context) {
		super(context);
	}

	/**
	 * Skipping the superclass means the pressed state is neither stored on this layout nor passed
	 * down to its children.
	 */
	@Override
	public void setPressed(boolean pressed) {

	}

}
