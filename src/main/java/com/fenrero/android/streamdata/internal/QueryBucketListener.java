package com.fenrero.android.streamdata.internal;

import android.database.Cursor;

/** Initial bucket listener. */
final class QueryBucketListener implements Bucket.BucketListener {

	/** The associated controller. */
	final ContinuousQueryControllerImpl controller;

	/**
	 * Constructs a new {@code QueryBucketListener} with the given arguments.
	 * @param aController the controller associated to this listener
	 */
	QueryBucketListener(final ContinuousQueryControllerImpl aController) {
		this.controller = aController;
	}

	@Override
	public final void onComplete() {
		// Posted to the controller's handler thread, so listeners receive data and completion on
		// that thread.
		this.controller.handler.post(new NotifyCompleteRunnable(this));
	}

	@Override
	public final void onData(Cursor aCursor) {
		this.controller.handler.post(new NotifyCursorRunnable(this, aCursor));
	}

	@Override
	public final void onError(final Throwable th) {
		// A failed initial read resets the bucket and marks the query out of sync, like a failed
		// change set.
		controller.handleError(th);
	}
}
