/*
 * Touch listener for the overlay. It returns true for every event, so touches are consumed and
 * never reach the screen below while a status request is pending.
 */
package fr.teltabex.betclic.authentication.screen.cgulasttransactions;

import android.view.MotionEvent;
import android.view.View;

class OverlayTouchListener implements View.OnTouchListener {

    final CguAndLastTransactionsActivity activity;

    OverlayTouchListener(CguAndLastTransactionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
