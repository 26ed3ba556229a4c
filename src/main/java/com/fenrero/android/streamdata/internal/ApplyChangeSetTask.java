/*
 * Runnable that applies a change set on the bucket's background thread, then tells the listener:
 * onData with all rows when the count is positive, then onComplete, or onError if any step throws.
 */
package com.fenrero.android.streamdata.internal;

import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.internal.operation.ChangeSet;

final class ApplyChangeSetTask implements Runnable {
	private BucketImpl bucket;
	private ChangeSet changeSet;
	private Bucket.BucketListener callback;

	ApplyChangeSetTask(BucketImpl aBucket, ChangeSet aChangeSet, Bucket.BucketListener aCallback) {
		this.bucket = aBucket;
		this.changeSet = aChangeSet;
		this.callback = aCallback;
	}

	@Override
	public final void run() {
		try {
			final long count = bucket.applyChangeSet(changeSet);
			Logger.d("Bucket", "%s rows modified in DB when applying changeset %s", count,
					changeSet);

			// Send query results if count > 0
			if (count > 0) {
				// The count includes the metadata revision update, so an applied change set
				// normally reaches this.
				callback.onData(bucket.queryAll());
			}

			callback.onComplete();

		} catch (final Exception e) {
			callback.onError(e);
		}
	}
}
