/*
 * Turns off the progress indicator in the live activity's action bar, reaching the activity
 * through the pre-live query listener it holds.
 */
package fr.teltabex.betclic.screen.live;

class ProgressBarOffRunnable implements Runnable {
	
	final LiveActivity.PreLiveQueryListener source;
	
	ProgressBarOffRunnable(LiveActivity.PreLiveQueryListener source) {
		this.source = source;
	}
	
	@Override
	public void run() {
		this.source.liveActivity.setProgressBarInActionBar(false);
	}
}
