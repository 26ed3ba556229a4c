/*
 * Adds the live activity's footer view to its expandable list, reaching the activity through the
 * live sport query listener it holds.
 */
package fr.teltabex.betclic.screen.live;

class AddFooterOnCompetitionRunnable implements Runnable {

	final LiveActivity.LiveSportQueryListener source;
	
	AddFooterOnCompetitionRunnable(LiveActivity.LiveSportQueryListener source) {
		this.source = source;
	}
	
	@Override
	public void run() {
		// With null as the data and false as the selectable flag, the footer carries no data
		// object and cannot be selected as a list item.
		this.source.liveActivity.expandableListView.addFooterView(this.source.liveActivity.footerView, null, false);
	}
}
