// Stand-in for Google Analytics v3 (GAServiceManager): there is no dispatch, so the period is dropped.
package com.google.analytics.tracking.android;

public class GAServiceManager {

	private static final GAServiceManager INSTANCE = new GAServiceManager();

	public static GAServiceManager getInstance() {
		return INSTANCE;
	}

	/**
	 * The period is ignored in this stub, unlike Google Analytics v3, which uses it to set how
	 * often queued hits are dispatched.
	 */
	public void setLocalDispatchPeriod(int seconds) {
	}
}
