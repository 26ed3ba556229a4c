package fr.teltabex.betclic.screen.calendar.fragments;

import android.content.Context;
import android.view.LayoutInflater;

import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;

/**
 * Applies a new sport selection. The guard compares against owner.sportId to skip a repeated run.
 */
class BySportChangeTask implements Runnable {
	final CalandarBySport owner;
	private final int sportId;

	BySportChangeTask(CalandarBySport owner, int sportId) {
		this.owner = owner;
		this.sportId = sportId;
	}

	@Override
	public void run() {
		// A double check to avoid multiple call of the queries
		if (owner.sportId != sportId) {
			// Removing before posting keeps only one timeout pending.
			owner.handler.removeCallbacks(owner.refreshRunnable);
			// Restart the 10s timeout that disables the lists when no data arrives
			owner.handler.postDelayed(owner.refreshRunnable, 10000);
			owner.hasData = false;
			if (owner.continuousQuery != null
					&& (owner.continuousQuery.getStatus() == SyncStatus.IN_SYNC || owner.continuousQuery
							.getStatus() == SyncStatus.OUT_OF_SYNC)) {
				owner.continuousQuery.stop();
				// Remember the newly selected sport
				owner.sportId = sportId;
			}
			LayoutInflater inflater = (LayoutInflater) owner.getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			// Views are regenerated before the query for the new sport starts.
			owner.addHeaderFilter(inflater);
			owner.startContinuousQuery(sportId);

		}
	}
}
