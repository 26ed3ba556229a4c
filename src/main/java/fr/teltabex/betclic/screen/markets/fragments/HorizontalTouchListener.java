/*
 * Lets the horizontal category filter keep a drag to itself. During a move it stops the parent
 * views from taking the touch stream, and it lets them take it again once the gesture ends.
 */
package fr.teltabex.betclic.screen.markets.fragments;

import android.view.MotionEvent;
import android.view.View;

class HorizontalTouchListener implements View.OnTouchListener {

    final PreliveMatchMarketFragment fragment;

    HorizontalTouchListener(PreliveMatchMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
 
        switch (event.getAction()) { 

            case MotionEvent.ACTION_MOVE:
                // Blocks interception by the parent and, through it, by ancestors such as the
                // scrolling market list, so a sideways drag stays with the filter.
                view.getParent().requestDisallowInterceptTouchEvent(true);          
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Hands touch handling back to the parents when the finger lifts or the gesture is
                // cancelled. Without this, they would stay unable to intercept.
                view.getParent().requestDisallowInterceptTouchEvent(false);
                break;

        }

        // Returning false leaves the event unconsumed, so the filter still scrolls and selects
        // items itself.
        return false;
    }
}
