/*
 * Drives SplashScreenActivity through Robolectric as the launcher would start it, and checks where
 * the start leads: to Home after a sync, to a wait on an optional update dialog, to a maintenance
 * view, to a network dialog, or to a timeout message. Each test that needs a StandInServer starts
 * it before launch(). The server and the activity controller are kept in fields so that tearDown
 * can end both even when an assertion fails. Conditions are awaited through StandIn.waitFor, with
 * a description of each. The two tests that depend on time call StandIn.runLooper with amounts on
 * either side of ten seconds.
 */
package fr.teltabex.betclic.screen.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.screen.home.HomeActivity;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.StandInServer;

/**
 * The start: the launcher activity as Android starts it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	/**
	 * Stays null in noNetworkShowsItsDialog and noSyncShowsTheTimeoutMessage, which start no
	 * server, so tearDown checks it before stopping.
	 */
	private StandInServer server;
	/**
	 * Set by launch(); text() and tearDown read the activity from it, so launch() must run before
	 * text().
	 */
	private ActivityController<SplashScreenActivity> splash;

	@After
	public void tearDown() throws Exception {
		// Null when a test failed before launch() returned; finish() is called on the activity
		// before the controller walks it through pause, stop and destroy.
		if (splash != null) {
			splash.get().finish();
			splash.pause().stop().destroy();
		}
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * The ACTION_MAIN intent with CATEGORY_LAUNCHER is the one a launcher sends. Robolectric's
	 * setup() takes the activity through create, start, postCreate, resume and visible, so the
	 * splash has begun its work when this returns.
	 */
	private SplashScreenActivity launch() {
		splash = Robolectric.buildActivity(SplashScreenActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		return splash.get();
	}

	private String text(int id) {
		// An id that is absent makes findViewById return null, and getText then throws a
		// NullPointerException rather than giving an empty string.
		return ((TextView) splash.get().findViewById(id)).getText().toString();
	}

	/** The splash syncs its queries from the server and opens Home. */
	@Test
	public void syncedQueriesOpenHome() throws Exception {
		server = StandIn.startServer();
		SplashScreenActivity activity = launch();
		// peekNextStartedActivity leaves the intent queued, so the assertion on the next line can
		// still take it with getNextStartedActivity.
		StandIn.waitFor("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** With an optional update offered, the splash waits on its dialog; "Ignore" clears it and the start goes on to Home. */
	@Test
	public void ignoringAnOptionalUpdateOpensHome() throws Exception {
		server = StandIn.startServer();
		// Adds an 'updateInfo' row of type 'text' whose value holds three parts split by '|'. It
		// is written before launch() so that the first sync already carries the offer.
		server.state().exec("INSERT INTO setting VALUES ('updateInfo', 'text', 'New version|An update is available|https://example.org/app')");
		SplashScreenActivity activity = launch();
		// Both conditions are awaited so that the assertNull below checks a splash that has synced
		// and is still holding Home back. Waiting on the dialog alone could let the assertion pass
		// before anything had had the chance to start.
		StandIn.waitFor("the update dialog and the queries in sync", () -> ShadowAlertDialog.getLatestAlertDialog() != null && activity.hasActiveQueries());
		assertNull(shadowOf(activity).peekNextStartedActivity());
		// The negative button is the "Ignore" of the test's description; only after it is clicked
		// is Home awaited.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		StandIn.waitFor("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** The server's global settings say maintenance: the app resets to the splash, which shows the maintenance view and goes no further. */
	@Test
	public void maintenanceKeepsTheSplashOnItsView() throws Exception {
		server = StandIn.startServer();
		// The flag is set before launch(), so the first sync already reports maintenance.
		server.state().exec("UPDATE setting SET value = '1' WHERE name = 'maintenance'");
		SplashScreenActivity activity = launch();
		// The app answers maintenance by starting SplashScreenActivity again; that intent is the
		// reset that the next lines check.
		StandIn.waitFor("the reset", () -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent reset = shadowOf(activity).getNextStartedActivity();
		assertEquals(SplashScreenActivity.class.getName(), reset.getComponent().getClassName());
		// Robolectric does not deliver a started intent by itself. The reset is fed to the same
		// activity through onNewIntent, between pause and resume as Android does, so the activity
		// variable still points at the screen under test.
		splash.pause().newIntent(reset).resume();
		StandIn.waitFor("the queries in sync", () -> activity.hasActiveQueries());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.splashscreen_maintenance_view).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.splashscreen_view).getVisibility());
		assertEquals(activity.getString(R.string.message_maintenance), text(R.id.splashscreen_message_maintenance));
		// Takes every intent still queued and requires each one to target the splash again, which
		// proves that no Home was started during maintenance; the loop ends when the queue returns
		// null.
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null;) {
			assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
		}

		// Maintenance is turned off and changed() is called. The test then waits until the
		// GlobalSettingsManager singleton reads the new value, so it ends with maintenance off.
		server.state().exec("UPDATE setting SET value = '0' WHERE name = 'maintenance'");
		server.changed();
		StandIn.waitFor("the end of the maintenance", () -> !GlobalSettingsManager.getInstance().isMaintenance());
	}

	/** Without network the splash shows its dialog and arms no timeout. */
	@Test
	public void noNetworkShowsItsDialog() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the app sees no connection. It is set before launch() so
		// that onCreate already finds it; no server is started.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		SplashScreenActivity activity = launch();
		// 11000 passes the ten-second mark where noSyncShowsTheTimeoutMessage sees the timeout
		// message, so an armed timeout would already have written its text.
		StandIn.runLooper(11000);
		assertEquals(activity.getString(R.string.network_issue_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// An empty text shows that neither the in-progress message nor the timeout message was
		// ever set.
		assertEquals("", text(R.id.continuousquery_block_text));
	}

	/** With no sync (no server) the splash shows the timeout message after ten seconds. */
	@Test
	public void noSyncShowsTheTimeoutMessage() throws Exception {
		SplashScreenActivity activity = launch();
		// 9000, then 2000 more (11000 in all), pin the switch from the in-progress message to the
		// timeout message between nine and eleven seconds.
		StandIn.runLooper(9000);
		assertEquals(activity.getString(R.string.continuousquery_message_in_progress), text(R.id.continuousquery_block_text));
		StandIn.runLooper(2000);
		assertEquals(activity.getString(R.string.continuousquery_message_timeout), text(R.id.continuousquery_block_text));
	}
}
