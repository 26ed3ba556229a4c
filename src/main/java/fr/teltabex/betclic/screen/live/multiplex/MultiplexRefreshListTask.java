/*
 * Runnable that first detaches the continuous-query footer view, if one is set, and then reloads
 * the expandable list adapter with the manager's displayed sports groups.
 */
package fr.teltabex.betclic.screen.live.multiplex;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

/**
 * Runnable which refresh the ExpandableListView with the displayed multiplex sports group list.
 * 
 */
class MultiplexRefreshListTask implements Runnable {
    /**
     * Multiplex Screen Manager
     */
    final MultiplexScreenManager manager;

    MultiplexRefreshListTask(MultiplexScreenManager aManager) {
        manager = aManager;
    }

    @Override
    public void run() {
        if (manager.mContinuousQueryView != null) {
            Logger.i(MultiplexScreenManager.TAG, "MultiplexScreenManager, mContinuousQueryView is not null");
            Preconditions.checkNotNull(manager.mExpandableListView, "mExpandableListView cannot be null at this stage");
            manager.mExpandableListView.removeFooterView(manager.mContinuousQueryView);
            // Clearing the field makes a later run skip the removal, because the footer is already
            // gone from the list.
            manager.mContinuousQueryView = null;
        }

        // The group list is rebuilt from the manager on each run.
        manager.multiplexExpandableListAdapter.setGroupList(manager.displayedMultiplexSportsGroupList(), true);
    }
}
