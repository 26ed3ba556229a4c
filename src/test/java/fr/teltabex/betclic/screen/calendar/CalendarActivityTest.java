/*
 * Opens the calendar from Home's tab against a StandIn server and walks its three pages: by day,
 * by sport and the special event. page and rows read a page's ExpandableListView through the pager
 * adapter's fragments, and tap waits for a match row and clicks it. Each started Intent is then
 * checked for the target screen and its extras. Before the app starts, the test moves match 3003
 * to tomorrow on the server, so the by-day page has a known match on the day after today.
 */
package fr.teltabex.betclic.screen.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import fr.teltabex.betclic.ApplicationManager;
import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.screen.bettingslip.SelectionManager;
import fr.teltabex.betclic.screen.calendar.adapters.CalendarPagerAdapter;
import fr.teltabex.betclic.screen.home.HomeActivity;
import fr.teltabex.betclic.screen.live.LiveMatchActivity;
import fr.teltabex.betclic.screen.markets.MatchMarketsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

/** From Home's calendar tab, the matches by day (date strip), by sport and of the special event; a tap opens the match. */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

	/**
	 * Each is set only once the test reaches that step and may stay null if it fails earlier,
	 * which tearDown checks.
	 */
	private StandInServer server;
	private ActivityController<HomeActivity> home;
	private ActivityController<CalendarActivity> calendar;

	@After
	public void tearDown() {
		// The calendar is taken down before Home, the session is cleared, and only then is the
		// server stopped.
		if (calendar != null) {
			calendar.pause().stop().destroy();
		}
		if (home != null) {
			home.destroy();
		}
		ApplicationManager.getInstance().clearSession(true);
		if (server != null) {
			server.stop();
		}
	}

	/** The list of a page of the calendar. */
	private ExpandableListView page(int position) {
		// Returns null while the fragment or its view isn't created yet, so callers can poll it
		// inside waitFor; the list is the first child of the fragment's root view.
		CalendarPagerAdapter pages = (CalendarPagerAdapter) calendar.get().viewPager.getAdapter();
		View root = pages.getFragment(position) == null ? null : pages.getFragment(position).getView();
		return root == null ? null : (ExpandableListView) ((ViewGroup) root).getChildAt(0);
	}

	/** The match ids of the rows of a group of a page. */
	private List<Long> rows(int position, String group) {
		List<Long> ids = new ArrayList<Long>();
		ExpandableListView list = page(position);
		// A missing group gives a negative index, which ends the loop at once and yields an empty
		// list.
		int g = StandIn.group(list, group);
		for (int c = 0; g >= 0 && c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
			ids.add(list.getExpandableListAdapter().getChildId(g, c));
		}
		return ids;
	}

	/** Taps the row of that match in a page's group; returns the intent of the screen it starts. */
	private Intent tap(int position, String group, long matchId) throws Exception {
		// Waits until the match is listed, so the indexOf below finds it; rows is then read again
		// to get the child index to click.
		StandIn.waitFor("match " + matchId + " in " + group, () -> rows(position, group).contains(matchId));
		StandIn.clickChild(page(position), group, rows(position, group).indexOf(matchId));
		return shadowOf(calendar.get()).getNextStartedActivity();
	}

	@Test
	public void matchesByDayBySportAndOfTheSpecialEventOpenTheirScreens() throws Exception {
		server = StandIn.startServer();
		// Whole days since the epoch plus one, back to seconds, plus 43,200 s: midnight UTC
		// tomorrow plus twelve hours. For example, 19,000.4 days gives day 19,001, which is
		// 1,641,686,400 s, then 1,641,729,600 s.
		long tomorrowNoon = (System.currentTimeMillis() / 86400000L + 1) * 86400L + 43200L;
		server.state().exec("UPDATE match SET dateTime = ? WHERE id = 3003", tomorrowNoon);
		home = StandIn.startApp();
		home.get().findViewById(R.id.global_menu_item_calendar_tab).performClick();
		calendar = StandIn.open(home, CalendarActivity.class, false);

		// by day: the day after today holds the match moved there
		calendar.get().findViewById(R.id.calendar_by_day).performClick();
		// The strip's next button lives inside the page, so finding it shows the strip is laid
		// out.
		StandIn.waitFor("the date strip", () -> page(0) != null && page(0).findViewById(R.id.next_btn) != null);
		// The strip starts on the day last chosen, so it is rewound first; one step from the first
		// day then reaches the day after today.
		firstDay(page(0));
		page(0).findViewById(R.id.next_btn).performClick();
		Intent sb2 = tap(0, "prelive", 3003);
		assertEquals(MatchMarketsActivity.class.getName(), sb2.getComponent().getClassName());
		assertEquals(3003, sb2.getIntExtra("matchId", 0));
		// its odds cell reaches the betting slip
		ExpandableListView day = page(0);
		// The row view is built straight from the adapter so its first odds button can be clicked
		// without scrolling; the click must put selection 300311 in the slip.
		day.getExpandableListAdapter().getChildView(StandIn.group(day, "prelive"), rows(0, "prelive").indexOf(3003L), false, null, day)
				.findViewById(R.id.selections_block_selection_1_layout).findViewById(R.id.selection_button).performClick();
		assertTrue(SelectionManager.getInstance().containsSelection(300311, false));

		// by sport: tennis, its live match
		calendar.get().findViewById(R.id.calendar_by_sport).performClick();
		StandIn.waitFor("the sports", () -> page(1) != null && sportCell("Tennis") != null);
		sportCell("Tennis").performClick();
		// A filled currentDate text shows the tennis days have loaded before the strip is rewound.
		StandIn.waitFor("the tennis days", () -> ((TextView) page(1).findViewById(R.id.currentDate)).length() > 0);
		firstDay(page(1));
		// The by-sport page is index 1, and a live row opens LiveMatchActivity with liveMatchId
		// rather than matchId.
		Intent lb1 = tap(1, "live", 3004);
		assertEquals(LiveMatchActivity.class.getName(), lb1.getComponent().getClassName());
		assertEquals(3004, lb1.getIntExtra("liveMatchId", 0));

		// the special event: the highlighted competition's matches
		calendar.get().findViewById(R.id.calendar_special_event).performClick();
		// The special event tab shows the name of the highlighted competition.
		assertEquals("Champions League", ((TextView) calendar.get().findViewById(R.id.calendar_special_event)).getText().toString());
		sb2 = tap(2, "prelive", 3003);
		assertEquals(MatchMarketsActivity.class.getName(), sb2.getComponent().getClassName());
		// From the special event page, the intent also carries the competition phase, 102 for this
		// match.
		assertEquals(102, sb2.getIntExtra("competitionPhaseId", 0));
	}

	/** Goes back to the first day of the strip of a page (the strips start on the day last chosen). */
	private static void firstDay(ExpandableListView page) {
		// Stops only once the previous button is disabled, so it relies on the strip disabling it
		// on its first day.
		View previous = page.findViewById(R.id.previous_btn);
		while (previous.isEnabled()) {
			previous.performClick();
		}
	}

	/** The cell of the sport strip (by sport page) that shows that sport. */
	private View sportCell(String sport) {
		// Only the by-sport page has this strip; null comes back while it isn't laid out, which
		// keeps waitFor polling.
		ViewGroup strip = (ViewGroup) page(1).findViewById(R.id.calendar_items_container);
		for (int i = 0; strip != null && i < strip.getChildCount(); i++) {
			TextView name = (TextView) strip.getChildAt(i).findViewById(R.id.sport_name);
			if (name != null && sport.equals(name.getText().toString())) {
				return strip.getChildAt(i);
			}
		}
		return null;
	}
}
