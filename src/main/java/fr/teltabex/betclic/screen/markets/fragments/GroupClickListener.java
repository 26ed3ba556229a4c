/*
 * Handles child clicks in the market list. Clicking the extra row lifts that group's child limit
 * and redraws the list.
 */
package fr.teltabex.betclic.screen.markets.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter.ExpandableGroup;

class GroupClickListener implements ExpandableListView.OnChildClickListener {
    
    final PreliveMatchMarketFragment fragment;

    GroupClickListener(PreliveMatchMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView list, View clickedView, int groupPosition, int childPosition,
            long id) {

        ExpandableGroup group = (ExpandableGroup) list.getExpandableListAdapter().getGroup(groupPosition);

        // A child id of -1 marks the extra row. Setting its group's limit to MAX_VISIBLE_ITEMS
        // (1000) lets all of its rows be listed.
        if (id == -1) {

            // If the selected row is the Extra Row, show the full content of the market adapter
            group.setChildrenLimit(PreliveMatchMarketFragment.MAX_VISIBLE_ITEMS.intValue());
            
            fragment.favoriteAdapter.notifyDataSetChanged();
        }
        
        // Returns true for every child click, including ordinary rows, so each one counts as
        // handled.
        return true;
    }
}
