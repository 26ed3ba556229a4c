/*
 * Runs insertMetadata on the background thread and passes the row id to the waiting createBucket
 * through the future; an IOException from serializing the key is swallowed, and the future then
 * gets null.
 */
package com.fenrero.android.streamdata.internal;

import com.google.common.util.concurrent.SettableFuture;

import java.io.IOException;
import java.io.Serializable;

final class InsertMetadataTask implements Runnable {
	private BucketManagerImpl manager;
	private String bucketUuid;
	private Serializable key;
	private SettableFuture future;

	InsertMetadataTask(
			BucketManagerImpl aManager, Serializable aKey, String aBucketUuid, SettableFuture aFuture) {
		this.manager = aManager;
		this.key = aKey;
		this.bucketUuid = aBucketUuid;
		this.future = aFuture;
	}

	@Override
	public final void run() {
		Long id = null;
		try {
			id = manager.insertMetadata(key, bucketUuid);
		} catch (IOException e) {}
		future.set(id);
	}
}
