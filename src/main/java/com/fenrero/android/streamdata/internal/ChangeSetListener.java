package com.fenrero.android.streamdata.internal;

import android.database.Cursor;

import com.fenrero.android.streamdata.ContinuousQueryController;

/** Listener of operation on a bucket associated to a controller. */
final class ChangeSetListener implements Bucket.BucketListener {

	/** The associated controller. */
	final ContinuousQueryControllerImpl controller;

	/** True if the controller was out of sync when the change set was received, false otherwise. */
	final boolean initialSync;

	/**
	 * Constructs a new {@code ChangeSetListener} with the given arguments.
	 * @param aController the associated controller
	 * @param anInitialSync true if the controller was out of sync when the changeSet was received
	 */
	ChangeSetListener(final ContinuousQueryControllerImpl aController, final boolean anInitialSync) {
		this.controller = aController;
		this.initialSync = anInitialSync;
	}

	@Override
	public final void onComplete() {
		// Reads the status when the apply completes, and the posted notification carries that
		// snapshot rather than the status at delivery time.
		final ContinuousQueryController.SyncStatus status = controller.status;
		// Posted so that listeners are always notified on the controller's handler thread.
		this.controller.handler.post(new NotifyStatusRunnable(this, status));
	}

	@Override
	public final void onData(final Cursor aCursor) {
		this.controller.handler.post(new NotifyDataRunnable(this, aCursor));
	}

	@Override
	public final void onError(final Throwable th) {
		// Not posted: handleError runs on the thread that reported the failure, resetting the
		// bucket and marking the query out of sync.
		controller.handleError(th);
	}
}
