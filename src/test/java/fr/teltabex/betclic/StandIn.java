/*
 * Helpers shared by the Robolectric tests that run the app against a StandInServer. startServer
 * takes the port from the app's own server properties asset and keeps only the latest server
 * running. waitFor and runLooper drive the main looper, keeping its clock close to real time while
 * the channel's threads work. The other helpers drive screens through ActivityController in the
 * order Android's lifecycle calls them, using the intents the app itself starts.
 */
package fr.teltabex.betclic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.authentication.screen.LoginActivity;
import fr.teltabex.betclic.navigation.IntentFactory;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;
import fr.teltabex.betclic.screen.account.AccountActivity;
import fr.teltabex.betclic.screen.home.HomeActivity;
import fr.teltabex.betclic.screen.splashscreen.SplashScreenActivity;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.io.InputStream;
import java.net.URI;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import standin.server.StandInServer;

/**
 * What the job tests share: the stand-in server on the address of the app's own server settings, and a
 * wait that runs the main looper while the channel's threads talk to the server.
 */
public final class StandIn {

	/**
	 * The private constructor means the class has only static helpers and no instances.
	 */
	private StandIn() {
	}

	/** Starts the stand-in server on the port of the app's server properties asset (server_url). */
	public static StandInServer startServer() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Properties properties = new Properties();
		// try-with-resources closes the asset stream even when load throws.
		try (InputStream in = context.getAssets().open(GlobalSettingsManager.getInstance().getServerConfigFileName())) {
			properties.load(in);
		}
		String[] part = properties.getProperty("server_url").trim().split("\\s+")[0].split("=");
		// A test that failed before its @After left its server running: stop it, so the next test can listen.
		if (lastServer != null) {
			lastServer.stop();
		}
		lastServer = StandInServer.start(URI.create(part[part.length - 1]).getPort());
		return lastServer;
	}

	/**
	 * The field is static, so the server a test left running can be seen by the next startServer
	 * call; only the latest server is held.
	 */
	private static StandInServer lastServer;

	/** Runs the main looper, its clock keeping pace with real time, until the condition holds; fails after ten seconds. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// The ten-second deadline is measured on the wall clock, not on the looper's clock.
		long end = System.currentTimeMillis() + 10000;
		// Boolean.TRUE.equals treats a null result as false, so the wait goes on instead of
		// throwing.
		while (!Boolean.TRUE.equals(condition.call())) {
			// fail throws an AssertionError, which ends the loop. A condition that already holds
			// returns before the looper runs at all.
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			// Each round gives the looper 20 ms of its clock and sleeps 20 ms of real time, so the
			// app's posted delays pass at about the pace of the channel threads' real time.
			runLooper(20);
			Thread.sleep(20);
		}
	}

	/**
	 * Runs the main looper for ms milliseconds of its clock. Each task that leaves the clock where it was moves it
	 * on by a millisecond, as work takes time on a device, so a task that posts itself again at once (the home
	 * carousel's Gallery fling) runs frame by frame instead of holding the clock (idleMainLooper would never return).
	 */
	public static void runLooper(long ms) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// The end point is measured on the looper's clock (uptimeMillis), which ShadowSystemClock
		// moves.
		long end = SystemClock.uptimeMillis() + ms;
		while (SystemClock.uptimeMillis() < end) {
			long next = looper.getNextScheduledTaskTime().toMillis();
			// Because && binds tighter than ||, this means "nothing scheduled and idle" or "next
			// task after the window". In either case the clock jumps to the end of the window and
			// later tasks stay queued.
			if (next == 0 && looper.isIdle() || next > end) {
				ShadowSystemClock.advanceBy(end - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
				return;
			}
			long before = SystemClock.uptimeMillis();
			looper.runOneTask();
			// A task due at 100 that reposts itself for 100 would otherwise hold the clock at 100.
			// With the 1 ms step it runs at 100, 101, 102 and so on until the end of the window.
			if (SystemClock.uptimeMillis() == before) {
				ShadowSystemClock.advanceBy(1, TimeUnit.MILLISECONDS);
			}
		}
	}

	/**
	 * Logs the stand-in server's plain account (jdupont) in through the app's login screen, opened with the
	 * next screen's intent as the app opens it; returns that next screen, started from the intent the login
	 * screen starts, in the order of Android's lifecycle (the login screen pauses, the next one starts, the login screen closes).
	 */
	public static <T extends Activity> ActivityController<T> logIn(Intent next, Class<T> nextClass) throws Exception {
		// The login screen is built with the next screen's intent inside it, as the app builds it.
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
				IntentFactory.createLoginIntent(RuntimeEnvironment.getApplication(), next)).setup();
		LoginActivity activity = login.get();
		((TextView) activity.findViewById(R.id.login_screen_username_field)).setText("jdupont");
		((TextView) activity.findViewById(R.id.login_screen_password_field)).setText("secret1");
		// The birth date is set through the date picker's callback, without showing the picker.
		activity.onDateSet(null, 1985, 3, 12);
		activity.findViewById(R.id.login_screen_connect).performClick();
		// peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
		// still take it.
		waitFor("the login", () -> AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN
				&& shadowOf(activity).peekNextStartedActivity() != null);
		login.pause();
		ActivityController<T> opened = Robolectric.buildActivity(nextClass, shadowOf(activity).getNextStartedActivity()).setup();
		login.stop().destroy();
		return opened;
	}

	/**
	 * Logs in with the plain account of stubs/server-data.sql through the login screen started with the given
	 * intent (one the app built); returns once the screen has closed.
	 */
	public static void logIn(Intent loginIntent) throws Exception {
		// Unlike the other logIn, this one opens no next screen: it waits only until the login
		// screen is finishing, then ends its lifecycle.
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup();
		LoginActivity screen = login.get();
		((TextView) screen.findViewById(R.id.login_screen_username_field)).setText("jdupont");
		((TextView) screen.findViewById(R.id.login_screen_password_field)).setText("secret1");
		screen.onDateSet(null, 1985, 3, 12);
		screen.findViewById(R.id.login_screen_connect).performClick();
		waitFor("login", () -> screen.isFinishing());
		login.pause().stop().destroy();
	}

	/** Starts the app from its launcher, as Android does: the splash screen syncs with the server and opens Home, which is returned. */
	public static ActivityController<HomeActivity> startApp() throws Exception {
		// The splash is built without an intent of its own.
		ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
		// The intent is peeked, not taken, so open can consume it.
		waitFor("Home", () -> shadowOf(splash.get()).peekNextStartedActivity() != null);
		// Passing true destroys the splash once Home has started.
		return open(splash, HomeActivity.class, true);
	}

	/**
	 * Opens the screen that the given one has started, in Android's order (the given screen pauses, the new one
	 * starts, the given one stops, and is destroyed if it is finished); fails if another screen was started.
	 */
	public static <T extends Activity> ActivityController<T> open(ActivityController<? extends Activity> from, Class<T> type, boolean finished) {
		// getNextStartedActivity consumes the intent, so a second call sees the screen started
		// after it.
		Intent intent = shadowOf(from.get()).getNextStartedActivity();
		// Comparing class names makes a different screen fail the test with both names shown.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		from.pause();
		ActivityController<T> opened = Robolectric.buildActivity(type, intent).setup();
		from.stop();
		if (finished) {
			from.destroy();
		}
		return opened;
	}

	/**
	 * Closes a screen as Android does when it finishes: it pauses, the screen under it comes back, then it stops and is
	 * destroyed (in another order the app, with no screen left, releases its channel under the screen that comes back).
	 */
	public static void close(ActivityController<? extends Activity> closing, ActivityController<? extends Activity> under) {
		closing.pause();
		// The screen underneath goes through restart and then resume, before the closing screen
		// stops.
		under.restart().resume();
		closing.stop().destroy();
	}

	/**
	 * Opens the login screen with Home's account button and logs an account of stubs/server-data.sql in (birth date with
	 * the month from 0); returns the login screen once it has opened the step that the server's answer asks for.
	 */
	public static ActivityController<LoginActivity> logInToStep(ActivityController<HomeActivity> home, String user, String password,
			int year, int month, int day) throws Exception {
		ViewGroup actions = home.get().findViewById(R.id.actionbar_actions);
		// The account button is the last child of the action bar's actions group.
		actions.getChildAt(actions.getChildCount() - 1).performClick();
		// Home is not destroyed, because it stays under the login screen; the caller can pass the
		// returned controller to open for the next step.
		ActivityController<LoginActivity> login = open(home, LoginActivity.class, false);
		LoginActivity screen = login.get();
		((TextView) screen.findViewById(R.id.login_screen_username_field)).setText(user);
		((TextView) screen.findViewById(R.id.login_screen_password_field)).setText(password);
		screen.onDateSet(null, year, month, day);
		screen.findViewById(R.id.login_screen_connect).performClick();
		// The peek leaves the step's intent for the caller to open.
		waitFor("the step after the login", () -> shadowOf(screen).peekNextStartedActivity() != null);
		return login;
	}

	/** Logs the plain account in with Home's account button, then opens the account screen with it, as a user does. */
	public static ActivityController<AccountActivity> openAccount(ActivityController<HomeActivity> home) throws Exception {
		ViewGroup actions = home.get().findViewById(R.id.actionbar_actions);
		actions.getChildAt(actions.getChildCount() - 1).performClick();
		// Home pauses while the login screen runs and resumes afterwards, as if the login screen
		// had covered it.
		home.pause();
		logIn(shadowOf(home.get()).getNextStartedActivity());
		home.resume();
		// The second click on the same button, now logged in, opens the account screen.
		actions.getChildAt(actions.getChildCount() - 1).performClick();
		return open(home, AccountActivity.class, false);
	}

	/**
	 * Clicks the child row of the group with that identifier in a list of AdvancedExpandableListAdapter groups, once the
	 * group shows its rows from the server (no "more" row) and holds that one.
	 */
	public static void clickChild(ExpandableListView list, String group, int child) throws Exception {
		// The condition looks the group up on every round, because the adapter and its groups may
		// only appear later; group returns -1 until they do.
		waitFor(group + "'s row " + child, () -> {
			int g = group(list, group);
			return g >= 0 && !((AdvancedExpandableListAdapter.ExpandableGroup) list.getExpandableListAdapter().getGroup(g)).isMoreEnabled()
					&& list.getExpandableListAdapter().getChildrenCount(g) > child;
		});
		int g = group(list, group);
		// The group is expanded before its flat position is computed, since a collapsed group's
		// children have no flat position.
		list.expandGroup(g);
		int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, child));
		// performItemClick with a null view calls the list's click listener with the child's flat
		// position and item id.
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
	}

	/** The position of the group with that identifier in a list of AdvancedExpandableListAdapter groups, or -1 (also with no list yet). */
	public static int group(ExpandableListView list, String group) {
		// A null list or a null adapter gives -1 through the loop condition, without throwing.
		ExpandableListAdapter adapter = list == null ? null : list.getExpandableListAdapter();
		for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
			// Every group is cast, so the adapter must hold
			// AdvancedExpandableListAdapter.ExpandableGroup items.
			if (group.equals(((AdvancedExpandableListAdapter.ExpandableGroup) adapter.getGroup(g)).getId())) {
				return g;
			}
		}
		return -1;
	}
}
