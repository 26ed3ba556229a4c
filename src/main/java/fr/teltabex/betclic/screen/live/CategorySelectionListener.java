package fr.teltabex.betclic.screen.live;

import android.database.MatrixCursor;
import android.view.View;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.screen.HorizontalListView;

import java.util.List;

class CategorySelectionListener implements fr.teltabex.betclic.screen.HorizontalListView.OnCheckedChangeListener {

    final LiveMatchActivity activity;// external reference

    CategorySelectionListener(final LiveMatchActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onCheckedChanged(final HorizontalListView lv, final long[] checkedItemIds) {
        // The list is emptied first and stays empty in every branch that does not rebuild it.
        activity.favoriteAdapter.setGroupList(activity.emptyGroups(), true);
        if (checkedItemIds.length > 0) {
            // Only the first checked id is used, cast to int.
            activity.categoryId = (int) checkedItemIds[0];
            final List<MatrixCursor> cursors = activity.marketCursors.cursorsForCategory(activity.categoryId,
                    activity.sportType);
            // Favorites without a favourite market shows state 0 once market data has arrived.
            // Before that the list simply stays empty.
            if (!activity.hasMarkets() && M.LB1CategoriesTable.CATEGORY_ID_FAVORITE.equals(activity.categoryId)) {
                if (activity.hasMarketData) {
                    activity.favoriteAdapter.setGroupList(activity.emptyGroups(), true);
                    activity.updateNoDataState(0);
                }
            } else {
                // Otherwise the list is rebuilt for favorites or for a category with cursors. An
                // empty category shows state 2, but only once market data has arrived.
                if (M.LB1CategoriesTable.CATEGORY_ID_FAVORITE.equals(activity.categoryId) || (cursors.size() != 0)) {
                    activity.continuousQueryView.setVisibility(View.GONE);
                    activity.favoriteAdapter.setGroupList(activity.buildMarketGroups(), true);
                } else {
                    if (activity.hasMarketData) {
                        Logger.i("TEST", "ContinuousQueryView: CATEGORY NULL");
                        activity.favoriteAdapter.setGroupList(activity.emptyGroups(), true);
                        activity.updateNoDataState(2);
                    }
                }
            }
        } else {
            // With nothing checked, the "all" category is checked again, so the selection does not
            // stay empty.
            activity.categoryFilter.setItemChecked((long) M.LB1CategoriesTable.CATEGORY_ID_ALL.intValue(), true);
        }
    }
}
