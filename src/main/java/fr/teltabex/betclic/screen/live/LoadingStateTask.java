/*
 * Runnable that sets the live match activity's no-data display to state 1.
 */
package fr.teltabex.betclic.screen.live;

class LoadingStateTask implements Runnable {
    final LiveMatchActivity activity;

    LoadingStateTask(final LiveMatchActivity theactivity) {
        activity = theactivity;
    }

    @Override
    public void run() {
        activity.updateNoDataState(1);
    }
}
