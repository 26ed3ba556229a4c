/*
 * Exercises push messages from broadcast to screen. push() sends a GCM receive broadcast and run()
 * executes the service it started; the posted notification is then looked up by its message's
 * hashCode, and its content intent is opened through NotificationActivity. run() also drives the
 * registration services one at a time, in the order the app starts them. Controllers are collected
 * in screens (still resumed, so they need pause and stop) and in stopped (they need only destroy),
 * so that tearDown can dispose of them. The server field is set only by tests that need one.
 */
package fr.teltabex.betclic.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;

import fr.teltabex.betclic.GCMIntentService;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.authentication.screen.LoginActivity;
import fr.teltabex.betclic.navigation.IntentFactory;
import fr.teltabex.betclic.screen.account.AccountActivity;
import fr.teltabex.betclic.screen.home.HomeActivity;
import fr.teltabex.betclic.screen.splashscreen.SplashScreenActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import standin.server.StandInServer;

/** Push messages through the GCM receiver the manifest declares, their notification, and the device's registration. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

	/**
	 * The application Robolectric runs the test in; broadcasts, started services and the
	 * notification manager are all reached through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	private final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();
	private StandInServer server;

	@After
	public void tearDown() {
		// The finally block stops the server even if destroying a controller throws, so one
		// failing test does not leave it running for the next.
		try {
			for (ActivityController<? extends Activity> screen : screens) {
				screen.pause().stop().destroy();
			}
			for (ActivityController<? extends Activity> screen : stopped) {
				screen.destroy();
			}
		} finally {
			// The server is null in tests that never start one, such as the push without text.
			if (server != null) {
				server.stop();
			}
		}
	}

	/** A push's message is notified; its tap, with the app not running, goes through the splash and login to the account screen. */
	@Test
	public void aPushIsNotifiedAndItsTapOpensTheAccountThroughSplashAndLogin() throws Exception {
		server = StandIn.startServer();
		push(new Intent().putExtra("message", "Votre pari est gagné"));
		// The lookup uses the message's hashCode as the notification id; a different text would
		// give a different id, and the lookup would find nothing.
		Notification notification = shadowOf(notifications()).getNotification("Votre pari est gagné".hashCode());
		assertEquals("Votre pari est gagné", shadowOf(notification).getContentText());

		// The content PendingIntent's saved intent is what a tap delivers; unlike tap(),
		// isTaskRoot is left at its default here, which this test treats as the app not running.
		ActivityController<NotificationActivity> tapped = Robolectric.buildActivity(NotificationActivity.class,
				shadowOf(notification.contentIntent).getSavedIntent()).setup();
		ActivityController<SplashScreenActivity> splash = StandIn.open(tapped, SplashScreenActivity.class, true);
		// The splash starts its next screen asynchronously, so the test peeks without consuming
		// until an intent appears, then takes it on the next line.
		StandIn.waitFor("the splash's next screen", () -> shadowOf(splash.get()).peekNextStartedActivity() != null);
		Intent login = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The splash is only paused and stopped and goes into stopped, so tearDown destroys it
		// without pausing it a second time.
		splash.pause().stop();
		stopped.add(splash);
		// The login intent carries the final target in its "intent" extra; logging in with it must
		// end on the account screen.
		ActivityController<AccountActivity> account = StandIn.logIn((Intent) login.getParcelableExtra("intent"), AccountActivity.class);
		screens.add(account);
		assertEquals(AccountActivity.class.getName(), account.getIntent().getComponent().getClassName());
	}

	/** The splash's GCM registration reaches the server as a pushToken message; after login the server keeps the token for the user. */
	@Test
	public void theRegistrationIdReachesTheServerWhichKeepsItForTheUser() throws Exception {
		server = StandIn.startServer();
		ActivityController<HomeActivity> home = StandIn.startApp();
		stopped.add(home);
		// The id is read once, before the services run, and every later token lookup uses this
		// value.
		String id = GCMRegistrar.getRegistrationId(app);
		// Each run() takes the next started service, so these three calls require the order
		// GCMIntentService, GCMIntentService, DeviceRegistrarService; reordering them fails
		// run()'s type check.
		run(GCMIntentService.class);
		run(GCMIntentService.class);
		run(DeviceRegistrarService.class);
		StandIn.waitFor("the token at the server", () -> token(id) != null);
		// Before any login the token row exists with no userId.
		assertNull(token(id).get("userId"));

		// Logging in makes the app start DeviceRegistrarService again, and the next run() executes
		// it so the server can tie the token to the user.
		screens.add(StandIn.openAccount(home));
		run(DeviceRegistrarService.class);
		// The account id is read from the server rather than written into the test, so the check
		// holds whatever id the account has.
		Object user = server.state().row("SELECT id FROM account WHERE login = 'jdupont'").get("id");
		StandIn.waitFor("the token kept for the user", () -> user.equals(token(id).get("userId")));
	}

	/** A push without text posts nothing. */
	@Test
	public void aPushWithoutTextPostsNoNotification() throws Exception {
		// A push carrying only isAccountDisplay has no message, so the notification manager stays
		// empty; no server is needed for this.
		push(new Intent().putExtra("isAccountDisplay", true));
		assertEquals(0, shadowOf(notifications()).size());
	}

	/**
	 * The app running: a protected target goes to login first, carrying the target; a target outside the app, or
	 * a push that asks for no account screen, falls back to Home.
	 */
	@Test
	public void aTapWhileTheAppRunsDetoursAProtectedTargetByLoginAndFallsBackToHome() throws Exception {
		push(new Intent().putExtra("message", "Nouvelle promotion"));
		// A push without isAccountDisplay targets the account screen, which needs login, so the
		// tap starts LoginActivity with AccountActivity in its "intent" extra.
		Intent login = tap(shadowOf(shadowOf(notifications()).getNotification("Nouvelle promotion".hashCode()).contentIntent).getSavedIntent());
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(AccountActivity.class.getName(), ((Intent) login.getParcelableExtra("intent")).getComponent().getClassName());

		// With isAccountDisplay false, the target is Home, which is started directly.
		push(new Intent().putExtra("message", "Match en direct").putExtra("isAccountDisplay", false));
		Intent home = tap(shadowOf(shadowOf(notifications()).getNotification("Match en direct".hashCode()).contentIntent).getSavedIntent());
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

		// An intent naming another package's class is passed straight to createNotificationIntent,
		// without a push, and must also resolve to Home.
		Intent outside = new Intent(Intent.ACTION_VIEW).setClassName("com.example.other", "com.example.other.Screen");
		assertEquals(HomeActivity.class.getName(), tap(IntentFactory.createNotificationIntent(app, outside)).getComponent().getClassName());
	}

	/** Opens the notification's screen with the app already running; returns the screen it starts. */
	private Intent tap(Intent notificationIntent) {
		ActivityController<NotificationActivity> tapped = Robolectric.buildActivity(NotificationActivity.class, notificationIntent);
		// isTaskRoot false tells NotificationActivity that the app is already running; it must be
		// set before setup(), which runs the activity's creation.
		shadowOf(tapped.get()).setIsTaskRoot(false);
		tapped.setup();
		// The controller is kept in screens so that tearDown pauses, stops and destroys it.
		screens.add(tapped);
		// getNextStartedActivity consumes the intent, so each call returns only what this tap
		// started.
		return shadowOf(tapped.get()).getNextStartedActivity();
	}

	/** Sends a GCM message broadcast as Google's service does, and runs the service the GCM receiver starts. */
	private void push(Intent message) throws Exception {
		// The RECEIVE action, with the app's package as category, is what the GCM receiver
		// declared in the manifest matches.
		message.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
		app.sendBroadcast(message);
		// Running the looper delivers the broadcast; its receiver then starts GCMIntentService,
		// which run() picks up.
		StandIn.runLooper(10);
		run(GCMIntentService.class);
	}

	/** Runs the next service started in the app, as Android does, until it stops itself; fails if it is another one. */
	private <T extends Service> void run(Class<T> type) throws Exception {
		// The shadow app queues started services, and each call consumes one, so calls must follow
		// the order in which the app starts them.
		Intent intent = shadowOf(app).getNextStartedService();
		assertTrue("no service started", intent != null);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// startCommand(0, 1) passes no flags and start id 1; the service is expected to call
		// stopSelf when its work ends, which isStoppedBySelf then reports.
		ServiceController<T> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
		StandIn.waitFor(type.getSimpleName() + "'s work", () -> shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Returns the pushToken row for the token, or null while there is none; the waits above poll
	 * on that null.
	 */
	private Map<String, Object> token(String id) throws Exception {
		return server.state().row("SELECT userId FROM pushToken WHERE token = ?", id);
	}
}
