package com.fenrero.android.streamdata;

/**
 * 
 * Notifies the callback that its timeout was reached when the task runs.
 * 
 * 
 */
final class TimeoutTask implements Runnable {

	private ContinuousQueryCallback callback;

	/**
	 * Constructor
	 * 
	 * @param aCallback
	 *            the callback to notify when the timeout is reached
	 * 
	 */
	TimeoutTask(ContinuousQueryCallback aCallback) {
		this.callback = aCallback;
	}

	/**
	 * Executes the callback when the task is executed
	 */
	@Override
	public final void run() {
		// This runs on the callback's executor thread, not on the thread that reported the status
		// change.
		callback.didTimeout();
	}

}
