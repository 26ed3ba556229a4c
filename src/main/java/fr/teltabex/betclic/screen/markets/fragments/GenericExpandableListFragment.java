/*
 * Base for fragments showing an expandable list that reacts to bet slip deletion broadcasts. A
 * FragmentRefreshReceiver bound to this fragment is created once the activity exists, registered
 * with the local broadcast manager while the fragment is resumed and unregistered on pause.
 * Subclasses supply refreshContent and set listView; when the view is destroyed, the cursors of
 * any CursorAdapter groups are released and the list adapter recycled.
 */
package fr.teltabex.betclic.screen.markets.fragments;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CursorAdapter;
import android.widget.ExpandableListView;

import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;

public abstract class GenericExpandableListFragment extends Fragment {

    protected ExpandableListView listView;
    private BroadcastReceiver betSlipDeleteReceiver;
    private Parcelable savedListState = null;
    private int savedFirstPosition = 0;
    private int savedFirstOffset = 0;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created once here so that the same instance is registered in onResume and unregistered
        // in onPause.
        betSlipDeleteReceiver = new FragmentRefreshReceiver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // The application context yields the same LocalBroadcastManager instance the
            // unregister call in onPause uses.
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                    .registerReceiver(betSlipDeleteReceiver, new IntentFilter("fr.teltabex.betclic.screen.bettingslip.broadcast.BettingSlipDeleteIntent"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(betSlipDeleteReceiver);
        }
    }

    public abstract void refreshContent();

    @Override
    public void onDestroyView() {
        if (listView != null && listView.getExpandableListAdapter() instanceof AdvancedExpandableListAdapter) {
            AdvancedExpandableListAdapter adapter = (AdvancedExpandableListAdapter) listView.getExpandableListAdapter();
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                // Each group is handled in its own try, so a failing cast or cursor close skips
                // only that group and the loop goes on to the rest.
                try {
                    final AdvancedExpandableListAdapter.ExpandableGroup group = (AdvancedExpandableListAdapter.ExpandableGroup) adapter.getGroup(i);
                    // changeCursor(null) closes the group's old cursor, releasing it together with
                    // the view.
                    if (group.getAdapter() != null && group.getAdapter() instanceof CursorAdapter) {
                        ((CursorAdapter) group.getAdapter()).changeCursor(null);
                    }
                } catch (final Exception e) {
                    // Do Nothing
                }
            }
            adapter.recycle();
        }
        // Cleared before super so this fragment no longer holds the destroyed view.
        listView = null;
        super.onDestroyView();
    }
}
