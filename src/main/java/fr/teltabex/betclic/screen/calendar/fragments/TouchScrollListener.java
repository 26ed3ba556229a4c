package fr.teltabex.betclic.screen.calendar.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Touch listener of the date scroller of the by-date tab: while a finger is on it, the list and the
 * calendar pager around it must not take its horizontal scroll away.
 */
class TouchScrollListener implements View.OnTouchListener {

    final CalandarByDate fragment;

    TouchScrollListener(CalandarByDate aFragment) {
        fragment = aFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ViewParent parent = view.getParent();
        if (parent != null) {
            switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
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
        // The scroller itself still scrolls.
        return false;
    }
}
