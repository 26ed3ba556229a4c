package fr.teltabex.betclic.screen.markets;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Touch listener of the market slider's pager inside a list row: while a finger is on the pager,
 * the list and the screens around it must not take the horizontal swipe away from it.
 */
class SliderTouchListener implements View.OnTouchListener {

    final SliderSelectionCursorAdapter adapter;

    SliderTouchListener(SliderSelectionCursorAdapter anAdapter) {
        adapter = anAdapter;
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
        // The pager itself still handles the gesture.
        return false;
    }
}
