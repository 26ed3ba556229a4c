package fr.teltabex.betclic.screen.calendar.fragments;

import android.content.Context;
import android.view.LayoutInflater;

import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;

import java.util.Date;

/**
 * Applies a new date selection. The compare guard makes a repeated run for the current date do
 * nothing.
 */
class ByDateChangeTask implements Runnable {
	final CalandarByDate owner;
	private final Date date;

	ByDateChangeTask(CalandarByDate owner, Date date) {
		this.owner = owner;
		this.date = date;
	}

	@Override
	public void run() {
		// A double check to avoid multiple call of the queries
		if (owner.selectedDate.compareTo(date) != 0) {
			// Reset the Timeout handler an the timeout,
			// If no data is returned after 10s, the list will be disabled.
			owner.handler.removeCallbacks(owner.pendingTimeout);
			// Removing before posting keeps only one timeout pending.
			owner.handler.postDelayed(owner.pendingTimeout, 10000);
			// At the start assume that there is no data received
			owner.hasData = false;

			if (owner.liveQuery != null
					&& (owner.liveQuery.getStatus() == SyncStatus.IN_SYNC || owner.liveQuery
							.getStatus() == SyncStatus.OUT_OF_SYNC))
				owner.liveQuery.stop();
			if (owner.preLiveQuery != null
					&& (owner.preLiveQuery.getStatus() == SyncStatus.IN_SYNC || owner.preLiveQuery
							.getStatus() == SyncStatus.OUT_OF_SYNC))
				owner.preLiveQuery.stop();

			// Inflate views
			LayoutInflater inflater = (LayoutInflater) owner.getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			// Views are regenerated before the query starts, so incoming data lands in the new
			// adapters.
			owner.addHeaderFilter(inflater);
			owner.startContinuousQuery(date);
			// Updated only after the query starts. A later run for this same date then does
			// nothing.
			owner.selectedDate = date;
		}
	}
}
