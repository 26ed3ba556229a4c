/*
 * Listens for favorite changes and redraws the fragment's category filter. It ignores the caption
 * and sport it receives, then checks the fragment's current category again so the selection stays
 * visible after the redraw.
 */
package fr.teltabex.betclic.screen.markets.fragments;

import fr.teltabex.betclic.screen.live.FavoriteStore;

class CategoryFavoriteListener implements FavoriteStore.FavoriteChangeListener {

    final PreliveMatchMarketFragment fragment;

    CategoryFavoriteListener(PreliveMatchMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFavoriteChanged(String bettypeCaption, Integer sportId) {
        // Refresh the Category Adapter
        CategoryAdapter categoryAdapter = (CategoryAdapter) fragment.filterList.getAdapter();
        // Redraws the category items from their current data, which can change their
        // favorite-dependent content.
        categoryAdapter.notifyDataSetChanged();

        // Check the selected category again
        fragment.filterList.setItemChecked((long) fragment.categoryId.intValue(), true);
    }
}
