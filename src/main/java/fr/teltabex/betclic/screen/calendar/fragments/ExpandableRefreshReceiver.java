/*
 * Calls refresh on the expandable fragment it was built with every time a broadcast arrives,
 * ignoring the intent's contents; whoever registers it chooses which broadcasts trigger a refresh.
 */
package fr.teltabex.betclic.screen.calendar.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Internal android receiver which refresh Expandable List
 * 
 */
class ExpandableRefreshReceiver extends BroadcastReceiver {

    /**
     * Fragment held for the receiver's lifetime; it is set once in the constructor.
     */
    final GenericExpandableFragment fragment;

    ExpandableRefreshReceiver(final GenericExpandableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.fragment.refresh();
    }

}
