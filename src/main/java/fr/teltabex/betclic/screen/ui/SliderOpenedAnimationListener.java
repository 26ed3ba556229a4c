package fr.teltabex.betclic.screen.ui;

import android.view.View;
import android.view.animation.Animation;

class SliderOpenedAnimationListener implements Animation.AnimationListener
{
    final CustomRightSlider slider;

    SliderOpenedAnimationListener(CustomRightSlider aSlider)
    {
        slider = aSlider;
    }

    /**
     * Removes the opened handle's click listener so it cannot fire again while the animation runs.
     */
    @Override
    public void onAnimationStart(Animation animation)
    {
        // Disable the opened handle touch event
        slider.handleOpened.setOnClickListener(null);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        
        // INVISIBLE, unlike GONE, keeps the list's layout space after the animation.
        slider.handleClosed.setVisibility(View.VISIBLE); // Make the closed
        // handle appear again

        // Invisible the ExpandableListView @ the end of the animation
        slider.mExpandableListView.setVisibility(View.INVISIBLE);
    }
}
