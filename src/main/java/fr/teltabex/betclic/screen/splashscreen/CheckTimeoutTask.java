package fr.teltabex.betclic.screen.splashscreen;

/**
 * Task to check timeout, should be called after the default timeout waiting for the first data.
 */
class CheckTimeoutTask implements Runnable {

	private final SplashScreenActivity activity;

	CheckTimeoutTask(SplashScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// If a query is already in sync when the delay ends, no message is shown.
		if (!activity.hasActiveQueries()) {
			activity.showTimeoutMessage();
		}
	}

}
