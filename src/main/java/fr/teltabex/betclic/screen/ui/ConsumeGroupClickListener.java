/*
 * Swallows group clicks in an ExpandableListView: returning true marks the click as handled, so
 * the list does not expand or collapse the tapped group.
 */
package fr.teltabex.betclic.screen.ui;

import android.view.View;
import android.widget.ExpandableListView;

class ConsumeGroupClickListener implements ExpandableListView.OnGroupClickListener
{
    final CustomRightSlider slider;

    ConsumeGroupClickListener(CustomRightSlider aSlider)
    {
        slider = aSlider;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
    {
        // Consume the group click to disable the click
        return true;
    }
}
