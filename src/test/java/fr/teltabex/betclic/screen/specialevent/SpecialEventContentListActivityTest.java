/*
 * Follows Home's special-event banner into the event's list, then opens three of its rows. The
 * ranking screen must show the server's teams and groups. The content page must load the special
 * content URL from the global settings. The special bets row must start the live competition
 * screen for phase 102. Each next screen is built from the intent the previous one started, and
 * back restores the list in Android's lifecycle order.
 */
package fr.teltabex.betclic.screen.specialevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.navigation.IntentFactory;
import fr.teltabex.betclic.screen.home.HomeActivity;
import fr.teltabex.betclic.screen.live.CompetitionPhaseLiveActivity;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/** A tall screen, so that the ranking's list shows all its rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SpecialEventContentListActivityTest {

	private StandInServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	/** Home's special-event banner opens the event's list; its rows open the ranking from the server, the content page and the special bets. */
	@Test
	public void specialEvent() throws Exception {
		server = StandIn.startServer();
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
				IntentFactory.createHomeIntent(RuntimeEnvironment.getApplication())).setup();
		ExpandableListView homeList = (ExpandableListView) home.get().findViewById(R.id.home_screen_expandablelist);
		// The wait ends once StandIn.group gives a non-negative index for the group named
		// specialEvent.
		StandIn.waitFor("the special-event banner", () -> StandIn.group(homeList, "specialEvent") >= 0);
		int group = StandIn.group(homeList, "specialEvent");
		// performItemClick takes a flat position, so the group's first child is packed and then
		// converted before the click.
		homeList.performItemClick(null, homeList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
		home.pause();
		// Home is paused before the list is built and stopped after.
		ActivityController<SpecialEventContentListActivity> list = open(home.get(), SpecialEventContentListActivity.class);
		home.stop();
		ViewGroup rows = (ViewGroup) list.get().findViewById(R.id.advandced_special_event_list);
		assertTrue(row(rows, "Calendar") != null && row(rows, "Champions League special") != null);

		row(rows, "Ranking").performClick();
		list.pause();
		ActivityController<SpecialEventRankingActivity> ranking = open(list.get(), SpecialEventRankingActivity.class);
		ViewGroup table = (ViewGroup) ranking.get().findViewById(R.id.ranking_ist_view_content);
		// The table must show its header, both group names and a team from each group.
		StandIn.waitFor("the ranking of the server", () -> row(table, "Team") != null && row(table, "Group A") != null && row(table, "Paris SG") != null
				&& row(table, "Group B") != null && row(table, "Bayern Munich") != null);
		back(ranking, list);

		row(rows, "Champions League special").performClick();
		list.pause();
		ActivityController<SpecialEventContentActivity> content = open(list.get(), SpecialEventContentActivity.class);
		WebView web = (WebView) content.get().findViewById(R.id.interactive_web_view_screen_content_webview);
		// The content page loads the URL held by the global settings, which must end with
		// "/special-event".
		assertEquals(GlobalSettingsManager.getInstance().getSpecialContentUrl(), shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/special-event"));
		back(content, list);

		row(rows, "Special bets").performClick();
		Intent bets = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(CompetitionPhaseLiveActivity.class.getName(), bets.getComponent().getClassName());
		// The intent must carry competition phase 102 under "competitionPhaseId"; 0 is read when
		// the extra is absent.
		assertEquals(102, bets.getIntExtra("competitionPhaseId", 0));
		// The bets screen itself is never built; only its intent is checked.
		list.pause().stop().destroy();
		home.destroy();
	}

	/** Starts the screen that the previous one started. */
	private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
		// Takes the next recorded intent off from's queue, so each call matches one click that
		// started a screen.
		return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup();
	}

	/** Back from a screen to the one under it. */
	private static void back(ActivityController<?> top, ActivityController<?> under) {
		// Pauses the top screen, brings the one under it back, then stops and destroys the top,
		// the order Android follows on back.
		top.pause();
		under.restart().resume();
		top.stop().destroy();
	}

	/** The child of a view group (a row) holding a text view with this text, or null. */
	private static View row(ViewGroup group, String text) {
		// Only direct children are returned, so the clickable row is found rather than its inner
		// text view.
		for (int i = 0; i < group.getChildCount(); i++) {
			if (shows(group.getChildAt(i), text)) {
				return group.getChildAt(i);
			}
		}
		return null;
	}

	private static boolean shows(View view, String text) {
		// A text view matches only when shown and its text is exactly equal.
		if (view instanceof TextView) {
			return view.isShown() && text.equals(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
