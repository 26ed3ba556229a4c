/*
 * Checks Home's sliding menu in this build flavour. Logged out, the alerts and others sections
 * show, but the language and messages rows stay GONE. Logged in, the unread count pushed by the
 * server shows on both the menu's messages badge and the action bar badge, and it follows an
 * insert and an update to the message table. Each test starts its own server; the @After logs out
 * and stops the server when one was assigned.
 */
package fr.teltabex.betclic.application.slidingmenu;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.navigation.IntentFactory;
import fr.teltabex.betclic.screen.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FragmentMenuFlavourTest {

	private StandInServer server;

	@After
	public void tearDown() {
		// AuthenticationManager is reached through getInstance, so its state outlives the test;
		// logging out here makes the next test start logged out.
		AuthenticationManager.getInstance().logout();
		if (server != null) {
			server.stop();
		}
	}

	/** This flavour's menu has no language row (the language screen is not offered), nor messages while logged out. */
	@Test
	public void noLanguageRowInThisFlavour() throws Exception {
		server = StandIn.startServer();
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
				IntentFactory.createHomeIntent(RuntimeEnvironment.getApplication())).setup();
		home.get().findViewById(R.id.actionbar_home_btn).performClick();
		// isShown also requires every ancestor to be visible, so this waits until the menu is
		// open, not just until its rows exist.
		StandIn.waitFor("the menu", () -> home.get().findViewById(R.id.alerts).isShown() && home.get().findViewById(R.id.others).isShown());
		assertEquals(View.GONE, home.get().findViewById(R.id.language).getVisibility());
		assertEquals(View.GONE, home.get().findViewById(R.id.messages).getVisibility());
		home.pause().stop().destroy();
	}

	/** The unread count pushed by the server shows on the menu's messages row and on the action bar, and follows a new message and the last one read. */
	@Test
	public void unreadBadge() throws Exception {
		server = StandIn.startServer();
		// The account logs in through the login screen, which then opens Home from the given
		// intent.
		ActivityController<HomeActivity> home = StandIn.logIn(IntentFactory.createHomeIntent(RuntimeEnvironment.getApplication()),
				HomeActivity.class);
		home.get().findViewById(R.id.actionbar_home_btn).performClick();
		// The server's initial data holds one unread message for this account, so both badges must
		// show "1".
		StandIn.waitFor("one unread message", () -> shows(home.get(), R.id.badge_message, "1") && shows(home.get(), R.id.action_bar_badge, "1"));
		assertEquals(View.GONE, home.get().findViewById(R.id.language).getVisibility());

		// One more unread message is inserted and pushed after changed(), so the count goes from 1
		// to 2.
		server.state().exec("INSERT INTO message VALUES (9, 9, 1, 'Android', 'News', 'A new message', 'Hello.', 1, 0, 4102444800)");
		server.changed();
		StandIn.waitFor("two unread messages", () -> shows(home.get(), R.id.badge_message, "2") && shows(home.get(), R.id.action_bar_badge, "2"));

		// Marking every message read must hide the menu badge (GONE) and leave the action bar
		// badge not shown.
		server.state().exec("UPDATE message SET isNew = 0");
		server.changed();
		StandIn.waitFor("no unread message", () -> home.get().findViewById(R.id.badge_message).getVisibility() == View.GONE
				&& !home.get().findViewById(R.id.action_bar_badge).isShown());
		home.pause().stop().destroy();
	}

	/**
	 * The view counts only when it and all its ancestors are visible and its text matches exactly.
	 */
	private static boolean shows(HomeActivity activity, int id, String text) {
		TextView view = (TextView) activity.findViewById(id);
		return view.isShown() && text.equals(view.getText().toString());
	}
}
