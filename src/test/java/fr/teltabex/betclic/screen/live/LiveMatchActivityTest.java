/*
 * Opens LiveMatchActivity under Robolectric with the intent the Live screen builds, then checks
 * against the StandIn server what the page draws and how it follows changes there. The list helper
 * reads the page's main expandable list through LiveActivityTest.shown, and text reads one
 * TextView by id. Tests either go through openLiveMatch for match 3001 or build their own intent.
 * Either way they set the server and page fields that tearDown stops, after it logs out any
 * account a test logged in.
 */
package fr.teltabex.betclic.screen.live;

import static fr.teltabex.betclic.screen.live.LiveActivityTest.shown;
import static fr.teltabex.betclic.screen.live.LiveActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.favorites.model.ContestantMatch;
import fr.teltabex.betclic.navigation.IntentFactory;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;
import fr.teltabex.betclic.screen.live.provider.LiveCursorRows;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

/** A live match's page (LB1): scoreboard, live odds, comments, statistics and line-ups, following the server. */
@RunWith(RobolectricTestRunner.class)
public class LiveMatchActivityTest {

	/**
	 * Stopped in tearDown's finally, even when the page fails to wind down.
	 */
	private StandInServer server;
	private ActivityController<LiveMatchActivity> page;

	@After
	public void tearDown() {
		// AuthenticationManager is reached through getInstance and outlives the test, so the
		// logout comes first and outside the try.
		AuthenticationManager.getInstance().logout();
		try {
			if (page != null) {
				page.pause().stop().destroy();
			}
		} finally {
			if (server != null) {
				server.stop();
			}
		}
	}

	/** Paris SG - Marseille (Ligue 1), live on the server, as the Live screen opens it. */
	private LiveMatchActivity openLiveMatch() throws Exception {
		server = StandIn.startServer();
		// The arguments are match 3001, sport 1 with its label, competition 101 with its label,
		// and false for the last flag.
		page = Robolectric.buildActivity(LiveMatchActivity.class,
				IntentFactory.createLiveMatchIntent(RuntimeEnvironment.getApplication(), 3001, 1, "Football", 101, "Ligue 1", false)).setup();
		return page.get();
	}

	private static List<String> list(LiveMatchActivity activity) {
		// The adapter is cast because shown needs the AdvancedExpandableListAdapter to build each
		// child view.
		return shown((AdvancedExpandableListAdapter) activity.expandableListView.getExpandableListAdapter(), activity.expandableListView);
	}

	private static String text(LiveMatchActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void scoreboardLiveOddsCommentsStatisticsAndLineUps() throws Exception {
		final LiveMatchActivity activity = openLiveMatch();
		// The score and the odds come in one wait because both depend on the server's answer.
		StandIn.waitFor("the score and the live odds", () -> "2 - 1".equals(text(activity, R.id.scoreboard_live_left_text))
				&& list(activity).containsAll(List.of("Match result", "Paris SG", "1.45", "Draw", "4.20", "Total goals", "1.90")));
		// the minute of play, from the kick-off the server gives
		assertTrue(text(activity, R.id.scoreboard_live_time_text), text(activity, R.id.scoreboard_live_time_text).matches("6[3-9]'\\d\\d"));

		// isShown is true only when the view and all its ancestors are visible. The test for a
		// match without comments relies on the same check being false.
		StandIn.waitFor("the comments and statistics tabs", () -> activity.findViewById(R.id.tab_stats).isShown() && activity.findViewById(R.id.tab_comments).isShown());
		activity.findViewById(R.id.tab_comments).performClick();
		StandIn.waitFor("the comments", () -> list(activity).containsAll(List.of("12'", "Goal for Paris SG! Mbappe opens the score.")));
		// The count is checked as well as the content, so a missing or duplicated comment row
		// fails.
		assertEquals(4, activity.expandableListView.getExpandableListAdapter().getChildrenCount(0));
		activity.findViewById(R.id.tab_stats).performClick();
		StandIn.waitFor("the statistics", () -> list(activity).containsAll(List.of("Possession (%)", "58%", "42%", "Corners")));

		// The line-ups sit in a second expandable list and are read with the same helper.
		final ExpandableListView teams = (ExpandableListView) activity.findViewById(R.id.live_team_list);
		StandIn.waitFor("the line-ups", () -> shown((AdvancedExpandableListAdapter) teams.getExpandableListAdapter(), teams)
				.containsAll(List.of("K. Mbappe", "D. Payet", "Substitutes", "A. Milik")));
	}

	@Test
	public void aMatchWithoutCommentsOrStatisticsShowsNoSuchTabs() throws Exception {
		// Match 3007 of sport 5 in competition 501 is used for a page with odds only.
		server = StandIn.startServer();
		page = Robolectric.buildActivity(LiveMatchActivity.class,
				IntentFactory.createLiveMatchIntent(RuntimeEnvironment.getApplication(), 3007, 5, "Rugby", 501, "Top 14", false)).setup();
		final LiveMatchActivity activity = page.get();
		StandIn.waitFor("the live odds", () -> list(activity).containsAll(List.of("Toulouse", "1.40")));
		// The looper runs 2 s more after the odds show, so a tab that comes late would still turn
		// the assertion false.
		StandIn.runLooper(2000);
		assertFalse(activity.findViewById(R.id.tab_comments).isShown() || activity.findViewById(R.id.tab_stats).isShown());
	}

	/** A team starred on the scoreboard while an update hands the scoreboard the contestants again (new id objects). */
	@Test
	public void aTeamStarredAsTheContestantsReloadIsStored() throws Exception {
		server = StandIn.startServer();
		// StandIn.logIn builds the page with an account logged in, whose favourites the query
		// below reads as userId 1.
		page = StandIn.logIn(IntentFactory.createLiveMatchIntent(RuntimeEnvironment.getApplication(), 3001, 1, "Football", 101, "Ligue 1", false),
				LiveMatchActivity.class);
		Scoreboard scoreboard = (Scoreboard) page.get().findViewById(R.id.live_match_screen_scoreboard);
		CheckedTextView star = (CheckedTextView) scoreboard.findViewById(R.id.second_generic_match_favorit);
		// The second star's label is trimmed before the comparison.
		StandIn.waitFor("the contestants", () -> star.isShown() && "Marseille".equals(star.getText().toString().trim()));
		// The click is followed at once by onDataChanged, with no wait, so the contestants are
		// replaced while the star's change is still under way.
		star.performClick();
		scoreboard.onDataChanged(List.of(contestant(1, 1001, "Paris SG"), contestant(2, 1002, "Marseille")));
		// Contestant 1002, the second team, must end up stored for the account.
		StandIn.waitFor("the favourite on the server", () -> server.state().row(
				"SELECT 1 FROM UserFavoritesContestants WHERE userId = 1 AND contestantExternalId = 1002") != null);
		// Checked and enabled together: after the reload the star shows the stored choice and can
		// be tapped again.
		StandIn.waitFor("the star on", () -> star.isChecked() && star.isEnabled());
	}

	private static ContestantMatch contestant(int number, int id, String label) {
		// Only the number, the external id, type 1 and the label are set. The ids 1001 and 1002
		// are the same as the ones already shown, so the reload differs only in the objects.
		ContestantMatch contestant = new ContestantMatch();
		contestant.setContestantNum(number);
		contestant.setExternalId(id);
		contestant.setContestantTypeId(1);
		contestant.setContestantLabel(label);
		return contestant;
	}

	@Test
	public void oddsAndScoreChangedOnTheServerShowOnTheOpenPage() throws Exception {
		final LiveMatchActivity activity = openLiveMatch();
		StandIn.waitFor("the live odds", () -> list(activity).contains("1.45"));

		// The odds of selection 300111 and the match's score are changed in the server's state,
		// and server.changed then lets the open page take them up.
		server.state().exec("UPDATE selection SET oddsValue = 1.6 WHERE id = 300111");
		server.state().exec("UPDATE match SET score = '3|1' WHERE id = 3001");
		server.changed();
		// The odds value 1.6 shows as 1.60, and the stored score '3|1' shows as 3 - 1.
		StandIn.waitFor("the new odds and score", () -> list(activity).contains("1.60") && "3 - 1".equals(text(activity, R.id.scoreboard_live_left_text)));
		assertFalse(list(activity).contains("1.45"));
	}

	@Test
	public void aSuspendedMarketShowsAsSuspended() throws Exception {
		final LiveMatchActivity activity = openLiveMatch();
		StandIn.waitFor("the live odds", () -> list(activity).contains("Total goals"));

		// the market rows as the selections query hands them on, Total goals now suspended
		MatrixCursor rows = new MatrixCursor(LiveCursorRows.columnNames);
		// Market status 2 for the open market and 3 for the suspended one, as the waits below bear
		// out.
		rows.addRow(row(30011, "Match result", 2, 300111, "Paris SG", "1.45"));
		rows.addRow(row(30012, "Total goals", 3, 300121, "Over 3.5", "1.90"));
		// The rows go straight to onDataChanged with id 1 and a null second argument, without the
		// server.
		activity.onDataChanged(1, null, rows);
		StandIn.waitFor("the suspended market", () -> list(activity).containsAll(List.of("Match result", "1.45", "Total goals",
				RuntimeEnvironment.getApplication().getString(R.string.advanced_betting_betting_suspended))));
		// A suspended market shows the suspended text in place of its odds, so 1.90 must not
		// appear.
		assertFalse(list(activity).contains("1.90"));
	}

	private static Object[] row(int marketId, String market, int status, int selectionId, String selection, String odds) {
		// Builds a row in LiveCursorRows.columnNames order from name and value pairs, and columns
		// not named stay null. A name missing from columnNames gives index -1 and throws.
		List<String> columns = Arrays.asList(LiveCursorRows.columnNames);
		Object[] row = new Object[columns.size()];
		Object[] values = { "matchId", 3001, "marketId", marketId, "selectionId", selectionId, "categoryId", 1, "sportId", 1,
				"marketCaption", market, "marketStatus", status, "betDisplayMode", 0, "selectionCaption", selection,
				"selectionPosition", 1, "odds", odds, "oddsValue", odds, "oddFormatCode", "eu", "marketIsLive", 1 };
		// The loop steps by two because even slots hold column names and odd slots hold their
		// values.
		for (int i = 0; i < values.length; i += 2) {
			row[columns.indexOf(values[i])] = values[i + 1];
		}
		return row;
	}
}
