/*
 * Follows one walk from Home through login to registration. The last action bar action opens
 * LoginActivity, whose register button opens InteractiveWebViewActivity on the registration URL
 * from GlobalSettingsManager. The test sends the registration form itself over HTTP and takes the
 * invoke: link from the server's answer. It hands that link to the web view's client as a tap on
 * it would, then waits for AuthenticationManager to report the new email as logged in. It checks
 * that no captured log line holds the password, closes through invoke:closeWebView, and unwinds
 * the screens in reverse order.
 */
package fr.teltabex.betclic.screen.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.authentication.screen.LoginActivity;
import fr.teltabex.betclic.screen.home.HomeActivity;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.server.StandInServer;

/** Registering on the server's page, which logs the new user in through the app's invoke: links, and no log shows the password. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveWebViewActivityTest {

	@Test
	public void theNewUserIsLoggedInByThePagesInvokeLink() throws Exception {
		StandInServer server = StandIn.startServer();
		ActivityController<HomeActivity> home = StandIn.startApp();
		ViewGroup actions = home.get().findViewById(R.id.actionbar_actions);
		// The last child of the action bar's actions is taken to be the one that opens login.
		actions.getChildAt(actions.getChildCount() - 1).performClick();
		ActivityController<LoginActivity> login = StandIn.open(home, LoginActivity.class, false);
		login.get().findViewById(R.id.login_screen_register_button).performClick();
		ActivityController<InteractiveWebViewActivity> registration = StandIn.open(login, InteractiveWebViewActivity.class, false);
		WebView page = registration.get().findViewById(R.id.interactive_web_view_screen_content_webview);
		String url = GlobalSettingsManager.getInstance().getRegistrationUrl();
		assertEquals(url, shadowOf(page).getLastLoadedUrl());

		// the form as the web view sends it, then the page's link back to the app
		String form = url + "?email=paul.durand%40example.com&password=pa%3Ass%20word&birthdate=1992-06-15&firstName=Paul&lastName=Durand";
		String answer;
		try (InputStream in = new URL(form).openStream()) {
			answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// Captures an href value that starts with invoke: and runs up to the next double quote. If
		// find() fails, the whole answer becomes the assertion's message.
		Matcher link = Pattern.compile("href=\"(invoke:[^\"]+)\"").matcher(answer);
		assertTrue(answer, link.find());
		// A WebViewClient returns true from shouldOverrideUrlLoading when it handles the URL
		// itself rather than letting the web view load it. Passing the link here does what a tap
		// on it in the page would.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1)));
		StandIn.waitFor("the new user's login", () -> AuthenticationManager.getInstance().getAuthenticationState()
				== AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN);
		assertEquals("paul.durand@example.com", AuthenticationManager.getInstance().getUsername());
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Both spellings are searched, so the password must not appear in the logs either
			// still encoded or decoded.
			assertFalse(item.msg, item.msg.contains("pa%3Ass") || item.msg.contains("pa:ss"));
		}

		// closeWebView must be taken by the client and must finish the registration screen before
		// the screens below are closed.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "invoke:closeWebView"));
		assertTrue(registration.get().isFinishing());
		StandIn.close(registration, login);
		StandIn.close(login, home);
		home.pause().stop().destroy();
		server.stop();
	}
}
