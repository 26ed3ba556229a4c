/*
 * Checks the home screen's sections against a local server's rows. The first test counts the live
 * matches and top-bet markets on the server and waits until the screen's expandable list has
 * groups of those sizes. It then taps rows through two helpers and reads the intent each tap
 * starts. The helpers find a group through StandIn.group by its id and work on that group's first
 * child. Each test starts its own server and home controller in the fields, which the @After
 * method closes if they are set.
 */
package fr.teltabex.betclic.screen.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.navigation.IntentFactory;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import fr.teltabex.betclic.screen.live.LiveMatchActivity;
import fr.teltabex.betclic.screen.markets.MatchMarketsActivity;
import fr.teltabex.betclic.screen.ui.model.MatchBean;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

/**
 * Home filled from the stand-in server's rows; a tap on a row opens the screen the code names.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private StandInServer server;
	private ActivityController<HomeActivity> home;

	@After
	public void tearDown() {
		// Each test sets up the server and home itself, so teardown checks for null in case a test
		// failed before that.
		if (home != null) {
			home.get().finish();
			home.pause().stop().destroy();
		}
		if (server != null) {
			server.stop();
		}
	}

	/** Taps the first row of a group; returns the intent of the screen it starts. */
	private Intent tapFirstRow(ExpandableListView list, String id) {
		int g = StandIn.group(list, id);
		// performItemClick takes a position in the flattened list, so the child's flat position is
		// derived from its packed group and child position; no view is passed.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 0)),
				list.getExpandableListAdapter().getChildId(g, 0));
		// The shadow records the intent of the activity the tap started, which is how the tap's
		// target is checked.
		return shadowOf(home.get()).getNextStartedActivity();
	}

	private MatchBean firstRow(ExpandableListView list, String id) {
		// The group's own adapter holds its rows as MatchBean items; item 0 is the row that
		// tapFirstRow taps.
		return (MatchBean) ((ExpandableGroup) list.getExpandableListAdapter().getGroup(StandIn.group(list, id))).getAdapter().getItem(0);
	}

	@Test
	public void sectionsFromTheServerAndRowsOpenTheirScreens() throws Exception {
		server = StandIn.startServer();
		home = Robolectric.buildActivity(HomeActivity.class, IntentFactory.createHomeIntent(RuntimeEnvironment.getApplication())).setup();
		ExpandableListView list = (ExpandableListView) home.get().findViewById(R.id.home_screen_expandablelist);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Counted before the wait, these are the sizes the live and top-bet groups must reach.
		int live = server.state().rows("SELECT id FROM match WHERE status = 1").size();
		int topBets = server.state().rows("SELECT id FROM market WHERE topBet = 1").size();
		// Each group is looked up again on every check, because its index stays below 0 until the
		// group exists; the carousel must also hold 3 items.
		StandIn.waitFor("the sections", () -> StandIn.group(list, "live") >= 0 && adapter.getChildrenCount(StandIn.group(list, "live")) == live
				&& StandIn.group(list, "topBets") >= 0 && adapter.getChildrenCount(StandIn.group(list, "topBets")) == topBets
				&& StandIn.group(list, "lastMinute") >= 0 && StandIn.group(list, "specialEvent") >= 0 && home.get().carouselGallery.getCount() == 3);

		MatchBean liveRow = firstRow(list, "live");
		// The first live row's match has status 1 on the server.
		assertEquals(1, server.state().row("SELECT status FROM match WHERE id = ?", liveRow.matchId).get("status"));
		Intent liveMatch = tapFirstRow(list, "live");
		assertEquals(LiveMatchActivity.class.getName(), liveMatch.getComponent().getClassName());
		// The live match screen receives the row's match id in liveMatchId; 0 is what a missing
		// extra gives.
		assertEquals((int) liveRow.matchId, liveMatch.getIntExtra("liveMatchId", 0));

		MatchBean topBet = firstRow(list, "topBets");
		Intent markets = tapFirstRow(list, "topBets");
		assertEquals(MatchMarketsActivity.class.getName(), markets.getComponent().getClassName());
		assertEquals((int) topBet.matchId, markets.getIntExtra("matchId", 0));
		// The top-bet row's match has its main market flagged as a top bet.
		assertEquals(1, server.state().row("SELECT topBet FROM market WHERE matchId = ? AND main = 1", topBet.matchId).get("topBet"));

		// the row's competition header opens the competition's screen under its name
		adapter.getChildView(StandIn.group(list, "topBets"), 0, false, null, list).findViewById(R.id.home_screen_header_event_layout).performClick();
		// The competition screen is named by the caption of the row's competition phase on the
		// server.
		Intent competition = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(server.state().row("SELECT caption FROM competition WHERE id = ?", topBet.competitionPhaseId).get("caption"),
				competition.getStringExtra("competitionTitle"));
	}

	/** Logged in, "My favourites" lists the coming matches of the account's favourite competition (Ligue 1) and team (Paris SG). */
	@Test
	public void myFavouritesAreTheAccountsOwn() throws Exception {
		server = StandIn.startServer();
		home = StandIn.logIn(IntentFactory.createHomeIntent(RuntimeEnvironment.getApplication()), HomeActivity.class);
		ExpandableListView list = (ExpandableListView) home.get().findViewById(R.id.home_screen_expandablelist);
		StandIn.waitFor("the favourites", () -> {
			// A missing group gives a null adapter, and so an empty set, which keeps the wait
			// going.
			int g = StandIn.group(list, "favoriteBets");
			Adapter rows = g < 0 ? null : ((ExpandableGroup) list.getExpandableListAdapter().getGroup(g)).getAdapter();
			Set<Integer> matches = new HashSet<Integer>();
			for (int c = 0; rows != null && c < rows.getCount(); c++) {
				matches.add(((MatchBean) rows.getItem(c)).matchId);
			}
			// Set.of compares without order, so the two match ids may come in any order.
			return matches.equals(Set.of(3002, 3008));
		});
	}
}
