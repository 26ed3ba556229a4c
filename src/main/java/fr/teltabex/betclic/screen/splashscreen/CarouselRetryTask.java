/*
 * Retry step posted by onError for the carousel query: restarts the activity's carousel manager
 * unless onPause has already released it.
 */
package fr.teltabex.betclic.screen.splashscreen;

class CarouselRetryTask implements Runnable {
    private final SplashScreenActivity activity;

    CarouselRetryTask(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.carouselQueryManager != null) activity.carouselQueryManager.restart();
    }
}
