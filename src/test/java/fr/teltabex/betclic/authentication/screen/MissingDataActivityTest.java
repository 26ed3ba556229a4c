/*
 * Logs in with an account whose server state the test sets to 1006, then checks the notice screen
 * that follows. The notice's HTML must match exactly. Its confirm button must start a view intent
 * for the details page and finish the notice. The screens are then closed back to Home, and the
 * app and server are stopped.
 */
package fr.teltabex.betclic.authentication.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.screen.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

/** J17e: the server's notice that details are missing, whose confirm button opens its web page to complete them. */
@RunWith(RobolectricTestRunner.class)
public class MissingDataActivityTest {

	@Test
	public void theNoticeLeadsToTheServersPage() throws Exception {
		StandInServer server = StandIn.startServer();
		server.state().exec("UPDATE account SET state = 1006 WHERE login = 'jdupont'");
		ActivityController<HomeActivity> home = StandIn.startApp();
		ActivityController<LoginActivity> login = StandIn.logInToStep(home, "jdupont", "secret1", 1985, 3, 12);
		ActivityController<MissingDataActivity> notice = StandIn.open(login, MissingDataActivity.class, false);
		MissingDataActivity screen = notice.get();
		// The notice is read from the last loadDataWithBaseURL call on the web view's shadow.
		String html = shadowOf((WebView) screen.findViewById(R.id.missing_data_web_view)).getLastLoadDataWithBaseURL().data;
		assertEquals("<p>Some of your details are missing. Please complete them on our web site.</p>", html);

		screen.findViewById(R.id.missing_data_confirm_button).performClick();
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// Only the end of the URL is checked, so the test does not depend on the host it starts
		// with.
		assertTrue(page.getDataString(), page.getDataString().endsWith("/my-details"));
		// The confirm button both opens the page and closes the notice.
		assertTrue(screen.isFinishing());

		StandIn.close(notice, login);
		StandIn.close(login, home);
		home.pause().stop().destroy();
		server.stop();
	}
}
