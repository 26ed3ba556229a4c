/*
 * Drives LiveActivity under Robolectric against a StandIn server and checks what the Live tab
 * draws. openLive starts the server and builds the activity from the Live intent, and it sets the
 * two fields that tearDown winds down. Each test then reads the screen and taps it. shown walks
 * the expandable adapter's groups and child views, texts walks a view tree, and the tap helpers
 * send a down and an up event at a child's centre. shown and texts are package-visible and reused
 * by LiveMatchActivityTest.
 */
package fr.teltabex.betclic.screen.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.navigation.IntentFactory;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import fr.teltabex.betclic.screen.ui.AlerteDialogMultiplexTutorial;
import fr.teltabex.betclic.screen.ui.SlidingDrawer;
import fr.teltabex.betclic.screen.ui.model.MultiplexCompetitionPhaseSettingsBean;
import fr.teltabex.betclic.screen.ui.model.MultiplexSportSettingsBean;
import fr.teltabex.betclic.screen.ui.model.MultiplexSportSettingsListBean;
import fr.teltabex.betclic.screen.tutorial.TutorialPreferences;
import fr.teltabex.betclic.util.ObjectCodec;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

/** The Live tab (live matches by competition, upcoming ones, sport filter, multiplex in landscape). */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

	/**
	 * Set by openLive; tearDown stops it when it is not null.
	 */
	private StandInServer server;
	/**
	 * Reassigned by the tutorial test, so tearDown only winds down the last activity built.
	 */
	private ActivityController<LiveActivity> live;

	@After
	public void tearDown() {
		// The finally stops the server even when winding the activity down throws.
		try {
			if (live != null) {
				// setup left the activity resumed, so it is taken down in lifecycle order: pause,
				// stop, destroy.
				live.pause().stop().destroy();
			}
		} finally {
			if (server != null) {
				server.stop();
			}
		}
	}

	private LiveActivity openLive() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		server = StandIn.startServer();
		// setup runs create through resume and makes the activity visible, so the list and the
		// filter strip exist when a test reads them.
		live = Robolectric.buildActivity(LiveActivity.class, IntentFactory.createLiveIntent(app)).setup();
		return live.get();
	}

	@Test
	public void liveMatchesByCompetitionAndUpcomingOnesWithTheirOdds() throws Exception {
		final LiveActivity activity = openLive();
		// containsAll ignores order, so each string only has to appear somewhere among the group
		// titles and the row texts.
		StandIn.waitFor("the live and the upcoming matches", () -> shown(activity.expandableListAdapter, activity.expandableListView)
				.containsAll(List.of("Ligue 1", "Paris SG - Marseille", "2 - 1", "Roland-Garros", "R. Nadal - N. Djokovic", "Top 14",
						"Lyon - Monaco", "2.10", "3.40", "3.30")));
		// No wait is needed here because texts falls back on the adapter when the strip has no
		// laid-out children yet.
		assertTrue(texts(activity.filterList).containsAll(List.of("All sports", "Football", "Tennis", "Basketball", "Rugby")));

		// a tap on a live match opens its page
		ExpandableListView list = activity.expandableListView;
		// A lookup by title keeps the test independent of the order the server gives the groups.
		int group = groupTitled(activity.expandableListAdapter, "Ligue 1");
		// performItemClick takes a flat position, so the group's first child is packed and then
		// turned into a flat index. For example, the first child of an expanded group 0 is flat
		// position 1.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
		list.performItemClick(list, flat, activity.expandableListAdapter.getChildId(group, 0));
		// getNextStartedActivity returns the intent passed to startActivity, so the test reads the
		// extras without launching the page.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LiveMatchActivity.class.getName(), next.getComponent().getClassName());
		// These are the same match and sport ids that LiveMatchActivityTest opens the page with.
		assertEquals(3001, next.getIntExtra("liveMatchId", 0));
		assertEquals(1, next.getIntExtra("liveSportType", 0));
	}

	@Test
	public void theSportFilterKeepsOnlyThatSportsMatches() throws Exception {
		final LiveActivity activity = openLive();
		StandIn.waitFor("the filter strip", () -> texts(activity.filterList).contains("Tennis"));
		tap(activity.filterList, "Tennis");
		// The test first waits for the other sport's match to go, because the full list already
		// holds the tennis matches and the next wait alone would pass before the filter applies.
		StandIn.waitFor("the other sports left out", () -> !shown(activity.expandableListAdapter, activity.expandableListView).contains("Paris SG - Marseille"));
		StandIn.waitFor("the tennis matches", () -> shown(activity.expandableListAdapter, activity.expandableListView)
				.containsAll(List.of("Roland-Garros", "R. Nadal - N. Djokovic", "R. Federer - A. Murray")));
		List<String> shown = shown(activity.expandableListAdapter, activity.expandableListView);
		// The whole list is the failure message, so a failure shows everything drawn.
		assertFalse(shown.toString(), shown.contains("Ligue 1") || shown.contains("Lyon - Monaco") || shown.contains("Top 14"));
	}

	@Test
	public void theMultiplexTutorialShowsOnlyOnce() throws Exception {
		// Resets the tutorial flag so this first opening shows the dialog, whatever an earlier
		// test stored.
		TutorialPreferences.getInstance(RuntimeEnvironment.getApplication()).setMultiplexTutorial(false);
		LiveActivity activity = openLive();
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof AlerteDialogMultiplexTutorial);
		// The first activity is taken down by hand here, because the field is reused just below.
		live.pause().stop().destroy();

		// Same intent and same preferences, so no dialog on this second opening means the first
		// one recorded that the tutorial was seen.
		live = Robolectric.buildActivity(LiveActivity.class, IntentFactory.createLiveIntent(RuntimeEnvironment.getApplication())).setup();
		assertNull(live.get().getSupportFragmentManager().findFragmentByTag("dialog"));
	}

	@Test
	public void turningThePhoneShowsTheMultiplexWhoseDrawerChoiceIsKept() throws Exception {
		LiveActivity activity = openLive();
		// The orientation callback gets 0 and then 90 degrees. At 90 the activity asks for reverse
		// landscape.
		activity.onScreenOrientationChanged(0);
		activity.onScreenOrientationChanged(90);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
		// Requesting an orientation does not change the configuration, so the land qualifier and
		// configurationChange move the activity to its landscape layout, and visible attaches the
		// window again.
		RuntimeEnvironment.setQualifiers("+land");
		live.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration())).visible();
		// The activity is read again because the configuration change may replace the instance.
		final LiveActivity multiplex = live.get();

		// This list exists only in the landscape layout.
		final ExpandableListView list = (ExpandableListView) multiplex.findViewById(R.id.multiplex_live_screen_expandablelist);
		final AdvancedExpandableListAdapter adapter = (AdvancedExpandableListAdapter) list.getExpandableListAdapter();
		StandIn.waitFor("the live matches by sport", () -> shown(adapter, list).containsAll(List.of("Football", "Paris SG - Marseille", "1.45",
				"Tennis", "R. Nadal - N. Djokovic", "Rugby", "Toulouse - Clermont")));

		SlidingDrawer drawer = (SlidingDrawer) multiplex.findViewById(R.id.sliding_drawer);
		// A real touch on the handle, not performClick, so the drawer goes through its own touch
		// handling.
		tap((ViewGroup) drawer, drawer.getHandle());
		StandIn.waitFor("the drawer open", drawer::isOpened);
		final ListView competitions = (ListView) multiplex.findViewById(R.id.settings_list);
		StandIn.waitFor("the competitions", () -> texts(competitions).containsAll(List.of("Football", "Ligue 1", "Tennis", "Roland-Garros")));
		// The first tap unchecks this competition.
		tapRow(competitions, "Ligue 1");
		StandIn.waitFor("Ligue 1 left out", () -> !shown(adapter, list).contains("Paris SG - Marseille"));
		assertTrue(shown(adapter, list).contains("R. Nadal - N. Djokovic"));
		// Phase 101 of sport 1 is the competition just tapped. Its saved state is read back from
		// the preferences.
		StandIn.waitFor("the choice kept", () -> !savedPhaseChecked(1, 101));

		// A second tap on the same row checks it again, and both the list and the saved settings
		// must follow.
		tapRow(competitions, "Ligue 1");
		StandIn.waitFor("Ligue 1 back", () -> shown(adapter, list).contains("Paris SG - Marseille") && savedPhaseChecked(1, 101));
	}

	/** Whether the multiplex settings saved in the preferences have this competition checked. */
	private static boolean savedPhaseChecked(int sportId, int phaseId) throws Exception {
		// Reads the settings that ObjectCodec serialized, under the key
		// PreferenceMultiplexSettings of the file shared_data_preference.
		String saved = RuntimeEnvironment.getApplication().getSharedPreferences("shared_data_preference", 0).getString("PreferenceMultiplexSettings", null);
		for (MultiplexSportSettingsBean sport : ((MultiplexSportSettingsListBean) ObjectCodec.deserialize(saved)).getSports()) {
			for (MultiplexCompetitionPhaseSettingsBean phase : sport.getCompetitionPhases()) {
				// Both ids must match, so every phase of every sport is visited until one does.
				if (sport.getSportId() == sportId && phase.getCompetitionPhaseId() == phaseId) {
					return phase.isChecked();
				}
			}
		}
		// A phase missing from the saved settings fails the test instead of counting as unchecked.
		throw new AssertionError("competition " + phaseId + " not saved");
	}

	/**
	 * Returns the index of the first group whose title equals the text exactly. A group with no
	 * such title fails the test.
	 */
	private static int groupTitled(AdvancedExpandableListAdapter adapter, String title) {
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			if (title.equals(((ExpandableGroup) adapter.getGroup(g)).getTitle())) {
				return g;
			}
		}
		throw new AssertionError("no group " + title);
	}

	/** The group titles and the texts of every row of a list, as its adapter draws them. */
	static List<String> shown(AdvancedExpandableListAdapter adapter, ExpandableListView list) {
		// Groups are read whether or not they are expanded, because each child view comes from the
		// adapter, not from the list's laid-out rows. For example, a group with two matches gives
		// its title and then each row's texts.
		List<String> texts = new ArrayList<String>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			texts.add(((ExpandableGroup) adapter.getGroup(g)).getTitle());
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				// With a null convertView the adapter builds a new row on each call.
				texts.addAll(texts(adapter.getChildView(g, c, false, null, list)));
			}
		}
		return texts;
	}

	/**
	 * Text is collected depth-first: a TextView's own text comes first, then whatever its children
	 * hold.
	 */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		// The adapter path is taken only while nothing is laid out. Once the strip has children
		// the else branch reads them, so no row is counted twice.
		if (view instanceof AdapterView && ((AdapterView<?>) view).getChildCount() == 0 && ((AdapterView<?>) view).getAdapter() != null) {
			// a strip not laid out yet: its rows as its adapter draws them
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				// The strip is passed as parent for the row the adapter builds.
				texts.addAll(texts(adapter.getView(i, null, (ViewGroup) view)));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/**
	 * Only laid-out rows are searched, so the row must be on screen.
	 */
	private static void tapRow(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				// getPositionForView maps the child back to its adapter position, which differs
				// from the child index once the list has scrolled.
				int position = list.getPositionForView(list.getChildAt(i));
				list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** A finger's tap on the child of a strip that shows this text. */
	private static void tap(ViewGroup strip, String text) {
		// Only direct children are searched, and the first child holding the text gets the tap.
		for (int i = 0; i < strip.getChildCount(); i++) {
			if (texts(strip.getChildAt(i)).contains(text)) {
				tap(strip, strip.getChildAt(i));
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	static void tap(ViewGroup parent, View child) {
		// getLeft and getRight are relative to the parent, so this is the child's centre in the
		// parent's coordinates. For example, left 0 and right 100 give x = 50.
		float x = (child.getLeft() + child.getRight()) / 2f;
		float y = (child.getTop() + child.getBottom()) / 2f;
		long now = SystemClock.uptimeMillis();
		// The down and up events come 50 ms apart at the same point, well under the long-press
		// timeout, so the parent sees a plain tap.
		parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// past the wait for a second tap
		StandIn.runLooper(ViewConfiguration.getDoubleTapTimeout() + 50);
	}
}
