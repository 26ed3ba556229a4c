/*
 * Closes the bet ticket screen on any click by finishing the activity given at construction; the
 * clicked view is ignored.
 */
package fr.teltabex.betclic.screen.account;

import android.view.View;

class BetTicketCloseClickListener implements View.OnClickListener {

    final AccountBetTiketActivity activity;

    BetTicketCloseClickListener(AccountBetTiketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View arg0) {
        // Finish activity
        this.activity.finish();
    }
}
