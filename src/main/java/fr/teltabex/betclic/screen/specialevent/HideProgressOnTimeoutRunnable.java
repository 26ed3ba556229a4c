/*
 * Runs on the UI thread when the ranking query expires and turns off the activity's action-bar
 * progress indicator.
 */
package fr.teltabex.betclic.screen.specialevent;

class HideProgressOnTimeoutRunnable implements Runnable {

	final SpecialEventRankingActivity activity;

	HideProgressOnTimeoutRunnable(SpecialEventRankingActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.setProgressBarInActionBar(false);
	}
}
