/*
 * Group click handler for the multiplex expandable list. It returns true for every group click,
 * which tells ExpandableListView the click is handled, so tapping a group never expands or
 * collapses it.
 */
package fr.teltabex.betclic.screen.live.multiplex;

import android.view.View;
import android.widget.ExpandableListView;

class MultiplexGroupClickListener implements ExpandableListView.OnGroupClickListener {

    /**
     * Multiplex Screen Manager
     */
    final MultiplexScreenManager manager;

    /**
     * Constructor
     * 
     * @param aScreenManager
     *            The multiplex Screen Manager
     */
    MultiplexGroupClickListener(MultiplexScreenManager aScreenManager) {
        manager = aScreenManager;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

}
