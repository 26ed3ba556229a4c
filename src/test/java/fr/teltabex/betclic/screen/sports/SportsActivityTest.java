/*
 * Starts a StandInServer and the app up to Home, taps the sports tab and takes over the
 * SportsActivity that the tap started. It then compares that screen's expandable list with the
 * server's sport and competition tables. The expected captions and counts are read from the
 * server's state with SQL. The competition that is opened is checked against fixed values: phase
 * 101, sport 1, "Ligue 1". tearDown destroys whichever controllers were reached, the sports screen
 * before Home, and then stops the server.
 */
package fr.teltabex.betclic.screen.sports;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import fr.teltabex.betclic.screen.home.HomeActivity;
import fr.teltabex.betclic.screen.live.CompetitionPhaseLiveActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

/** From Home's sports tab, the sports and their competitions from the server; a tap opens the competition (SB1). */
@RunWith(RobolectricTestRunner.class)
public class SportsActivityTest {

	private StandInServer server;
	private ActivityController<HomeActivity> home;
	private ActivityController<SportsActivity> sports;

	@After
	public void tearDown() {
		if (sports != null) {
			sports.pause().stop().destroy();
		}
		if (home != null) {
			home.destroy();
		}
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void sportsListTheirCompetitionsAndATapOpensOne() throws Exception {
		server = StandIn.startServer();
		home = StandIn.startApp();
		home.get().findViewById(R.id.global_menu_item_sports_tab).performClick();
		sports = StandIn.open(home, SportsActivity.class, false);
		ExpandableListView list = (ExpandableListView) sports.get().findViewById(R.id.sports_screen_expandablelist);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> expected = new ArrayList<String>();
		// Captions are read in the order of position. Comparing whole lists therefore checks that
		// the groups appear in that order, not only that the same sports are present.
		for (Map<String, Object> row : server.state().rows("SELECT caption FROM sport ORDER BY position")) {
			expected.add((String) row.get("caption"));
		}
		// The group count is awaited before any title is read; reading earlier could compare a
		// list that was only partly filled.
		StandIn.waitFor("the sports", () -> adapter.getGroupCount() == expected.size());
		List<String> shown = new ArrayList<String>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			shown.add(((ExpandableGroup) adapter.getGroup(g)).getTitle());
		}
		assertEquals(expected, shown);
		// Compares group 0 with the competitions of sportId 1, so this holds only while the sport
		// with id 1 comes first by position.
		assertEquals(server.state().rows("SELECT id FROM competition WHERE sportId = 1").size(), adapter.getChildrenCount(0));

		StandIn.clickChild(list, "1", 0);
		Intent sb1 = shadowOf(sports.get()).getNextStartedActivity();
		assertEquals(CompetitionPhaseLiveActivity.class.getName(), sb1.getComponent().getClassName());
		// getIntExtra and getStringExtra give 0 or null when an extra is missing, so each
		// assertion also proves that its extra was set.
		assertEquals(101, sb1.getIntExtra("competitionPhaseId", 0));
		assertEquals(1, sb1.getIntExtra("sportType", 0));
		assertEquals("Ligue 1", sb1.getStringExtra("competitionTitle"));
	}
}
