/*
 * Runnable that sets up the bet radar tabs again from the activity's comment and stats flags. It
 * is skipped while the expandable list view is null.
 */
package fr.teltabex.betclic.screen.live;

class LiveMatchRetryTask implements Runnable {
    final LiveMatchActivity activity;

    LiveMatchRetryTask(final LiveMatchActivity theactivity) {
        activity = theactivity;
    }

    @Override
    public void run() {
        if (activity.expandableListView != null) {
            activity.setupBetRadarTabs(activity.hasComments, activity.hasStats);
        }
    }
}
