/*
 * Checks ApplicationManager's reset after a long time in the background by calling
 * onActivityResumed directly with a pause time in the past, instead of waiting. Home is built from
 * IntentFactory's intent, and the @After finishes it and runs it through pause, stop and destroy.
 */
package fr.teltabex.betclic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import fr.teltabex.betclic.navigation.IntentFactory;
import fr.teltabex.betclic.screen.home.HomeActivity;
import fr.teltabex.betclic.screen.splashscreen.SplashScreenActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's global behaviour: after 15 minutes in the background it resets to the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationManagerTest {

	private ActivityController<HomeActivity> home;

	@After
	public void tearDown() {
		home.get().finish();
		home.pause().stop().destroy();
	}

	/** A screen resumed after its pause time: 14 minutes in the background keep it, 15 reset the app to the splash. */
	@Test
	public void fifteenMinutesInTheBackgroundResetTheApp() {
		home = Robolectric.buildActivity(HomeActivity.class, IntentFactory.createHomeIntent(RuntimeEnvironment.getApplication())).setup();
		// A pause time 14 minutes in the past must start no activity.
		ApplicationManager.getInstance().onActivityResumed(home.get(), System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(14));
		assertNull(shadowOf(home.get()).getNextStartedActivity());
		// A pause time 15 minutes in the past must start the splash. Together the two calls place
		// the threshold above 14 minutes and at or below 15; the time that passes between the
		// currentTimeMillis calls only adds to the elapsed time.
		ApplicationManager.getInstance().onActivityResumed(home.get(), System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(15));
		Intent reset = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(SplashScreenActivity.class.getName(), reset.getComponent().getClassName());
		// The default of -1 makes a missing "mode" extra fail the check instead of passing as 0.
		assertEquals(0, reset.getIntExtra("mode", -1));
	}
}
