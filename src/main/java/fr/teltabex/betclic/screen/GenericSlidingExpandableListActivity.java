/*
 * Adds an expandable list to the sliding activity and keeps it in step with the lifecycle. A
 * refresh receiver created in onCreate listens for betting slip delete broadcasts only between
 * onResume and onPause, and the list is hidden in onStop and shown again in onStart. Subclasses
 * save the list's scroll position with addBetAnimationContainer and put it back with
 * updateTopBanner, in that order. onDestroy detaches cursors from cursor-backed groups and clears
 * the list field, so the null checks elsewhere then skip their work.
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
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import fr.teltabex.betclic.screen.sports.CompetitionPhaseAdapter;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * Betclic interface with sliding menu from the left or right side and expandable list activity
 */
public abstract class GenericSlidingExpandableListActivity extends GenericSlidingActivity {

    private static final String TAG2 = GenericSlidingExpandableListActivity.class.getSimpleName();

    /*
     * Expandable list ui attribute.
     */
    public ExpandableListView expandableListView;

    /**
     * The broadcast receiver
     */
    private BroadcastReceiver broadcastReceiver;

    /*
     * Saved scroll state of the expandable list.
     */
    private Parcelable listState = null;
    /**
     * Adapter position of the first visible row and its top edge in pixels; the offset is negative
     * when that row is partly scrolled off, for example -40 when 40 px sit above the list top.
     */
    private int firstVisiblePosition = 0;
    private int firstVisibleOffset = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once here so the instance that onResume registers is the same one onPause
        // unregisters.
        broadcastReceiver = new SlidingExpandableListRefreshReceiver(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (expandableListView != null) {
            expandableListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listen to betting slip delete broadcasts.
     */
    @Override
    protected void onResume() {
        super.onResume();

        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                new IntentFilter("fr.teltabex.betclic.screen.bettingslip.broadcast.BettingSlipDeleteIntent"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (expandableListView != null) {
            expandableListView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Save the list state and scroll position.
     */
    protected void addBetAnimationContainer() {
        // Requires expandableListView to be set; updateTopBanner reapplies the position and offset
        // saved here after restoring the list state.
        listState = expandableListView.onSaveInstanceState();
        firstVisiblePosition = expandableListView.getFirstVisiblePosition();
        View view = expandableListView.getChildAt(0);
        firstVisibleOffset = null == view ? 0 : view.getTop();
    }

    /**
     * Restore the saved list state and scroll position.
     */
    protected void updateTopBanner() {
        // Does nothing until a state has been saved; the saved values are kept, so repeated calls
        // restore the same position.
        if (null != listState) {
            // Restore previous state (including selected item index and scroll position)
            expandableListView.onRestoreInstanceState(listState);
            // Restore the scrolling position
            expandableListView.setSelectionFromTop(firstVisiblePosition,
                    firstVisibleOffset);
        }
    }

    @Override
    protected void onDestroy() {
        // Detach the cursors of the cursor-backed group adapters
        if ((expandableListView != null) && (expandableListView.getExpandableListAdapter() instanceof AdvancedExpandableListAdapter)) {
            AdvancedExpandableListAdapter adapter = (AdvancedExpandableListAdapter) expandableListView.getExpandableListAdapter();
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                // Each group is handled on its own so a failure in one group does not stop the
                // others or skip recycle.
                try {
                    AdvancedExpandableListAdapter.ExpandableGroup gr = (AdvancedExpandableListAdapter.ExpandableGroup) adapter.getGroup(i);
                    // changeCursor(null) closes the group's current cursor and leaves the adapter
                    // without one.
                    if (gr.getAdapter() != null && gr.getAdapter() instanceof CursorAdapter) {
                        ((CursorAdapter) gr.getAdapter()).changeCursor(null);
                    }
                } catch (Exception e) {
                    // ignored
                }
            }
            adapter.recycle();
        }
        // Cleared before super.onDestroy so later calls such as refreshOnUiThread find no list and
        // do nothing.
        expandableListView = null;
        super.onDestroy();
    }

    /**
     * Create the no data list
     */
    public List<ExpandableGroup> displayedNoDataGroupList(int groupType) {
        Preconditions.checkNotNull(groupType, "GroupType cannot be null");

        List<ExpandableGroup> gList = new ArrayList<ExpandableGroup>();
        // Returns an empty list when there is no list view or adapter; otherwise one placeholder
        // group with an empty title, load-more turned off and the no-data message as its extra
        // row.
        if ((expandableListView != null) && (expandableListView.getExpandableListAdapter() != null)) {
            // Create the group
            CompetitionPhaseAdapter adapter = new CompetitionPhaseAdapter(this, null);
            ExpandableGroup groupPrimary = new ExpandableGroup("noData", groupType, null, adapter, true, adapter.getCount(),
                    new AdvancedExpandableListAdapter.ExpandableExtraChild(
                            43,
                            getResources().getString(R.string.continuousquery_message_no_data)));
            groupPrimary.setMoreEnabled(false);
            groupPrimary.setHasExtraRow(true);
            groupPrimary.setTitle("");

            gList.add(groupPrimary);
        }
        Logger.i(TAG2, "nodata displayedNoDataGroupList :");
        return gList;
    }


    @Override
    public boolean addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(BettingSlipSelection bettingSlipSelection) {
        // The list is refreshed only when the superclass reports success, and that result is
        // returned unchanged.
        boolean success = super.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(bettingSlipSelection);
        if (success) {
            refreshOnUiThread();
        }
        return success;
    }

    /**
     * Force refresh on UI thread
     */
    protected void refreshOnUiThread() {
        // Skips the refresh when the activity is not active or the list has no adapter;
        // runOnUiThread runs the notifier at once on the UI thread and posts it from any other
        // thread.
        if (isActive() && (expandableListView != null) && (expandableListView.getExpandableListAdapter() != null)) {
            ExpandableListNotifier expandableListNotifier = new ExpandableListNotifier(this);
            runOnUiThread(expandableListNotifier);
        }
    }
}
