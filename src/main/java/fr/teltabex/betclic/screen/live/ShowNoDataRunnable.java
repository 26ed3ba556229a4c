/*
 * Shows the live activity's no-data message in its continuous query view, passing false as the
 * second argument, through the live sport query listener it holds.
 */
package fr.teltabex.betclic.screen.live;

class ShowNoDataRunnable implements Runnable {
	
	final LiveActivity.LiveSportQueryListener source;
	
	ShowNoDataRunnable(LiveActivity.LiveSportQueryListener source) {
		this.source = source;
	}
	
	@Override
	public void run() {
		this.source.liveActivity.showContinuousQueryView(this.source.liveActivity.getNoDataMessage(), false);
	}
}
