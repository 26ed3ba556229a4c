/*
 * Links network monitoring to one connection thread. Losing the network forces a disconnect, and
 * regaining it does nothing here.
 */
package com.fenrero.android.network.clientchannel.internal;

import com.fenrero.android.log.Logger;

/**
 * Drops the connection when the network goes away. When it comes back, the connection's own
 * reconnection loop opens a new socket.
 */
final class ConnectivityCallback implements NetworkMonitor.Callback {

	private final ConnectionThread connection;

	ConnectivityCallback(final ConnectionThread aConnection) {
		connection = aConnection;
	}

	@Override
	public void networkChanged(final boolean isAvailable) {
		Logger.d("ConnectivityCallback", "Network is %s", isAvailable ? "available" : "not available");
		// An available network is only logged; reconnecting is left to the connection's own loop.
		if (!isAvailable) {
			connection.disconnect();
		}
	}
}
