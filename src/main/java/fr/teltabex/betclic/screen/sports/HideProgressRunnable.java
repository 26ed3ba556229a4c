/*
 * Hides the activity's action-bar progress indicator; posted to the UI thread by the timeout
 * callback.
 */
package fr.teltabex.betclic.screen.sports;

class HideProgressRunnable implements Runnable {

    final SportsActivity activity;

    HideProgressRunnable(SportsActivity sportsActivity) {
        activity = sportsActivity;
    }

    @Override
    public void run() {
        activity.setProgressBarInActionBar(false);
    }
}
