/*
 * Task posted after the start-time read of local rows. It reports OUT_OF_SYNC unless the
 * controller was stopped in between.
 */
package com.fenrero.android.streamdata.internal;

import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;

/**
 * Once the local rows are read at start, tells the listeners that the query is out of sync until
 * the server's first change set arrives (which a later notification reports).
 */
final class NotifyCompleteRunnable implements Runnable {

	private final QueryBucketListener listener;

	NotifyCompleteRunnable(final QueryBucketListener aListener) {
		listener = aListener;
	}

	@Override
	public void run() {
		// Reads the status when the task runs, not when it was posted.
		if (listener.controller.status != SyncStatus.STOPPED) {
			Notifications.status(listener.controller, SyncStatus.OUT_OF_SYNC);
		}
	}
}
