/*
 * Runs the manager's metadata query on the background thread and hands the cursor, or the failure,
 * to a future that a caller may wait on.
 */
package com.fenrero.android.streamdata.internal;

import android.database.Cursor;

import com.google.common.util.concurrent.SettableFuture;

/**
 * Reads the metadata rows of a key hash code, on the background thread.
 */
final class QueryByHashCodeTask implements Runnable {

	private final BucketManagerImpl manager;
	private final SettableFuture<Cursor> future;
	private final int hashCode;

	QueryByHashCodeTask(final BucketManagerImpl aManager, final SettableFuture<Cursor> aFuture, final int aHashCode) {
		manager = aManager;
		future = aFuture;
		hashCode = aHashCode;
	}

	@Override
	public void run() {
		try {
			future.set(manager.queryByHashCode(hashCode));
		} catch (final RuntimeException e) {
			// A RuntimeException is stored in the future, so a waiting get throws
			// ExecutionException instead of blocking forever.
			future.setException(e);
		}
	}
}
