/*
 * Runnable that, once the list adapter exists, hides the continuous query view, rebuilds the
 * market groups, records that market data has arrived and shows the category cursor.
 */
package fr.teltabex.betclic.screen.live;

import android.view.View;

class LiveMatchRefreshTask implements Runnable {
    final LiveMatchActivity activity;

    LiveMatchRefreshTask(final LiveMatchActivity theactivity) {
        activity = theactivity;
    }

    @Override
    public void run() {
        if (activity.favoriteAdapter != null) {
            activity.continuousQueryView.setVisibility(View.GONE);
            activity.favoriteAdapter.setGroupList(activity.buildMarketGroups(), true);
            // While this flag is false, a category change leaves the list empty instead of showing
            // no-data state 0 or 2.
            activity.hasMarketData = true;
            activity.showCategoryCursor();
        }
    }
}
