/*
 * Contract for storing buckets by query key; a lookup returns the shared empty bucket, not null.
 */
package com.fenrero.android.streamdata.internal;

import java.io.Serializable;
import java.util.concurrent.ExecutionException;

/**
 * Keeps the local buckets, each found by the key (the query) it was created for.
 */
interface BucketManager {

	/** The bucket of that key, or {@link Bucket#EMPTY}. */
	Bucket getBucket(Serializable aKey);

	/**
	 * Declares InterruptedException and ExecutionException, so a caller must handle being
	 * interrupted and a wrapped failure.
	 */
	Bucket createBucket(Serializable aKey, String aBucketId) throws InterruptedException, ExecutionException;

	void close();

	/** Deletes the whole database when it is close to its maximum size. */
	void purgeIfFull();
}
