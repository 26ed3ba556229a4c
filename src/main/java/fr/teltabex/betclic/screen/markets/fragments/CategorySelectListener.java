/*
 * Reacts to a change in the horizontal category filter. It stores the chosen category in the
 * fragment, rebuilds the market groups for that category, and shows or hides the no-favorite
 * footer.
 */
package fr.teltabex.betclic.screen.markets.fragments;

import android.view.View;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.screen.HorizontalListView;

class CategorySelectListener implements HorizontalListView.OnCheckedChangeListener {

    final PreliveMatchMarketFragment fragment;

    CategorySelectListener(PreliveMatchMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(HorizontalListView view, long[] ids) {
        // Set the selected categoryId
        if (ids.length > 0) {
            // Only the first checked id is used. For example, ids {5} makes 5 the category whose
            // markets buildMarketGroups returns.
            fragment.categoryId = (int) ids[0];
            fragment.refreshCategoryAdapter();
            // Passes true as the second argument, while GroupRefreshTask passes false for its
            // no-data group.
            fragment.favoriteAdapter.setGroupList(fragment.buildMarketGroups(), true); 
        } else {
            // An empty selection checks the all-categories item again instead of leaving nothing
            // selected. categoryId keeps its previous value, so the footer test below uses the old
            // category.
            fragment.filterList.setItemChecked((long) M.SB2CategoriesTable.CATEGORY_ID_ALL.intValue(), true);
        }
        Logger.i("Test", "Value of mLastCategorieId: %s",fragment.categoryId);

        // Show the no favorite view for category -3 when there is no favorite
        if (fragment.categoryId.intValue() == -3 && !fragment.hasFavorite()) {
            // Shown only when category -3 is selected and the data source reports no favorite
            // market for the sport.
            fragment.noFavoriteView.setVisibility(View.VISIBLE);
        } else {
            fragment.noFavoriteView.setVisibility(View.INVISIBLE);
        }
    }
}
