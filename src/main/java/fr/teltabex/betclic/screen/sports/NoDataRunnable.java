/*
 * Shows the activity's no-data footer; posted to the UI thread by the noData callback.
 */
package fr.teltabex.betclic.screen.sports;

class NoDataRunnable implements Runnable {

    final SportsActivity activity;

    NoDataRunnable(SportsActivity sportsActivity) {
        activity = sportsActivity;
    }

    @Override
    public void run() {
        activity.showNoDataFooter();
    }
}
