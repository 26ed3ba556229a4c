/*
 * Runnable that tells the activity's expandable list adapter its data changed, so the list redraws
 * its groups and children.
 */
package fr.teltabex.betclic.screen;

import android.widget.BaseExpandableListAdapter;

class ExpandableListNotifier implements Runnable {
	final GenericSlidingExpandableListActivity activity;
	
	ExpandableListNotifier(GenericSlidingExpandableListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		
		// Only BaseExpandableListAdapter exposes notifyDataSetChanged; any other adapter type is
		// left untouched.
		if(activity.expandableListView.getExpandableListAdapter() instanceof BaseExpandableListAdapter)
		{
			((BaseExpandableListAdapter)activity.expandableListView.getExpandableListAdapter()).notifyDataSetChanged();
		}
		
	}
}
