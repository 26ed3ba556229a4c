/*
 * Update listener that DrawerLayoutEdgeToggle uses below SDK 11: on each animator frame, it sets
 * the animated value as the x of the owner's current target view.
 */
package fr.teltabex.betclic.screen.ui;

import android.util.Log;

import com.nineoldandroids.animation.ValueAnimator;

class SlideAnimatorListener implements ValueAnimator.AnimatorUpdateListener
{
    final DrawerLayoutEdgeToggle  owner;

    SlideAnimatorListener(DrawerLayoutEdgeToggle aNavigationDrawerFragment)
    {
        owner = aNavigationDrawerFragment;
    }

    /**
     * After animation updating the new view position
     */
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        Log.d("AnimatorListener", "After animation updating the new view position");
        // The cast holds because the animator is built with ObjectAnimator.ofFloat.
        Float currentValue = (Float) valueAnimator.getAnimatedValue();
        com.nineoldandroids.view.ViewHelper.setX(owner.target, currentValue);
    }
}
