/*
 * Runs the app's LoginRequestManager and UserInformationCQManager directly, without their screens,
 * against a StandInServer. A bare Activity hosts the facade. The login goes out on the channel and
 * is awaited through AuthenticationManager; then the account query is acquired and must deliver
 * the account row and, later, a change made to the server's state. The test itself releases the
 * query, logs out, disconnects and releases the facade, and destroys the activity. The @After only
 * stops the server, so that step runs even when the test fails midway.
 */
package fr.teltabex.betclic.application;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.authentication.LoginRequestManager;
import fr.teltabex.betclic.screen.account.bets.query.UserInformationCQManager;

import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

/** The app's own login and account query against the stand-in server, and a change of its state pushed to the query. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {

	private StandInServer server;

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void loggedInUserGetsTheAccountRowsAndTheirChanges() throws Exception {
		server = StandIn.startServer();
		// A plain Activity is enough both for FenreroFacade.init and as the login manager's
		// activity.
		ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
		FenreroFacade.init(activity.get());
		FenreroFacade.connect();
		LoginRequestManager login = new LoginRequestManager();
		login.setActivity(activity.get());
		login.login(FenreroFacade.getClientChannel(), "jdupont", "secret1",
				new GregorianCalendar(1985, 3, 12).getTimeInMillis() / 1000L, false);
		StandIn.waitFor("the login", () -> AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN);

		UserInformationCQManager account = UserInformationCQManager.getInstance();
		// acquire is paired with the release call near the end of the test.
		account.acquire();
		StandIn.waitFor("the account row", () -> account.getUserInformation() != null);
		assertEquals("Jean", account.getUserInformation().getFirstName());

		server.state().exec("UPDATE account SET firstName = ? WHERE login = ?", "Jean-Pierre", "jdupont");
		// changed() follows every write to the server's state in these tests, before the pushed
		// result is awaited.
		server.changed();
		StandIn.waitFor("the changed row", () -> "Jean-Pierre".equals(account.getUserInformation().getFirstName()));

		account.release();
		AuthenticationManager.getInstance().logout();
		FenreroFacade.disconnect();
		FenreroFacade.release();
		activity.pause().stop().destroy();
	}
}
