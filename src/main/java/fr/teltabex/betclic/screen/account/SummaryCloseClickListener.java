/*
 * Closes the account summary screen on any click by finishing the SummaryAccountActivity given at
 * construction; the clicked view is unused.
 */
package fr.teltabex.betclic.screen.account;

import android.view.View;

class SummaryCloseClickListener implements View.OnClickListener {

    final SummaryAccountActivity activity;

    SummaryCloseClickListener(SummaryAccountActivity activity) {
        this.activity = activity;
    }

    /**
     * On close callback.
     */
    @Override
    public void onClick(final View arg0) {
        // Finish activity
        this.activity.finish();
    }
}
