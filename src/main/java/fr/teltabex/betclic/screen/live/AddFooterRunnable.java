/*
 * Adds the live activity's footer view to its expandable list, reaching the activity through the
 * pre-live query listener it holds.
 */
package fr.teltabex.betclic.screen.live;

class AddFooterRunnable implements Runnable {
	
	final LiveActivity.PreLiveQueryListener source;
	
	AddFooterRunnable(LiveActivity.PreLiveQueryListener source) {
		this.source = source;
	}
	
	@Override
	public void run() {
		// With null data and false, the footer has no data object and is not selectable.
		this.source.liveActivity.expandableListView.addFooterView(this.source.liveActivity.footerView, null, false);
	}
}
