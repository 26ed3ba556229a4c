/*
 * When the all-match continuous query callback gets a no data notification, this hides the empty
 * data and waiting views and shows the pager of the callback's activity. It touches views, so it
 * has to run on the UI thread.
 */
package fr.teltabex.betclic.screen.markets;

import android.view.View;

import com.fenrero.android.log.Logger;

/**
 * Hides the empty data and waiting views and shows the pager.
 * 
 */
class MatchMarketsNoDataRunnable implements Runnable {

	final MatchMarketsActivity.AllMatchCqCallback owner;
	MatchMarketsNoDataRunnable(MatchMarketsActivity.AllMatchCqCallback callback) {
		owner = callback;
	}
	
    @SuppressWarnings("synthetic-access")
	@Override
    public void run() {
	    Logger.i(MatchMarketsActivity.TAG, "CQ response No Data Notif", "Nodata");
	    owner.activity.emptyDataView.setVisibility(View.GONE);
	    owner.activity.waitingView.setVisibility(View.GONE);
	    owner.activity.pager.setVisibility(View.VISIBLE);
    }

}
