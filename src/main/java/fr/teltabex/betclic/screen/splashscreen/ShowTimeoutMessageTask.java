/*
 * Wraps the activity's timeout message in a Runnable so onNoData can hand it to runOnUiThread.
 */
package fr.teltabex.betclic.screen.splashscreen;

class ShowTimeoutMessageTask implements Runnable {

    private final SplashScreenActivity activity;

    ShowTimeoutMessageTask(SplashScreenActivity splashScreenActivity) {
        this.activity = splashScreenActivity;
    }

    @Override
    public void run() {
        activity.showTimeoutMessage();
    }
}
