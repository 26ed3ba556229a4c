/*
 * Group click listener that reports every group click as not handled, so the expandable list keeps
 * its default expand and collapse when a header is tapped.
 */
package fr.teltabex.betclic.screen.live;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickNotHandledListener implements ExpandableListView.OnGroupClickListener {
    final LiveMatchActivity activity;

    GroupClickNotHandledListener(final LiveMatchActivity theactivity) {
        activity = theactivity;
    }

    @Override
    public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
        return false;
    }
}
