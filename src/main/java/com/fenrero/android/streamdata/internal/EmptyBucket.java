/*
 * Bucket with no storage that answers every call at once, on the calling thread.
 */
package com.fenrero.android.streamdata.internal;

import com.fenrero.android.streamdata.internal.operation.ChangeSet;

/**
 * The bucket of a query that has none yet: no id, no data.
 */
final class EmptyBucket implements Bucket {

	EmptyBucket() {
		super();
	}

	@Override
	public Bucket reset() {
		// Returns the same instance, since there is nothing to clear.
		return this;
	}

	@Override
	public void queryAsync(final BucketListener aListener) {
		// Completes at once with no rows, so a query over it reports only completion.
		aListener.onComplete();
	}

	@Override
	public void applyChangeSetAsync(final ChangeSet aChangeSet, final BucketListener aBucketListener) {
		// Fails through the listener instead of throwing, so callers see a single error path.
		aBucketListener.onError(new UnsupportedOperationException("No change set can be applied to the empty bucket"));
	}

	@Override
	public String getBucketId() {
		return null;
	}

	@Override
	public int getRevision() {
		return -1;
	}

	@Override
	public String toString() {
		return "EmptyBucket";
	}
}
