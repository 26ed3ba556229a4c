/*
 * Logs the user out on a click by handing the activity's client channel to its auth session
 * helper.
 */
package fr.teltabex.betclic.screen.account;

import android.view.View;

class ChannelClickListener implements View.OnClickListener {

    final AccountActivity activity;

    ChannelClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.authSessionHelper.logout(activity.getClientChannel());
    }
}
