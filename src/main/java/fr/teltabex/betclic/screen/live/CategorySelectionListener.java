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
        activity.groupAdapter.setGroupList(activity.getEmptyGroupList(), true);
        if (checkedItemIds.length > 0) {
            // Only the first checked id is used, cast to int.
            activity.categoryId = (int) checkedItemIds[0];
            final List<MatrixCursor> cursors = activity.preLiveListener.getCategoryCursors(activity.categoryId,
                    activity.sportId);
            // Favorites with no query pending shows state 0 only in landscape. In portrait the
            // list simply stays empty.
            if (!activity.isQueryPending() && M.LB1CategoriesTable.CATEGORY_ID_FAVORITE.equals(activity.categoryId)) {
                if (activity.landscapeOrientation) {
                    activity.groupAdapter.setGroupList(activity.getEmptyGroupList(), true);
                    activity.setState(0);
                }
            } else {
                // Otherwise the list is rebuilt for favorites or for a category with cursors. An
                // empty category shows state 2, but only in landscape.
                if (M.LB1CategoriesTable.CATEGORY_ID_FAVORITE.equals(activity.categoryId) || (cursors.size() != 0)) {
                    activity.emptyView.setVisibility(View.GONE);
                    activity.groupAdapter.setGroupList(activity.buildGroupList(), true);
                } else {
                    if (activity.landscapeOrientation) {
                        Logger.i("TEST", "ContinuousQueryView: CATEGORY NULL");
                        activity.groupAdapter.setGroupList(activity.getEmptyGroupList(), true);
                        activity.setState(2);
                    }
                }
            }
        } else {
            // With nothing checked, the "all" category is checked again, so the selection does not
            // stay empty.
            activity.categoryList.setItemChecked((long) M.LB1CategoriesTable.CATEGORY_ID_ALL.intValue(), true);
        }
    }
}
