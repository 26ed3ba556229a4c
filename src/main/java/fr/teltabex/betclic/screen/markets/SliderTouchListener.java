/*
 * Asks the touched view's parent to stop intercepting while a gesture lasts: DOWN and MOVE set the
 * disallow flag, UP and CANCEL clear it. The platform passes this request up through every
 * ancestor.
 */
package fr.teltabex.betclic.screen.markets;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Touch listener of the market slider's pager inside a list row, and of the calendar's scrollers:
 * while a finger is on the view, the list and the screens around it must not take the horizontal
 * swipe away from it.
 */
public class SliderTouchListener implements View.OnTouchListener {

    /**
     * @param anOwner
     *            the adapter or fragment that sets the listener; it is not kept
     */
    protected SliderTouchListener(Object anOwner) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ViewParent parent = view.getParent();
        // A view without a parent is left alone.
        if (parent != null) {
            // getActionMasked drops the pointer index; extra-pointer events fall to default and
            // change nothing.
            switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Set on each MOVE as well as on DOWN.
                parent.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The parents may intercept touches again once the gesture ends.
                parent.requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
            }
        }
        // The view itself still handles the gesture.
        return false;
    }
}
