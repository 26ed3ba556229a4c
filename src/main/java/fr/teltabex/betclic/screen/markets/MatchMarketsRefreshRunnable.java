/*
 * Refreshes the content of the fragment shown at the pager's current page. When the pager adapter
 * returns no fragment for that page, nothing is refreshed and only the log line is written.
 */
package fr.teltabex.betclic.screen.markets;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.screen.markets.fragments.GenericExpandableListFragment;

/**
 * Refreshes the fragment of the current pager page.
 * 
 */
class MatchMarketsRefreshRunnable implements Runnable {

	final MatchMarketsActivity activity;
	
	MatchMarketsRefreshRunnable(MatchMarketsActivity owner) {
		activity = owner;
	}

	@Override
	public void run() {
		Logger.i("Adapter", "trying to refresh the adapter !!");
		GenericExpandableListFragment fragment = activity.pagerAdapter.getFragment(activity.pager.getCurrentItem());
		if (fragment != null) {
			fragment.refreshContent();
		}
	}

}
