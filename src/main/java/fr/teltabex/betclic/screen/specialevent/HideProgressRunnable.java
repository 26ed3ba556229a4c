/*
 * Runs on the UI thread after the ranking query reports IN_SYNC and turns off the activity's
 * action-bar progress indicator.
 */
package fr.teltabex.betclic.screen.specialevent;

class HideProgressRunnable implements Runnable {

	final SpecialEventRankingActivity activity;

	HideProgressRunnable(SpecialEventRankingActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.setProgressBarInActionBar(false);
	}
}
