package com.fenrero.android.streamdata;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Callback of a continuous query which reports a timeout when the query
 * stays out of sync for too long.
 * @see ContinuousQueryController.Callback 
 *
 */
public abstract class ContinuousQueryCallback implements
		ContinuousQueryController.Callback {

	private final int startDelay;
	private final int retryDelay;
	private final ScheduledThreadPoolExecutor executor;
	private ScheduledFuture<?> pendingTask;

	/** 
	 * Constructor 
	 */
	public ContinuousQueryCallback() {
		// Defaults: 20000 ms (20 s) before the first timeout and 30000 ms (30 s) for each later
		// one.
		this(20000, 30000);
	}

	public ContinuousQueryCallback(final int aStartDelay, final int aRetryDelay) {
		this.startDelay = aStartDelay;
		this.retryDelay = aRetryDelay;
		// A single worker thread runs every TimeoutTask, so didTimeout calls from this callback
		// never overlap.
		this.executor = new ScheduledThreadPoolExecutor(1);
		// The worker thread ends when idle and starts again for the next TimeoutTask.
		this.executor.setKeepAliveTime(Math.max(1, this.retryDelay), TimeUnit.MILLISECONDS);
		this.executor.allowCoreThreadTimeOut(true);
	}

	@Override
	public void continuousQuerySyncStatusChanged(
			ContinuousQueryController source, ContinuousQueryController.SyncStatus syncStatus) {
		switch (syncStatus) {

		case IN_SYNC:
			if (pendingTask != null) {
				// cancel(false) lets a timeout that has already started finish. pendingTask stays
				// non-null, so the next OUT_OF_SYNC uses the retry delay.
				pendingTask.cancel(false);
			}
			this.isSync();
			break;

		case OUT_OF_SYNC:
			// The first timeout uses the start delay, later ones the retry delay.
			int delay = pendingTask == null ? this.startDelay : this.retryDelay;
			this.pendingTask = this.executor.schedule(new TimeoutTask(this),
					delay, TimeUnit.MILLISECONDS);
			this.isOutOfSync();
			break;

		case STOPPED:
			if (this.pendingTask != null) {
				this.pendingTask.cancel(false);
			}
			this.didStop();
			break;

		default:
			break;
		}
	}

	/** custom method when callback status is out of sync */
	public abstract void isOutOfSync();

	/** custom method when callback status is sync */
	public abstract void isSync();

	/** custom method when timeout is reached, uses TimeoutTask here (@link TimeoutTask)*/
	public abstract void didTimeout();

	/** custom method when the continuous query stops */
	public abstract void didStop();

}
