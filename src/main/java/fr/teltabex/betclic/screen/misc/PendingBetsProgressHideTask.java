/*
 * When run, turns off the progress indicator in the pending bets activity's action bar.
 */
package fr.teltabex.betclic.screen.misc;

class PendingBetsProgressHideTask implements Runnable {

	final PendingBetsActivity activity;

	PendingBetsProgressHideTask(PendingBetsActivity pendingBetsActivity) {
		activity = pendingBetsActivity;
	}

	@Override
	public void run() {
		activity.setProgressBarInActionBar(false);
	}
}
