/*
 * Task that delivers an exception and then the status it leaves; both are skipped for a stopped
 * controller.
 */
package com.fenrero.android.streamdata.internal;

import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;

/**
 * Tells the listeners of a failure of the query, which leaves it out of sync.
 */
final class NotifyFailureRunnable implements Runnable {

	private final ContinuousQueryControllerImpl controller;
	private final ExceptionContainer exception;

	NotifyFailureRunnable(final ContinuousQueryControllerImpl aController, final ExceptionContainer anException) {
		controller = aController;
		exception = anException;
	}

	@Override
	public void run() {
		// Checked once, and both notifications below follow from that single check.
		if (controller.status == SyncStatus.STOPPED) {
			return;
		}
		// The exception goes first, so listeners learn the cause before they see OUT_OF_SYNC.
		Notifications.exception(controller, exception);
		Notifications.status(controller, SyncStatus.OUT_OF_SYNC);
	}
}
