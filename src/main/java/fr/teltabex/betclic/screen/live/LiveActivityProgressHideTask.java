/*
 * Runnable that hides the action-bar progress indicator of the live activity, reached through the
 * sport query listener given at construction.
 */
package fr.teltabex.betclic.screen.live;

class LiveActivityProgressHideTask implements Runnable {
    final LiveActivity.LiveSportQueryListener activityHolder;

    LiveActivityProgressHideTask(final LiveActivity.LiveSportQueryListener ahp) {
        activityHolder = ahp;
    }

    @Override
    public void run() {
        activityHolder.liveActivity.setProgressBarInActionBar(false);
    }

}
