/*
 * Swallows every touch on the view it is attached to, so that view never handles taps, scrolls or
 * other gestures itself.
 */
package fr.teltabex.betclic.authentication.screen;

import android.view.MotionEvent;
import android.view.View;

class ContractTouchListener implements View.OnTouchListener
{
    final ContractAndRegulationActivity activity;

    ContractTouchListener(ContractAndRegulationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Consume every touch event.
        return true;
    }
}
