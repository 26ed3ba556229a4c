/*
 * Exercises the promotion page reached from Home's sliding menu. The page must load the
 * server-supplied promotion URL, and its invoke: challenge links must subscribe the user on the
 * server. When the user is logged out, the link must first go through the login screen.
 * Robolectric does not run the page's HTML, so a tap on a link is made by calling the WebView
 * client's shouldOverrideUrlLoading directly. Results are read from the server's tables and from
 * the latest dialog's message.
 */
package fr.teltabex.betclic.screen.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.screen.LoginActivity;
import fr.teltabex.betclic.navigation.IntentFactory;
import fr.teltabex.betclic.screen.home.HomeActivity;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PromotionPageActivityTest {

	/**
	 * Returns a row once user 1 has subscribed to promotion content 1; both tests wait on it.
	 */
	private static final String SUBSCRIBED = "SELECT 1 FROM promotionSubscription WHERE userId = 1 AND promotionContentId = 1";

	private StandInServer server;

	@After
	public void tearDown() {
		// Logs out before stopping the server, so the logged-out test does not inherit a session.
		AuthenticationManager.getInstance().logout();
		if (server != null) {
			server.stop();
		}
	}

	/** The menu's promotions row opens the server's promotion page; its challenge link subscribes the user on the server. */
	@Test
	public void joinChallenge() throws Exception {
		server = StandIn.startServer();
		ActivityController<HomeActivity> home = StandIn.logIn(IntentFactory.createHomeIntent(RuntimeEnvironment.getApplication()),
				HomeActivity.class);
		ActivityController<PromotionPageActivity> page = openFromMenu(home);
		WebView web = (WebView) page.get().findViewById(R.id.interactive_web_view_screen_content_webview);
		// The page loads the URL held by the global settings, which must end with "/promotions".
		assertEquals(GlobalSettingsManager.getInstance().getPromotionUrl(), shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/promotions"));
		// the page offers the promotions of the server's data
		assertTrue(new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8)
				.contains("<a href=\"invoke:participateToChallengeId:2\">"));

		// True means the app handled the invoke: link itself instead of loading it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "invoke:participateToChallengeId:1"));
		StandIn.waitFor("the subscription on the server", () -> server.state().row(SUBSCRIBED) != null);
		// message() is checked for null first because no dialog may be showing yet.
		StandIn.waitFor("the server's message", () -> message() != null && message().equals("You take part in the promotion."));
		// one that doesn't exist is refused
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "invoke:participateToChallengeId:99");
		StandIn.waitFor("the refusal", () -> "This promotion does not exist.".equals(message()));
		page.pause().stop().destroy();
		home.destroy();
	}

	/** Logged out, the challenge link opens the login screen; once logged in, the subscription is sent. */
	@Test
	public void joinChallengeAfterLogin() throws Exception {
		server = StandIn.startServer();
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
				IntentFactory.createHomeIntent(RuntimeEnvironment.getApplication())).setup();
		ActivityController<PromotionPageActivity> page = openFromMenu(home);
		WebView web = (WebView) page.get().findViewById(R.id.interactive_web_view_screen_content_webview);
		// Logged out, the same link starts LoginActivity with the page's own intent under the
		// "intent" extra.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "invoke:participateToChallengeId:1");
		Intent login = shadowOf(page.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(page.get().getIntent(), login.getParcelableExtra("intent"));

		page.pause();
		// A new page is logged in with the page's intent. The subscription must then reach the
		// server without another click.
		ActivityController<PromotionPageActivity> again = StandIn.logIn(page.get().getIntent(), PromotionPageActivity.class);
		page.stop();
		StandIn.waitFor("the subscription on the server", () -> server.state().row(SUBSCRIBED) != null);
		again.pause().stop().destroy();
		page.destroy();
		home.destroy();
	}

	/** Opens the sliding menu of Home and its promotions row, shown once the server's settings give the promotion URL. */
	private static ActivityController<PromotionPageActivity> openFromMenu(ActivityController<HomeActivity> home) throws Exception {
		// Opens the sliding menu; the promotions row is shown only after the settings with the URL
		// arrive.
		home.get().findViewById(R.id.actionbar_home_btn).performClick();
		StandIn.waitFor("the promotions row", () -> home.get().findViewById(R.id.promotions).isShown());
		home.get().findViewById(R.id.promotions).performClick();
		// Home is paused before the page is built and stopped after, in Android's order.
		home.pause();
		ActivityController<PromotionPageActivity> page = Robolectric.buildActivity(PromotionPageActivity.class,
				shadowOf(home.get()).getNextStartedActivity()).setup();
		home.stop();
		return page;
	}

	private static String message() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView text = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
		// Null when there is no dialog, no message view, or the dialog is not showing, so a
		// dismissed dialog's old text is never read.
		return text == null || !dialog.isShowing() ? null : text.getText().toString();
	}
}
