/*
 * Hides the action bar progress indicator of the owning competition phase activity when run.
 */
package fr.teltabex.betclic.screen.markets;

class CompetitionPhaseProgressRunnable implements Runnable {

	final CompetitionPhaseMarketsActivity activity;
	
	CompetitionPhaseProgressRunnable(CompetitionPhaseMarketsActivity owner) {
		activity = owner;
	}

	@Override
	public void run() {
		activity.setProgressBarInActionBar(false);
	}

}
