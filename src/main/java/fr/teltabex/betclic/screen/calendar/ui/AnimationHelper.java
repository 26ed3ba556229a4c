package fr.teltabex.betclic.screen.calendar.ui;

import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.google.common.base.Preconditions;

/**
 * Helper class use to make animation on view android SDK independent
 * 
 */
public class AnimationHelper {

	/**
	 * Set alpha animation for a given view element
	 * 
	 * @param view
	 *            the view we want to apply the animation
	 * @param fromAlpha
	 *            the from alpha value
	 * @param toAlpha
	 *            the to alpha value
	 */
	public static void applyAlphaAnimation(final View view, final float fromAlpha, final float toAlpha) {
		Preconditions.checkNotNull(view, "View cannot be null");
		// API 11 and later set alpha directly, and fromAlpha is unused there. Older versions use a
		// zero-length animation that keeps its end state.
		if (Build.VERSION.SDK_INT >= 11) {
			view.setAlpha(toAlpha);
		} else {
			final AlphaAnimation alpha = new AlphaAnimation(fromAlpha, toAlpha);
			alpha.setDuration(0); // Make animation instant
			alpha.setFillAfter(true); // Tell it to persist after the animation
			// ends
			view.startAnimation(alpha);
		}

	}
}
