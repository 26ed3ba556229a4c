/*
 * Task that reports STOPPED to the controller's listeners.
 */
package com.fenrero.android.streamdata.internal;

import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;

/**
 * Tells the listeners that the controller has stopped.
 */
final class NotifyStoppedRunnable implements Runnable {

	private final ContinuousQueryControllerImpl controller;

	NotifyStoppedRunnable(final ContinuousQueryControllerImpl aController) {
		controller = aController;
	}

	@Override
	public void run() {
		// Unlike the other tasks, this one makes no status check, because it is itself the notice
		// of the stop.
		Notifications.status(controller, SyncStatus.STOPPED);
	}
}
