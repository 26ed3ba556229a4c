/*
 * Source of network availability. One callback at a time is told of changes, the current state can
 * be polled, and unregister stops the reports.
 */
package com.fenrero.android.network.clientchannel.internal;

/**
 * Tells whether the device has a network, and reports its changes.
 */
interface NetworkMonitor {

	/** Told when the network comes or goes. */
	interface Callback {

		/** Does nothing. */
		Callback DEFAULT = new Callback() {
			@Override
			public void networkChanged(final boolean isAvailable) {
			}
		};

		void networkChanged(boolean isAvailable);
	}

	void setCallback(Callback aCallback);

	boolean isNetworkAvailable();

	void unregister();
}
