package com.fenrero.android.streamdata.internal;

import android.database.Cursor;

import com.fenrero.android.streamdata.internal.operation.ChangeSet;

/**
 * Instances of this interface represent buckets used to stock the response of a query.
 */
public interface Bucket {
	
	/** Bucket used while no real bucket is associated. */
	Bucket EMPTY = new EmptyBucket();

	/**
	 * Listener notified of a data change.
	 */
	interface BucketListener {

		/**
		 * The data for a reading operation is complete.
		 */
		void onComplete();

		/**
		 * The data for a reading operation is ready.
		 * @param aCursor a {@link Cursor} instance
		 */
		void onData(Cursor aCursor);

		/**
		 * A reading operation encountered an error.
		 * @param th A throwable object.
		 */
		void onError(Throwable th);
	}

	/**
	 * Reset the content of this bucket.
	 * @return the bucket to use after the reset
	 */
	Bucket reset();

	/**
	 * Query asynchronously the content of this bucket.
	 * @param aListener a Listener of the event 
	 */
	void queryAsync(BucketListener aListener);

	/**
	 * Apply asynchronously a changeSet of data to the content of this bucket.
	 * @param aChangeSet a ChangeSet will all new/modified/removed data
	 * @param aBucketListener listener to the action
	 */
	void applyChangeSetAsync(ChangeSet aChangeSet, BucketListener aBucketListener);

	/**
	 * Getter on the Bucket Id
	 * @return the id of the Bucket
	 */
	String getBucketId();

	/**
	 * Getter on the Bucket Revision
	 * @return the Revision of the Bucket
	 */
	int getRevision();

}
