/*
 * Runnable that tells the activity's expandable list adapter that its data changed, so the list
 * view rebinds its rows.
 */
package fr.teltabex.betclic.screen;

import android.widget.BaseExpandableListAdapter;

class NotifyDataSetChangedRunnable implements Runnable {

    final GenericExpandableListActivity activity;

    NotifyDataSetChangedRunnable(GenericExpandableListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only BaseExpandableListAdapter offers notifyDataSetChanged, so any other adapter type is
        // skipped. A null adapter is skipped too, because instanceof is false for null.
        if (activity.expandableListView.getExpandableListAdapter() instanceof BaseExpandableListAdapter) {
            ((BaseExpandableListAdapter) activity.expandableListView.getExpandableListAdapter())
                    .notifyDataSetChanged();
        }

    }
}
