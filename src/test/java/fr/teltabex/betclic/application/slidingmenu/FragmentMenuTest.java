/*
 * Drives Home's sliding menu while logged in. It waits for the server's favourite and top
 * competitions to fill the menu's two groups, then clicks the pending bets row and the first
 * competition. Each click must start the right screen and close the menu. The number of top
 * competitions is read from the server's state, so the check follows its data. The @After finishes
 * and destroys Home, logs out and stops the server, checking each for null first.
 */
package fr.teltabex.betclic.application.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.navigation.IntentFactory;
import fr.teltabex.betclic.screen.home.HomeActivity;
import fr.teltabex.betclic.screen.live.CompetitionPhaseLiveActivity;
import fr.teltabex.betclic.screen.misc.PendingBetsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FragmentMenuTest {

	private StandInServer server;
	private ActivityController<HomeActivity> home;

	@After
	public void tearDown() {
		if (home != null) {
			home.get().finish();
			home.pause().stop().destroy();
		}
		AuthenticationManager.getInstance().logout();
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void rowsAndCompetitionsOpenTheirScreensAndCloseTheMenu() throws Exception {
		server = StandIn.startServer();
		home = StandIn.logIn(IntentFactory.createHomeIntent(RuntimeEnvironment.getApplication()), HomeActivity.class);
		HomeActivity activity = home.get();
		ExpandableListView menu = (ExpandableListView) activity.findViewById(R.id.menu_list);
		ExpandableListAdapter adapter = menu.getExpandableListAdapter();
		// The number of competitions with a top position in the server's state sets how many
		// children group 1 must show.
		int top = server.state().rows("SELECT id FROM competition WHERE topPosition IS NOT NULL").size();
		// The menu must hold exactly two groups, with group 0 named "Ligue 1", and group 1's child
		// count must match the server's count.
		StandIn.waitFor("the favourite and top competitions", () -> adapter.getGroupCount() == 2
				&& "Ligue 1".equals(((GroupItem) adapter.getGroup(0)).getEventName()) && adapter.getChildrenCount(1) == top);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pending_bets).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.messages).getVisibility());

		activity.findViewById(R.id.actionbar_home_btn).performClick();
		// The menu shows at once after the click, before the looper runs.
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		activity.findViewById(R.id.pending_bets).performClick();
		// getNextStartedActivity consumes this intent, so the competition intent read later is a
		// new one.
		assertEquals(PendingBetsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The menu must be closed once 1.1 s of looper time has run after the click.
		StandIn.runLooper(1100);
		assertFalse(activity.getSlidingMenu().isMenuShowing());

		activity.findViewById(R.id.actionbar_home_btn).performClick();
		// This clicks group 0's own row, not a child, using its group view, flat position and id.
		menu.performItemClick(adapter.getGroupView(0, false, null, menu),
				menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), adapter.getGroupId(0));
		Intent competition = shadowOf(activity).getNextStartedActivity();
		assertEquals(CompetitionPhaseLiveActivity.class.getName(), competition.getComponent().getClassName());
		// The default of 0 makes a missing competitionPhaseId fail the check; 101 is the id
		// expected for group 0.
		assertEquals(101, competition.getIntExtra("competitionPhaseId", 0));
		StandIn.runLooper(1100);
		assertFalse(activity.getSlidingMenu().isMenuShowing());
	}
}
