/*
 * Task that carries the status computed after a change set and holds it until it runs.
 */
package com.fenrero.android.streamdata.internal;

import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;

/**
 * Tells the listeners the status reached by applying a change set. Only the change set of an
 * initial synchronisation changes the status, so only that one is told.
 */
final class NotifyStatusRunnable implements Runnable {

	private final ChangeSetListener listener;
	private final SyncStatus status;

	NotifyStatusRunnable(final ChangeSetListener aListener, final SyncStatus aStatus) {
		listener = aListener;
		status = aStatus;
	}

	@Override
	public void run() {
		// Both conditions are read when the task runs. A change set with initialSync false, or a
		// stop in between, produces no call.
		if (listener.initialSync && listener.controller.status != SyncStatus.STOPPED) {
			Notifications.status(listener.controller, status);
		}
	}
}
