/*
 * Opens Home on its own Home intent against a StandInServer. It checks that the live badge follows
 * the server: 3 at the start, then 4 once match 3002 gets status 1 and changed() is called. Each
 * tab is then tapped, and the activity class it started is read back. getNextStartedActivity
 * removes the intent it returns, so each call to tapped() reads only the screen that its own tap
 * started.
 */
package fr.teltabex.betclic.screen.tabbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.navigation.IntentFactory;
import fr.teltabex.betclic.screen.calendar.CalendarActivity;
import fr.teltabex.betclic.screen.home.HomeActivity;
import fr.teltabex.betclic.screen.live.LiveActivity;
import fr.teltabex.betclic.screen.sports.SportsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

/**
 * The tab bar with the live count from the server's liveBadge push.
 */
@RunWith(RobolectricTestRunner.class)
public class TabBarViewTest {

	private StandInServer server;
	private ActivityController<HomeActivity> home;

	@After
	public void tearDown() {
		if (home != null) {
			home.get().finish();
			home.pause().stop().destroy();
		}
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Returns the class name of the activity that the tap started. A tap that started nothing
	 * leaves the queue empty, and getComponent then throws a NullPointerException.
	 */
	private String tapped(int tab) {
		home.get().findViewById(tab).performClick();
		return shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void liveBadgeFromTheServerAndTabsOpenTheirScreens() throws Exception {
		server = StandIn.startServer();
		home = Robolectric.buildActivity(HomeActivity.class, IntentFactory.createHomeIntent(RuntimeEnvironment.getApplication())).setup();
		TextView badge = (TextView) home.get().findViewById(R.id.badge_live);
		// Both conditions must hold: a badge that reads "3" but is not shown does not end the
		// wait.
		StandIn.waitFor("the live count", () -> badge.isShown() && "3".equals(badge.getText().toString()));

		// The wait that follows expects the count to go from 3 to 4, so a status of 1 must count
		// as live.
		server.state().exec("UPDATE match SET status = 1 WHERE id = 3002");
		server.changed();
		StandIn.waitFor("the new live count", () -> "4".equals(badge.getText().toString()));

		assertEquals(SportsActivity.class.getName(), tapped(R.id.global_menu_item_sports_tab));
		assertEquals(LiveActivity.class.getName(), tapped(R.id.global_menu_item_live_tab));
		assertEquals(CalendarActivity.class.getName(), tapped(R.id.global_menu_item_calendar_tab));
	}
}
