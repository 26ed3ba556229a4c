package fr.teltabex.betclic.screen.home;

/**
 * Hides the progress bar displayed in the action bar.
 */
class ProgressBarHider implements Runnable {
    final HomeActivity activity;

    ProgressBarHider(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setProgressBarInActionBar(false);
    }
}
