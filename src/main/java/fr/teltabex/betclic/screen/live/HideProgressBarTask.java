/*
 * Runnable that hides the progress indicator in the live match activity's action bar.
 */
package fr.teltabex.betclic.screen.live;

class HideProgressBarTask implements Runnable {
    final LiveMatchActivity activity;

    HideProgressBarTask(final LiveMatchActivity theactivity) {
        activity = theactivity;
    }

    @Override
    public void run() {
        activity.setProgressBarInActionBar(false);
    }
}
