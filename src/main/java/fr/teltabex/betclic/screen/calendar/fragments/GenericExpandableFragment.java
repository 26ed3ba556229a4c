/*
 * Base fragment for the calendar's expandable lists. While resumed, it listens on the local
 * broadcast bus for the betting-slip delete action through an ExpandableRefreshReceiver. When the
 * view is destroyed, it releases the cursors of cursor-backed groups, recycles the list adapter
 * and drops listView. Subclasses set listView and implement refresh.
 */
package fr.teltabex.betclic.screen.calendar.fragments;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CursorAdapter;
import android.widget.ExpandableListView;

import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter.ExpandableGroup;

public abstract class GenericExpandableFragment extends Fragment {

	protected ExpandableListView listView;
	// Broadcast receiver that catches events and updates the list
	private BroadcastReceiver receiver;
	private Parcelable listState = null;
	private int scrollPosition = 0;
	private int scrollOffset = 0;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The receiver is created here, and onActivityCreated runs before the first onResume
		// registers it.
		receiver = new ExpandableRefreshReceiver(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() != null) {
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
					new IntentFilter("fr.teltabex.betclic.screen.bettingslip.broadcast.BettingSlipDeleteIntent"));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getActivity() != null)
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);

	}

	@Override
	public void onDestroyView() {
		if (listView != null && listView.getExpandableListAdapter() instanceof AdvancedExpandableListAdapter) {
			// first recycle the adapter's resources
			AdvancedExpandableListAdapter adapter = (AdvancedExpandableListAdapter) listView.getExpandableListAdapter();			
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				// An exception on one group is swallowed, so the remaining groups' cursors are
				// still released.
				try {
					ExpandableGroup group = (ExpandableGroup) adapter.getGroup(i);
					if (group.getAdapter() != null && group.getAdapter() instanceof CursorAdapter) {
						((CursorAdapter) group.getAdapter()).changeCursor(null);
					}
				} catch (Exception e) { }
			}

			adapter.recycle();
		}
		// Subclasses that use listView during teardown must do so before calling this method.
		listView = null;

		super.onDestroyView();
	}

	/**
	 * Refreshes the list content.
	 */
	public abstract void refresh();

}
