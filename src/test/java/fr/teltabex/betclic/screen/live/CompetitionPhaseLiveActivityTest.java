/*
 * Opens the competition screen (SB1) with the intent the sports list builds, and checks its rows,
 * odds cells, taps and outright button against a StandIn server. rows flattens every group's child
 * ids in order, so one list comparison checks both grouping and order. tap clicks a child by
 * turning group and child into a flat list position. The first test adds an outright market
 * mid-run; the second adds a competition with only an outright market, which makes SB1 finish and
 * open SB3 at once.
 */
package fr.teltabex.betclic.screen.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import fr.teltabex.betclic.ApplicationManager;
import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.navigation.IntentFactory;
import fr.teltabex.betclic.screen.bettingslip.SelectionManager;
import fr.teltabex.betclic.screen.markets.CompetitionPhaseMarketsActivity;
import fr.teltabex.betclic.screen.markets.MatchMarketsActivity;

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

import standin.server.StandInServer;

/** A competition (SB1) with its live and pre-match matches from the server, and the ways on to LB1, SB2 and SB3. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionPhaseLiveActivityTest {

	private StandInServer server;
	private ActivityController<CompetitionPhaseLiveActivity> sb1;

	@After
	public void tearDown() {
		if (sb1 != null) {
			sb1.pause().stop().destroy();
		}
		// The session is cleared after SB1 is destroyed and before the server stops.
		ApplicationManager.getInstance().clearSession(true);
		if (server != null) {
			server.stop();
		}
	}

	/** Opens SB1 with the intent a tap in the sports list builds. */
	private ExpandableListView open(int competitionPhaseId, int sportId, String caption) {
		// setup runs SB1 through create, start and resume, so the list exists when returned but
		// may still be empty.
		sb1 = Robolectric.buildActivity(CompetitionPhaseLiveActivity.class, IntentFactory.createCompetitionPhaseLiveIntent(
				RuntimeEnvironment.getApplication(), competitionPhaseId, sportId, caption)).setup();
		return (ExpandableListView) sb1.get().findViewById(R.id.live_screen_expandablelist);
	}

	/** The ids of the rows of the list, group after group. */
	private static List<Long> rows(ExpandableListView list) {
		// Groups and children are read in adapter order, so comparing the result also checks how
		// rows are ordered and grouped.
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<Long> ids = new ArrayList<Long>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				ids.add(adapter.getChildId(g, c));
			}
		}
		return ids;
	}

	private Intent tap(ExpandableListView list, int group, int child) {
		int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		// The row's adapter id, read from the list at that flat position, is passed as the click's
		// id.
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		return shadowOf(sb1.get()).getNextStartedActivity();
	}

	@Test
	public void liveAndComingMatchesOpenTheirScreensAndTheOutrightButtonOpensSB3() throws Exception {
		server = StandIn.startServer();
		// the app opens its session on the splash screen, then the user goes on
		StandIn.startApp().pause().stop().destroy();
		ExpandableListView list = open(101, 1, "Ligue 1");
		List<Long> expected = new ArrayList<Long>();
		for (Map<String, Object> row : server.state().rows(
				"SELECT id FROM match WHERE competitionId = 101 AND status < 2 ORDER BY status DESC, dateTime")) {
			expected.add(((Number) row.get("id")).longValue());
		}
		StandIn.waitFor("the matches", () -> rows(list).equals(expected));
		View outrightButton = sb1.get().findViewById(R.id.live_screen_footer_competition_bet_button);
		// With no outright market on the server, the button is hidden.
		assertEquals(View.GONE, outrightButton.getVisibility());

		// an odds cell of a coming match reaches the betting slip
		list.getExpandableListAdapter().getChildView(1, 0, false, null, list).findViewById(R.id.selections_block_selection_1_layout)
				.findViewById(R.id.selection_button).performClick();
		// The child view is built from the adapter for group 1, the coming matches, and its first
		// odds button must add selection 300211 to the slip.
		assertTrue(SelectionManager.getInstance().containsSelection(300211, false));

		Intent lb1 = tap(list, 0, 0);
		assertEquals(LiveMatchActivity.class.getName(), lb1.getComponent().getClassName());
		// Group 0 holds the live match 3001, which opens LB1 with liveMatchId.
		assertEquals(3001, lb1.getIntExtra("liveMatchId", 0));
		Intent sb2 = tap(list, 1, 0);
		assertEquals(MatchMarketsActivity.class.getName(), sb2.getComponent().getClassName());
		// Flat index 1 is group 1's first row because group 0 holds the single live match.
		assertEquals(expected.get(1).intValue(), sb2.getIntExtra("matchId", 0));
		assertEquals(101, sb2.getIntExtra("competitionPhaseId", 0));

		// an outright market opens on the server: the button shows, the matches stay
		server.state().exec("INSERT INTO market (id, competitionId, categoryId, caption, type, position) VALUES (10101, 101, 4, 'Champion', 'Ftb_Out', 1)");
		server.state().exec("INSERT INTO selection (id, marketId, caption, shortCaption, position, oddsValue) VALUES (101011, 10101, 'Paris SG', 'PSG', 1, 1.5)");
		server.changed();
		StandIn.waitFor("the outright button", () -> outrightButton.getVisibility() == View.VISIBLE);
		// The refresh that shows the button must leave the match rows as they were.
		assertEquals(expected, rows(list));
		outrightButton.performClick();
		Intent sb3 = shadowOf(sb1.get()).getNextStartedActivity();
		assertEquals(CompetitionPhaseMarketsActivity.class.getName(), sb3.getComponent().getClassName());
		assertEquals(101, sb3.getIntExtra("competitionPhaseId", 0));
		// Reached through the button, SB3 gets the flag as false, and SB1 stays open under it; the
		// default of true makes a missing extra fail.
		assertFalse(sb3.getBooleanExtra("isDirectlyGoToSB3", true));
		assertFalse(sb1.get().isFinishing());
	}

	@Test
	public void aCompetitionWithOnlyAnOutrightGoesStraightToSB3() throws Exception {
		server = StandIn.startServer();
		// The doubled quote is SQL's escape for the apostrophe in the caption.
		server.state().exec("INSERT INTO competition (id, sportId, caption, position) VALUES (103, 1, 'Ballon d''Or', 3)");
		server.state().exec("INSERT INTO market (id, competitionId, categoryId, caption, type, position) VALUES (10301, 103, 4, 'Winner', 'Ftb_Out', 1)");
		server.state().exec("INSERT INTO selection (id, marketId, caption, shortCaption, position, oddsValue) VALUES (103011, 10301, 'K. Mbappe', 'KM', 1, 2.5)");
		open(103, 1, "Ballon d'Or");
		// SB1 finishes itself once it finds only an outright market, and polling isFinishing waits
		// for that.
		StandIn.waitFor("the redirect", () -> sb1.get().isFinishing());
		Intent sb3 = shadowOf(sb1.get()).getNextStartedActivity();
		assertEquals(CompetitionPhaseMarketsActivity.class.getName(), sb3.getComponent().getClassName());
		assertEquals(103, sb3.getIntExtra("competitionPhaseId", 0));
		// Here the flag is true; the default of false makes a missing extra fail.
		assertTrue(sb3.getBooleanExtra("isDirectlyGoToSB3", false));
	}
}
