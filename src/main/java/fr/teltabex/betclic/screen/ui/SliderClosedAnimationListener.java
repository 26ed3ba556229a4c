/*
 * Hides the slider's closed handle as soon as the animation starts, and removes the handle's click
 * listener so it can't be tapped while the animation runs; repeat and end do nothing.
 */
package fr.teltabex.betclic.screen.ui;

import android.view.View;
import android.view.animation.Animation;

class SliderClosedAnimationListener implements Animation.AnimationListener
{
    final CustomRightSlider slider;

    SliderClosedAnimationListener(CustomRightSlider aSlider)
    {
        slider = aSlider;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        slider.handleClosed.setVisibility(View.GONE); // Make the closed handle
                                                      // disappear

        // Disable the closed handle touch event
        slider.handleClosed.setOnClickListener(null);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }

    @Override
    public void onAnimationEnd(Animation animation)
    {

    }
}
