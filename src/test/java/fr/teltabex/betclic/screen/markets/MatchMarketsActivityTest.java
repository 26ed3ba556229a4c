/*
 * Opens MatchMarketsActivity under Robolectric for match 3002 against the StandIn server. It
 * checks the pager of the competition's matches, each page's market list and odds, the slip, the
 * favourite stars in the header and the category filter. open builds the activity logged in or not
 * and waits until the pager holds two matches. page reaches a page's list through
 * MarketPagerAdapter's fragment, and titles and column give the shown group titles and the
 * expected server values. tearDown destroys the activity, clears the session and removes the
 * market favourite the second test stores for sport 1.
 */
package fr.teltabex.betclic.screen.markets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import fr.teltabex.betclic.ApplicationManager;
import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.navigation.IntentFactory;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import fr.teltabex.betclic.screen.HorizontalListView;
import fr.teltabex.betclic.screen.bettingslip.SelectionManager;
import fr.teltabex.betclic.screen.live.FavoriteStore;
import fr.teltabex.betclic.screen.markets.pager.MarketPagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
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

/** A match's markets (SB2) from the server, with their categories and odds, paging through the competition's matches. */
@RunWith(RobolectricTestRunner.class)
public class MatchMarketsActivityTest {

	private StandInServer server;
	private ActivityController<MatchMarketsActivity> sb2;

	@After
	public void tearDown() {
		if (sb2 != null) {
			sb2.pause().stop().destroy();
		}
		ApplicationManager.getInstance().clearSession(true);
		// The second test stores 'Match result' for sport 1 in FavoriteStore, and it is removed
		// here so later tests start without it.
		FavoriteStore.getInstance(0).removeFavorite("Match result", 1);
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Opens SB2 on match 3002 (Ligue 1) with the intent a tap in SB1 builds, after the plain account's login if asked;
	 * returns the pager once it shows the matches.
	 */
	private ViewPager open(boolean loggedIn) throws Exception {
		if (!loggedIn) {
			// a new user, as from the launcher: the app keeps an account's id after its logout, as in an earlier test
			Field authentication = AuthenticationManager.class.getDeclaredField("instance");
			authentication.setAccessible(true);
			authentication.set(null, null);
		}
		server = StandIn.startServer();
		// The arguments are match 3002, sport 1 and competition 101 with its label.
		Intent intent = IntentFactory.createMatchMarketsIntent(RuntimeEnvironment.getApplication(), 3002, 1, 101, "Ligue 1");
		sb2 = loggedIn ? StandIn.logIn(intent, MatchMarketsActivity.class) : Robolectric.buildActivity(MatchMarketsActivity.class, intent).setup();
		ViewPager pager = (ViewPager) sb2.get().findViewById(R.id.live_screen_pager);
		// The pager must show this match and the competition's next one, 3008, before any page is
		// read.
		StandIn.waitFor("the matches", () -> pager.getAdapter().getCount() == 2 && pager.getVisibility() == View.VISIBLE);
		return pager;
	}

	/** The market list of a page of the pager. */
	private static ExpandableListView page(ViewPager pager, int position) {
		// getView is null until the fragment has a view, so this is only reached after open's
		// wait.
		return (ExpandableListView) ((MarketPagerAdapter) pager.getAdapter()).getFragment(position).getView()
				.findViewById(R.id.live_screen_expandablelist);
	}

	private static List<String> titles(ExpandableListView list) {
		List<String> titles = new ArrayList<String>();
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			titles.add(((ExpandableGroup) list.getExpandableListAdapter().getGroup(g)).getTitle());
		}
		return titles;
	}

	private List<String> column(String sql, String column) throws Exception {
		List<String> values = new ArrayList<String>();
		for (Map<String, Object> row : server.state().rows(sql)) {
			// String.valueOf turns a null column into "null" instead of failing.
			values.add(String.valueOf(row.get(column)));
		}
		return values;
	}

	private static View child(ExpandableListView list, int group, int child) {
		return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
	}

	@Test
	public void theMatchsMarketsWithTheirOddsAndTheCompetitionsNextMatch() throws Exception {
		ViewPager pager = open(true);
		assertEquals(0, pager.getCurrentItem());
		// The expected titles are the market captions in position order.
		List<String> markets = column("SELECT caption FROM market WHERE matchId = 3002 ORDER BY position", "caption");
		StandIn.waitFor("the markets", () -> titles(page(pager, 0)).equals(markets));
		ExpandableListView list = page(pager, 0);
		// Market 30021 is group 0, whose odds are compared row by row.
		List<String> odds = column("SELECT odds FROM SB2SelectionsDetailsTable WHERE marketId = 30021 AND oddFormatCode = 'eu'"
				+ " ORDER BY selectionPosition", "odds");
		for (int c = 0; c < odds.size(); c++) {
			assertEquals(odds.get(c), ((TextView) child(list, 0, c).findViewById(R.id.live_markets_screen_selection_cell_button)).getText().toString());
		}
		// A tap on the first odds button puts selection 300211 in the slip.
		child(list, 0, 0).findViewById(R.id.live_markets_screen_selection_cell_button).performClick();
		assertTrue(SelectionManager.getInstance().containsSelection(300211, false));
		// the match's contestants (getContestants) named on their favourite stars
		View header = (View) list.getParent();
		StandIn.waitFor("the contestants", () -> header.findViewById(R.id.favorit_content).getVisibility() == View.VISIBLE);
		assertEquals("Lyon", ((TextView) header.findViewById(R.id.first_match_favorit)).getText().toString());
		assertEquals("Monaco", ((TextView) header.findViewById(R.id.second_match_favorit)).getText().toString());
		// Logged in, the caption is gone and the stars show. The logged-out test checks the
		// reverse.
		assertEquals(View.GONE, header.findViewById(R.id.markets_screen_match_caption_text).getVisibility());
		// a star adds its team to the account's favourites on the server, a second tap removes it
		CheckedTextView lyon = (CheckedTextView) header.findViewById(R.id.first_match_favorit);
		assertFalse(lyon.isChecked());
		// Contestant 1003 is the first star's team, stored for user 1.
		String stored = "SELECT 1 FROM UserFavoritesContestants WHERE userId = 1 AND contestantExternalId = 1003";
		lyon.performClick();
		// The server row and the star's state are waited on together, so the star is checked and
		// can be tapped again before the second tap.
		StandIn.waitFor("the favourite on the server", () -> server.state().row(stored) != null && lyon.isChecked() && lyon.isEnabled());
		lyon.performClick();
		StandIn.waitFor("the favourite removed", () -> server.state().row(stored) == null && !lyon.isChecked() && lyon.isEnabled());

		pager.setCurrentItem(1);
		List<String> next = column("SELECT caption FROM market WHERE matchId = 3008 ORDER BY position", "caption");
		// Paging to item 1 shows match 3008's markets in their position order.
		StandIn.waitFor("the next match's markets", () -> titles(page(pager, 1)).equals(next));
	}

	@Test
	public void marketsFollowTheServersOrderAndTheChosenCategoryOrFavourites() throws Exception {
		ViewPager pager = open(false);
		StandIn.waitFor("the markets", () -> titles(page(pager, 0)).equals(Arrays.asList("Match result", "Both teams score")));
		// logged out, the header shows the caption and no favourite star
		View header = (View) page(pager, 0).getParent();
		assertEquals("Lyon - Monaco", ((TextView) header.findViewById(R.id.markets_screen_match_caption_text)).getText().toString());
		assertEquals(View.GONE, header.findViewById(R.id.favorit_content).getVisibility());
		// The expression 3 - position swaps positions 1 and 2, so the first market moves to 2 and
		// the second to 1.
		server.state().exec("UPDATE market SET position = 3 - position WHERE matchId = 3002");
		server.changed();
		StandIn.waitFor("the new order", () -> titles(page(pager, 0)).equals(Arrays.asList("Both teams score", "Match result")));

		ExpandableListView list = page(pager, 0);
		HorizontalListView categories = (HorizontalListView) ((View) list.getParent()).findViewById(R.id.horizontal_filter);
		// Category id 2 filters at once: the titles are asserted without a wait.
		categories.setItemChecked(categories.getItemPositionForId(2L), true);
		assertEquals(Arrays.asList("Both teams score"), titles(list));

		// the star of a market keeps it among the sport's favourites, the favourites category shows it alone
		categories.setItemChecked(categories.getItemPositionForId(-1L), true);
		// Category -1 shows every market again, so the group index of Match result can be found.
		int result = titles(list).indexOf("Match result");
		((AdvancedExpandableListAdapter) list.getExpandableListAdapter()).getGroupView(result, true, null, list)
				.findViewById(R.id.fake_favorites_clic).performClick();
		// The star stores the market's caption in the favourites of sport 1.
		assertEquals(Arrays.asList("Match result"), FavoriteStore.getInstance(0).getFavorites(1));
		// Category -3 then lists only the stored favourites.
		categories.setItemChecked(categories.getItemPositionForId(-3L), true);
		assertEquals(Arrays.asList("Match result"), titles(list));
	}

	@Test
	public void aScreenAskedForWithoutItsIdsIsRefused() {
		Context context = RuntimeEnvironment.getApplication();
		// Each factory refuses a zero id: here the competition phase for the live intent.
		assertThrows(IllegalArgumentException.class, () -> IntentFactory.createCompetitionPhaseLiveIntent(context, 0, 1, "Ligue 1"));
		// A zero match id.
		assertThrows(IllegalArgumentException.class, () -> IntentFactory.createMatchMarketsIntent(context, 0, 1, 101, "Ligue 1"));
		// A zero sport id.
		assertThrows(IllegalArgumentException.class, () -> IntentFactory.createMatchMarketsIntent(context, 3002, 0, 101, "Ligue 1"));
		// A zero competition id.
		assertThrows(IllegalArgumentException.class, () -> IntentFactory.createMatchMarketsIntent(context, 3002, 1, 0, "Ligue 1"));
		// A zero competition phase id.
		assertThrows(IllegalArgumentException.class, () -> IntentFactory.createCompetitionPhaseMarketsIntent(context, 0, true));
	}
}
