/*
 * Toggles one group of a PinnedHeaderExpListView: it tries to expand the group, and when
 * expandGroup returns false it collapses the group instead.
 */
package fr.teltabex.betclic.screen.ui;

import android.view.View;

class ExpandGroupClickListener implements View.OnClickListener
{
    final PinnedHeaderExpListView listView;

    private final int groupPosition;

    ExpandGroupClickListener(PinnedHeaderExpListView aListView, int aGroupPosition)
    {
        listView = aListView;
        groupPosition = aGroupPosition;
    }

    @Override
    public void onClick(View v)
    {
        if (!listView.expandGroup(groupPosition))
        {
            listView.collapseGroup(groupPosition);
        }
    }
}
