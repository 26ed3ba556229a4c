package com.fenrero.android.streamdata;

import android.database.Cursor;

import com.fenrero.android.exception.ExceptionContainer;

/**
 * Lifecycle and controller of a ContinuousQuery execution.
 *
 */
public interface ContinuousQueryController {

	/**
	 * Status of a ContinuousQuery execution.
	 */
	enum SyncStatus {

		/**
		 * This controller is "stopped". It never had a valid connection to the server or is manually stopped.
		 */
		STOPPED,

		/**
		 * This controller is sync with the server. It got a valid response of the associated query.
		 * The connection to the server is established.
		 */
		IN_SYNC,

		/**
		 * This controller is out of sync with the server. It can have never had a valid connection to the server or
		 * something happened that prevent him to make sure that it is in sync. It may have a stale copy of the data.
		 */
		OUT_OF_SYNC
	}
	
	/** Listener for {@link ContinuousQueryController} events. */
	interface Callback {
		/**
		 * Notification that the sync status changed.
		 * @param source The source of the call.
		 * @param status The new Status.
		 */
		void continuousQuerySyncStatusChanged(ContinuousQueryController source, SyncStatus status);
		
		/**
		 * Notification that a new result has been processed.
		 * @param source The source of the call.
		 * @param cursor The new {@link Cursor}.
		 */
		void continuousQueryDataChanged(ContinuousQueryController source, Cursor cursor);

		/**
		 * Notification that a new exception has been thrown by the processed query.
		 * @param source The source of the call.
		 * @param exceptionContainer a Container of different information about the Error.
		 */
		void continuousQueryExceptionCaught(ContinuousQueryController source, ExceptionContainer exceptionContainer);
	}

	/**
	 * @return The Query associated to this controller.
	 */
	Query getQuery();

	/**
	 * @return The SyncStatus.
	 */
	SyncStatus getStatus();

	/**
	 * Add a new listener.
	 * @param callback The listener to add.
	 * @return True if the callback was successfully added, false if no change was made.
	 */
	boolean addListener(Callback callback);

	/**
	 * Remove the given listener.
	 * @param callback The listener to remove.
	 * @return True if the callback was successfully removed, false if no change was made.
	 */
	boolean removeListener(Callback callback);

	/**
	 * Start the query.
	 */
	void start();

	/**
	 * Stop the query.
	 */
	void stop();
}
