/*
 * Task that reports OUT_OF_SYNC for the receiver's controller, with the status checked when it
 * runs.
 */
package com.fenrero.android.streamdata.internal;

import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;

/**
 * Tells the listeners that the channel is down, so the query is out of sync.
 */
final class NotifyDisconnectedRunnable implements Runnable {

	private final ContinuousQueryControllerImpl.StateReceiver receiver;

	NotifyDisconnectedRunnable(final ContinuousQueryControllerImpl.StateReceiver aReceiver) {
		receiver = aReceiver;
	}

	@Override
	public void run() {
		// A stopped controller stays silent, so this task never sends OUT_OF_SYNC after STOPPED.
		if (receiver.getController().status == SyncStatus.STOPPED) {
			return;
		}
		Notifications.status(receiver.getController(), SyncStatus.OUT_OF_SYNC);
	}
}
