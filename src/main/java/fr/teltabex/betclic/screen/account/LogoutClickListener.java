/*
 * On a click, records a deposit-open analytics event first, then asks the account activity to open
 * the deposit screen.
 */
package fr.teltabex.betclic.screen.account;

import android.view.View;

import fr.teltabex.betclic.navigation.AnalyticsTracker;

class LogoutClickListener implements View.OnClickListener {

    final AccountActivity activity;

    LogoutClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Track
        AnalyticsTracker.trackDepositOpen();

        // Open activity
        this.activity.openDeposit();
    }
}
