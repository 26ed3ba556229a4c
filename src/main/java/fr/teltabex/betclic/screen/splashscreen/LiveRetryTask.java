/*
 * Retry step posted by onError for the live home query: restarts the activity's live manager
 * unless onPause has already released it.
 */
package fr.teltabex.betclic.screen.splashscreen;

class LiveRetryTask implements Runnable {
    private final SplashScreenActivity activity;

    LiveRetryTask(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.liveHomeQueryManager != null) activity.liveHomeQueryManager.restart();
    }
}
