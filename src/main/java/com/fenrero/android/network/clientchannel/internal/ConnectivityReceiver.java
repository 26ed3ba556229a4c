/*
 * Turns every received broadcast into a fresh availability check. It ignores the intent's content
 * and asks the monitor directly.
 */
package com.fenrero.android.network.clientchannel.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the connectivity broadcasts and tells the monitor's callback.
 */
final class ConnectivityReceiver extends BroadcastReceiver {

	private final ConnectivityMonitor monitor;

	ConnectivityReceiver(final ConnectivityMonitor aMonitor) {
		monitor = aMonitor;
	}

	@Override
	public void onReceive(final Context aContext, final Intent anIntent) {
		// Reads the monitor's callback field at each broadcast, so a callback set later is the one
		// that gets called.
		monitor.callback.networkChanged(monitor.isNetworkAvailable());
	}
}
