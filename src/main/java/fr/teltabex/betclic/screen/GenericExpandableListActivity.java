/*
 * Base activity for screens built on an ExpandableListView, which subclasses assign to the public
 * field. A local broadcast receiver is registered only between onResume and onPause. The list is
 * hidden in onStop and shown in onStart, and onDestroy releases group cursors and recycles the
 * adapter. On request it saves and restores the scroll position, builds a no-data group, and
 * refreshes the list on the UI thread after a selection change.
 */
package fr.teltabex.betclic.screen;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ExpandableListView;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.sports.CompetitionPhaseAdapter;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;

import java.util.ArrayList;
import java.util.List;

public abstract class GenericExpandableListActivity extends GenericActivity {

	private static final String logTag = GenericExpandableListActivity.class.getSimpleName();

	/**
	 * ExpandableList is displayed by all children. This is the common implementation.
	 */
	public ExpandableListView expandableListView;

    /**
     * Filled by saveListState. restoreListState does nothing while it is null, so a restore before
     * any save has no effect.
     */
    private Parcelable listState = null;

    private int firstVisiblePosition = 0;
    private int topOffset = 0;

    /**
     * Receiver for delete action
     */
    private BroadcastReceiver deleteReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per instance, so the same receiver object is registered and unregistered
        // across every resume and pause cycle.
        this.deleteReceiver = new ExpandableListRefreshReceiver(this);
    }

    @Override
	protected void onStart() {
	    super.onStart();
	    if (this.expandableListView != null) {
	        this.expandableListView.setVisibility(View.VISIBLE);
	    }
    }
	
    /**
     * Register receiver
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Because the receiver is registered only while resumed, delete broadcasts sent while the
        // screen is paused never reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.deleteReceiver, new IntentFilter("fr.teltabex.betclic.screen.bettingslip.broadcast.BettingSlipDeleteIntent"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.deleteReceiver);
    }

	@Override
	protected void onStop () {
	    super.onStop();
	    if (this.expandableListView != null) {
	        this.expandableListView.setVisibility(View.INVISIBLE);
	    }
    }

    /**
     * Requires expandableListView to be set. Stores the first visible position plus the top pixel
     * offset of the first child, so a later restore returns to the exact pixel position. For
     * example, the values are 12 and -30 when row 12 is scrolled 30 pixels past the top.
     */
    protected void saveListState() {
        listState = expandableListView.onSaveInstanceState();
        firstVisiblePosition = expandableListView.getFirstVisiblePosition();
        View v = expandableListView.getChildAt(0);
        topOffset = (v == null) ? 0 : v.getTop();
    }

    protected void restoreListState() {
        if(listState!=null) {
            expandableListView.onRestoreInstanceState(listState);
            // Applied after onRestoreInstanceState, so the saved position and offset take
            // precedence.
            expandableListView.setSelectionFromTop(firstVisiblePosition, topOffset);
        }
    }
    @Override
    protected void onDestroy() {
        if(expandableListView != null && expandableListView.getExpandableListAdapter() instanceof AdvancedExpandableListAdapter) {
            AdvancedExpandableListAdapter adapter = (AdvancedExpandableListAdapter) expandableListView.getExpandableListAdapter();
            for(int i = 0; i < adapter.getGroupCount(); i++) {
                try {
                    AdvancedExpandableListAdapter.ExpandableGroup group = (AdvancedExpandableListAdapter.ExpandableGroup) adapter.getGroup(i);
                    // Passing null to changeCursor closes the old cursor. A failure in one group
                    // is swallowed, so the remaining groups are still released.
                    if(group.getAdapter() != null && group.getAdapter() instanceof CursorAdapter) {
                        ((CursorAdapter) group.getAdapter()).changeCursor(null);
                    }
                } catch(Exception ignore) {
                }
            }
            adapter.recycle();
        }
        // Cleared before super.onDestroy, so any later refreshList call skips the list.
        expandableListView = null;
        super.onDestroy();
    }

    public List<AdvancedExpandableListAdapter.ExpandableGroup> displayedNoDataGroupList(int groupType) {
        Preconditions.checkNotNull(groupType, "GroupType cannot be null");
        List<AdvancedExpandableListAdapter.ExpandableGroup> groups = new ArrayList<>();
        // Returns an empty list when no list or adapter is set. Otherwise it returns one untitled
        // group with an empty adapter, the more option disabled, and an extra row carrying the
        // no-data message.
        if(expandableListView != null && expandableListView.getExpandableListAdapter() != null) {
            CompetitionPhaseAdapter adapter = new CompetitionPhaseAdapter(this, null);
            AdvancedExpandableListAdapter.ExpandableGroup group = new AdvancedExpandableListAdapter.ExpandableGroup("noData", groupType, null, adapter, true, adapter.getCount(),
                    new AdvancedExpandableListAdapter.ExpandableExtraChild(43,
                    getResources().getString(R.string.continuousquery_message_no_data)));
            group.setMoreEnabled(false);
            group.setHasExtraRow(true);
            group.setTitle("");
            groups.add(group);
        }
        Logger.i(logTag, "nodata displayedNoDataGroupList :");
        return groups;
    }

    @Override
    public boolean addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(BettingSlipSelection selection) {
        boolean ret = super.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(selection);
        if (ret) {
        	refreshList();
        }
        return ret;
    }

    protected void refreshList() {
        // Skipped while the screen is inactive or before a list and adapter exist. The runnable
        // goes through runOnUiThread, so callers may be on any thread.
        if(isActive() && expandableListView != null && expandableListView.getExpandableListAdapter() != null) {
            runOnUiThread(new NotifyDataSetChangedRunnable(this));
        }
    }

}
