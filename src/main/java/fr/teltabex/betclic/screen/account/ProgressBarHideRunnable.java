package fr.teltabex.betclic.screen.account;

/**
 * ProgressBar hide runnable.
 */
class ProgressBarHideRunnable implements Runnable {

    final AccountActivity activity;

    /**
     * Only hides the action-bar progress bar; nothing here shows it again.
     */
    ProgressBarHideRunnable(AccountActivity activity) {
        this.activity = activity;
    }

    /**
     * Hide progressBar callback.
     */
    @Override
    public void run() {
        // Hide progress bar in action bar
        activity.setProgressBarInActionBar(false);
    }
}
