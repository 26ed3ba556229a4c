/*
 * Task that holds a cursor of bucket rows until it runs, then passes it to the listeners of the
 * change set listener's controller.
 */
package com.fenrero.android.streamdata.internal;

import android.database.Cursor;

/**
 * Hands the rows of the bucket, after a change set, to the listeners.
 */
final class NotifyDataRunnable implements Runnable {

	private final ChangeSetListener listener;
	private final Cursor cursor;

	NotifyDataRunnable(final ChangeSetListener aListener, final Cursor aCursor) {
		listener = aListener;
		cursor = aCursor;
	}

	@Override
	public void run() {
		// The cursor is closed instead when the controller has stopped.
		Notifications.data(listener.controller, cursor);
	}
}
