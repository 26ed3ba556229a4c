/*
 * Refreshes the live activity's expandable list by first removing any footer view, then handing
 * the adapter a freshly built group list.
 */
package fr.teltabex.betclic.screen.live;

class UpdateGroupListRunnable implements Runnable {
	
	final LiveActivity.LiveSportQueryListener source;
	
	UpdateGroupListRunnable(LiveActivity.LiveSportQueryListener source) {
		this.source = source;
	}
	
	@Override
	public void run() {
		
		// The null check lets this run when no footer was ever added or one was already removed.
		if (this.source.liveActivity.footerView != null) {
			this.source.liveActivity.expandableListView.removeFooterView(this.source.liveActivity.footerView);
			// Clearing the field means a second run skips the removal, because the footer is no
			// longer in the list.
			this.source.liveActivity.footerView = null;
		}
		
		// The groups are rebuilt from scratch on each run, not patched.
		this.source.liveActivity.expandableListAdapter.setGroupList(this.source.liveActivity.buildExpandableGroups(), true);
	}
	
}
