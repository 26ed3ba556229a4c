package fr.teltabex.betclic.screen.markets;

/**
 * Adds the continuous query view as footer of the expandable list view.
 * 
 */
class CompetitionPhaseFooterRunnable implements Runnable {

	final CompetitionPhaseMarketsActivity activity;
	
	CompetitionPhaseFooterRunnable(CompetitionPhaseMarketsActivity owner) {
		activity = owner;
	}

	@Override
	public void run() {
		// The footer is added as not selectable, with no data object attached.
		activity.expandableListView.addFooterView(activity.mContinuousQueryView, null, false);
	}
}
