/*
 * Asks the owning competition phase activity to show its no data message when run.
 */
package fr.teltabex.betclic.screen.markets;

class CompetitionPhaseRefreshRunnable implements Runnable {

	final CompetitionPhaseMarketsActivity activity;
	
	CompetitionPhaseRefreshRunnable(CompetitionPhaseMarketsActivity owner) {
		activity = owner;
	}
	
	@Override
	public void run() {
		activity.showNoDataMessage();
	}

}
