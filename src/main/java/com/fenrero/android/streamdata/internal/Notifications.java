/*
 * Static helpers that fan one event out to every listener of a controller, reading its listeners
 * and status fields directly. Each call walks a snapshot, so a listener added or removed during a
 * callback only affects the next event.
 */
package com.fenrero.android.streamdata.internal;

import android.database.Cursor;

import com.google.common.collect.ImmutableList;
import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.streamdata.ContinuousQueryController;

/**
 * Calls the listeners of a controller (on its handler thread), over a copy of the listener set so
 * that a listener may remove itself.
 */
final class Notifications {

	private Notifications() {
	}

	static void status(final ContinuousQueryControllerImpl aController, final ContinuousQueryController.SyncStatus aStatus) {
		// Listeners are called in the set's iteration order. A listener that throws keeps the rest
		// from being called.
		for (final ContinuousQueryController.Callback listener : ImmutableList.copyOf(aController.listeners)) {
			listener.continuousQuerySyncStatusChanged(aController, aStatus);
		}
	}

	/** Data of a stopped controller is not delivered: its cursor is closed. */
	static void data(final ContinuousQueryControllerImpl aController, final Cursor aCursor) {
		if (aController.status == ContinuousQueryController.SyncStatus.STOPPED) {
			// No listener takes the cursor here, so it is closed to release it.
			aCursor.close();
			return;
		}
		for (final ContinuousQueryController.Callback listener : ImmutableList.copyOf(aController.listeners)) {
			// Every listener receives the same cursor instance.
			listener.continuousQueryDataChanged(aController, aCursor);
		}
	}

	static void exception(final ContinuousQueryControllerImpl aController, final ExceptionContainer anException) {
		for (final ContinuousQueryController.Callback listener : ImmutableList.copyOf(aController.listeners)) {
			listener.continuousQueryExceptionCaught(aController, anException);
		}
	}
}
