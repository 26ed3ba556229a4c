/*
 * Run on the UI thread from onMarketSelected(1). The list is empty until the list view has an
 * adapter, and the group passed in is a second instance built by the same call.
 */
package fr.teltabex.betclic.screen.markets.fragments;

/**
 * Shows the "No data" group, unless category -3 is selected
 * 
 */
class GroupRefreshTask implements Runnable {

    final PreliveMatchMarketFragment fragment;

    GroupRefreshTask(PreliveMatchMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        if (!fragment.buildNoDataGroups(8).isEmpty() && fragment.categoryId.intValue() != -3) {
            fragment.favoriteAdapter.setGroupList(fragment.buildNoDataGroups(8), false);
        }
    }
}
