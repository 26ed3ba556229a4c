/*
 * Group click listener that reports every group click as handled, so the expandable list never
 * expands or collapses a group when its header is tapped.
 */
package fr.teltabex.betclic.screen.live;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickHandledListener implements ExpandableListView.OnGroupClickListener {
    final LiveMatchActivity activity;

    GroupClickHandledListener(final LiveMatchActivity theactivity) {
        activity = theactivity;
    }

    @Override
    public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
        return true;
    }
}
