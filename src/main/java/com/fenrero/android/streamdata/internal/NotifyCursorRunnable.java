/*
 * Task that delivers one cursor to the listeners of the controller behind a bucket listener.
 */
package com.fenrero.android.streamdata.internal;

import android.database.Cursor;

/**
 * Hands the rows kept locally from an earlier run to the listeners, when the query starts.
 */
final class NotifyCursorRunnable implements Runnable {

	private final QueryBucketListener listener;
	private final Cursor cursor;

	NotifyCursorRunnable(final QueryBucketListener aListener, final Cursor aCursor) {
		listener = aListener;
		cursor = aCursor;
	}

	@Override
	public void run() {
		// A stopped controller gets no data; Notifications closes the cursor instead.
		Notifications.data(listener.controller, cursor);
	}
}
