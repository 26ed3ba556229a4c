/*
 * Broadcast receiver that makes the GenericExpandableListActivity it holds refresh its list on
 * every broadcast, whatever the intent carries.
 */
package fr.teltabex.betclic.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExpandableListRefreshReceiver extends BroadcastReceiver {

    final GenericExpandableListActivity activity;

    ExpandableListRefreshReceiver(GenericExpandableListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshList();
    }
}
