/*
 * Runnable that sets the live match activity's no-data display to state 0.
 */
package fr.teltabex.betclic.screen.live;

class EmptyStateTask implements Runnable {
    final LiveMatchActivity activity;

    EmptyStateTask(final LiveMatchActivity theactivity) {
        activity = theactivity;
    }

    @Override
    public void run() {
        activity.updateNoDataState(0);
    }
}
