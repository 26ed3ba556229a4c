/*
 * Drives the misc list screen under Robolectric against a server started for the test, following
 * two of its rows. The terms row opens MiscWebViewActivity, whose loaded URL must match the
 * server's stored setting. The help row starts MiscExpandableListActivity, whose local sections
 * must appear. Robolectric only records started activities, so each next screen is built by hand
 * from the intent the list started. The list is paused, restarted and stopped around it in the
 * order Android would use.
 */
package fr.teltabex.betclic.screen.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.navigation.IntentFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MiscListActivityTest {

	/**
	 * Assigned inside the test, so it stays null if startServer throws first.
	 */
	private StandInServer server;

	@After
	public void tearDown() {
		// The null check keeps a failed start from turning into a second error in tearDown.
		if (server != null) {
			server.stop();
		}
	}

	/** A row of the information list opens the page whose URL the server's misc answer gives; the help center is local. */
	@Test
	public void informationPages() throws Exception {
		server = StandIn.startServer();
		ActivityController<MiscListActivity> list = Robolectric.buildActivity(MiscListActivity.class,
				IntentFactory.createMiscListIntent(RuntimeEnvironment.getApplication())).setup();
		ViewGroup rows = (ViewGroup) list.get().findViewById(R.id.advandced_misc_list);
		row(rows, "Terms and conditions").performClick();
		// The list is paused before the next screen is built, as Android pauses one screen before
		// the next one resumes.
		list.pause();
		ActivityController<MiscWebViewActivity> page = Robolectric.buildActivity(MiscWebViewActivity.class,
				shadowOf(list.get()).getNextStartedActivity()).setup();
		WebView web = (WebView) page.get().findViewById(R.id.misc_web_view_screen_content_webview);
		// The URL is not necessarily loaded when setup returns, so the test waits until a load is
		// recorded.
		StandIn.waitFor("the page of the server's URL", () -> shadowOf(web).getLastLoadedUrl() != null);
		// The expected URL is read from the server's own state: the termsConditionsContentURL
		// setting with "{web}" replaced by web(), so the address is not written in the test.
		assertEquals(server.state().row("SELECT replace(value, '{web}', web()) AS url FROM setting WHERE name = 'termsConditionsContentURL'")
				.get("url"), shadowOf(web).getLastLoadedUrl());
		page.pause();
		// Back to the list: it is restarted and resumed before the page is stopped and destroyed.
		list.restart().resume();
		page.stop().destroy();

		row(rows, "Help center").performClick();
		Intent help = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(MiscExpandableListActivity.class.getName(), help.getComponent().getClassName());
		list.pause();
		ActivityController<MiscExpandableListActivity> helpCenter = Robolectric.buildActivity(MiscExpandableListActivity.class, help).setup();
		// The sections are found by their visible text among the expandable list's children.
		StandIn.waitFor("the local help sections", () -> row((ViewGroup) helpCenter.get().findViewById(R.id.misc_screen_expandablelist),
				"How do I place a bet?") != null);
		helpCenter.pause().stop().destroy();
		list.stop().destroy();
	}

	/** The child of a view group (a row) holding a text view with this text, or null. */
	static View row(ViewGroup group, String text) {
		// Only direct children are returned, so the result is the whole row, not the text view
		// inside it; the first matching child wins.
		for (int i = 0; i < group.getChildCount(); i++) {
			if (shows(group.getChildAt(i), text)) {
				return group.getChildAt(i);
			}
		}
		return null;
	}

	private static boolean shows(View view, String text) {
		// A text view matches only when shown and its text is exactly equal, so hidden rows and
		// partial matches are skipped.
		if (view instanceof TextView) {
			return view.isShown() && text.equals(((TextView) view).getText().toString());
		}
		// Groups are searched depth-first; views of any other kind never match.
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
