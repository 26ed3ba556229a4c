/*
 * Reacts to a favorite change by redrawing the category filter and rebuilding the market groups of
 * the live match list. The changed match id and phase id are not read; the whole group list is
 * rebuilt either way.
 */
package fr.teltabex.betclic.screen.live;

import android.util.Log;

import fr.teltabex.betclic.model.M;

class FavoriteUpdateListener implements FavoriteStore.FavoriteChangeListener {
    final LiveMatchActivity activity;

    FavoriteUpdateListener(final LiveMatchActivity theactivity) {
        activity = theactivity;
    }

    @Override
    public void onFavoriteChanged(final String matchId, final Integer competitionPhaseId) {
        Log.d("TEST", "favorite updated");
        ((LiveMatchActivity.CategoryFilterAdapter) activity.categoryFilter.getAdapter()).notifyDataSetChanged();
        // Only while the favorites category is shown is the category cursor shown again and true
        // passed to setGroupList; otherwise false is passed.
        if (M.LB1CategoriesTable.CATEGORY_ID_FAVORITE.equals(activity.categoryId)) {
            activity.showCategoryCursor();
            activity.favoriteAdapter.setGroupList(activity.buildMarketGroups(), true);
        } else {
            Log.d("TEST", "Notify list adapter data set changed");
            activity.favoriteAdapter.setGroupList(activity.buildMarketGroups(), false);
        }
    }
}
