/*
 * Sends every row of the bucket to the listener, then onComplete; onError if the query or a
 * callback throws.
 */
package com.fenrero.android.streamdata.internal;

final class QueryTask implements Runnable {
	private BucketImpl bucket;
	private Bucket.BucketListener callback;

	QueryTask(BucketImpl aBucket, Bucket.BucketListener aCallback) {
		this.bucket = aBucket;
		this.callback = aCallback;
	}

	@Override
	public final void run() {
		try {
			callback.onData(bucket.queryAll());
			callback.onComplete();
		} catch (final Exception e) {
			callback.onError(e);
		}
	}
}
