/*
 * Runs on the UI thread when the ranking query has no data. It makes the query footer visible
 * again, since a data update may have hidden it, and fills it with the activity's no-data message.
 */
package fr.teltabex.betclic.screen.specialevent;

import android.view.View;

class ShowNoDataRunnable implements Runnable {

	final SpecialEventRankingActivity activity;

	ShowNoDataRunnable(SpecialEventRankingActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.queryView.setVisibility(View.VISIBLE);
		activity.queryView.updateBlock(activity.getNoDataMessage(), false, 0);
	}
}
