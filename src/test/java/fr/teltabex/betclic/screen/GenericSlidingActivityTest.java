/*
 * Walks the app's navigation by driving activity controllers by hand, in the order Android uses
 * when one screen opens another. To open, the current screen is paused, the next is set up, and
 * the current is stopped. To return, the top screen is paused, the one below is restarted and
 * resumed, and the top is stopped and destroyed. The account button is checked before and after a
 * login through the server, then a mailbox message's home button. Options menu items are passed to
 * onOptionsItemSelected on a RoboMenu filled by onCreateOptionsMenu. home and server are fields so
 * tearDown can clean up even when a test fails.
 */
package fr.teltabex.betclic.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.screen.LoginActivity;
import fr.teltabex.betclic.navigation.FormatUtils;
import fr.teltabex.betclic.navigation.IntentFactory;
import fr.teltabex.betclic.screen.account.AccountActivity;
import fr.teltabex.betclic.screen.calendar.CalendarActivity;
import fr.teltabex.betclic.screen.home.HomeActivity;
import fr.teltabex.betclic.screen.live.LiveActivity;
import fr.teltabex.betclic.screen.mailbox.MailBoxMessageActivity;
import fr.teltabex.betclic.screen.misc.MailBoxActivity;
import fr.teltabex.betclic.screen.splashscreen.SplashScreenActivity;
import fr.teltabex.betclic.screen.sports.SportsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import standin.server.StandInServer;

/**
 * The ways around: the action bar's account button and back, the options menu of global_menu and Exit.
 */
@RunWith(RobolectricTestRunner.class)
public class GenericSlidingActivityTest {

	private StandInServer server;
	private ActivityController<HomeActivity> home;

	@After
	public void tearDown() {
		try {
			if (home != null) {
				// Finishing before destroy makes home end as a finished activity;
				// optionsMenuAndExit clears the field after tearing home down itself.
				home.get().finish();
				home.pause().stop().destroy();
			}
			// AuthenticationManager is a singleton that outlives the test, so logging out keeps
			// accountButtonAndBack's login from reaching later tests.
			AuthenticationManager.getInstance().logout();
		} finally {
			if (server != null) {
				server.stop();
			}
		}
	}

	/**
	 * Consumes the next started intent and returns its class name; it throws a
	 * NullPointerException if the activity started nothing.
	 */
	private static String started(android.app.Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** The account button opens the login screen, then, logged in, shows the balance and opens the account; back closes a screen. */
	@Test
	public void accountButtonAndBack() throws Exception {
		server = StandIn.startServer();
		Context context = RuntimeEnvironment.getApplication();
		home = Robolectric.buildActivity(HomeActivity.class, IntentFactory.createHomeIntent(context)).setup();
		ExpandableListView sections = (ExpandableListView) home.get().findViewById(R.id.home_screen_expandablelist);
		// Home's sections load asynchronously from the server; the test waits for the first group
		// before it uses the screen.
		StandIn.waitFor("Home's sections", () -> sections.getExpandableListAdapter().getGroupCount() > 0);
		ViewGroup account = (ViewGroup) home.get().findViewById(R.id.actionbar_actions);
		// While logged out, the first action bar child opens the login screen.
		account.getChildAt(0).performClick();
		Intent login = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Pause, set up, then stop: the order Android uses when one screen starts another on top
		// of it.
		home.pause();
		ActivityController<LoginActivity> loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup();
		home.stop();
		((TextView) loginScreen.get().findViewById(R.id.login_screen_username_field)).setText("jdupont");
		((TextView) loginScreen.get().findViewById(R.id.login_screen_password_field)).setText("secret1");
		// onDateSet is called directly with a null picker, as the date dialog would call it, to
		// fill the date without showing the dialog.
		loginScreen.get().onDateSet(null, 1985, 3, 12);
		loginScreen.get().findViewById(R.id.login_screen_connect).performClick();
		StandIn.waitFor("the login", () -> loginScreen.get().isFinishing());
		// Returning to Home: login is paused, Home restarts and resumes, and only then is login
		// stopped and destroyed.
		loginScreen.pause();
		home.restart().resume();
		loginScreen.stop().destroy();
		// The expected text is built from the server's balance with the app's own formatCurrency,
		// so the check does not depend on the amount or its format.
		String balance = FormatUtils.formatCurrency((Double) server.state().row("SELECT balance FROM account WHERE login = 'jdupont'").get("balance"));
		StandIn.waitFor("the balance", () -> balance.equals(((TextView) account.findViewById(R.id.actionbar_item_text)).getText().toString()));
		// Once logged in, the same button opens the account screen.
		account.getChildAt(0).performClick();
		assertEquals(AccountActivity.class.getName(), started(home.get()));

		home.pause();
		ActivityController<MailBoxActivity> box = Robolectric.buildActivity(MailBoxActivity.class, IntentFactory.createMailBoxIntent(context)).setup();
		home.stop();
		ExpandableListView list = (ExpandableListView) box.get().findViewById(R.id.my_bets_expandablelist);
		// Waits until the first group has a child, so the click below has a message row to hit.
		StandIn.waitFor("a message", () -> list.getExpandableListAdapter().getGroupCount() > 0 && list.getExpandableListAdapter().getChildrenCount(0) > 0);
		// getPackedPositionForChild(0, 0) packs the first child of the first group, and
		// getFlatListPosition turns it into the list position that performItemClick takes.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		box.pause();
		ActivityController<MailBoxMessageActivity> message = Robolectric.buildActivity(MailBoxMessageActivity.class,
				shadowOf(box.get()).getNextStartedActivity()).setup();
		box.stop();
		message.get().findViewById(R.id.actionbar_home_btn).performClick();
		assertTrue(message.get().isFinishing());
		message.pause();
		box.restart().resume();
		message.stop().destroy();
		// The mailbox is closed the same way, which returns control to Home.
		box.get().finish();
		box.pause();
		home.restart().resume();
		box.stop().destroy();
	}

	/** The options menu opens the tab screens; Exit sends the splash in exit mode over the screens, which closes. */
	@Test
	public void optionsMenuAndExit() throws Exception {
		// No server is started, since menu navigation here only starts intents.
		home = Robolectric.buildActivity(HomeActivity.class, IntentFactory.createHomeIntent(RuntimeEnvironment.getApplication())).setup();
		HomeActivity activity = home.get();
		// RoboMenu starts empty; onCreateOptionsMenu inflates the items so that findItem can
		// return them.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.global_menu_item_sports));
		assertEquals(SportsActivity.class.getName(), started(activity));
		activity.onOptionsItemSelected(menu.findItem(R.id.global_menu_item_live));
		assertEquals(LiveActivity.class.getName(), started(activity));
		activity.onOptionsItemSelected(menu.findItem(R.id.global_menu_item_calendar));
		assertEquals(CalendarActivity.class.getName(), started(activity));
		activity.onOptionsItemSelected(menu.findItem(R.id.global_menu_item_home));
		// The home item starts Home again, even from Home itself.
		assertEquals(HomeActivity.class.getName(), started(activity));

		activity.onOptionsItemSelected(menu.findItem(R.id.global_menu_item_exit));
		Intent exit = shadowOf(activity).getNextStartedActivity();
		assertEquals(SplashScreenActivity.class.getName(), exit.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP makes the splash replace the screens above it in the task.
		assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// Home is finished and destroyed here, as the clearing would do, and the field is nulled
		// so that tearDown does not destroy it a second time.
		activity.finish();
		home.pause().stop().destroy();
		home = null;
		ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class, exit).setup();
		// Opened with the exit intent, the splash finishes at once instead of going on.
		assertTrue(splash.get().isFinishing());
		splash.pause().stop().destroy();
	}
}
