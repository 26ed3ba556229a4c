/*
 * Broadcast receiver that calls refreshOnUiThread on the GenericSlidingExpandableListActivity it
 * holds for every broadcast and ignores the intent's content.
 */
package fr.teltabex.betclic.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SlidingExpandableListRefreshReceiver extends BroadcastReceiver {

    final GenericSlidingExpandableListActivity activity;

    SlidingExpandableListRefreshReceiver(GenericSlidingExpandableListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshOnUiThread();
    }
}
