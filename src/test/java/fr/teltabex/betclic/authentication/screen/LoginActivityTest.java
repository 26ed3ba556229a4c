/*
 * Tests the login screen reached from Home's account button, against a server started afresh for
 * each test. accountButton finds that button. openLogin clicks it and opens the login screen.
 * submit fills the fields directly, sets the birth date, sets the remember toggle and clicks
 * connect. logIn waits for the login screen to finish and returns to Home. The tests cover
 * reaching the account screen, remembered credentials, empty fields, an account on stand-by, and
 * repeated wrong passwords that end in a block.
 */
package fr.teltabex.betclic.authentication.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import fr.teltabex.betclic.ApplicationManager;
import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.screen.account.AccountActivity;
import fr.teltabex.betclic.screen.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Logging in from the account button, and the checks and remembered credentials of the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private StandInServer server;
	private ActivityController<HomeActivity> home;

	@Before
	public void startApp() throws Exception {
		server = StandIn.startServer();
		home = StandIn.startApp();
	}

	@After
	public void stop() {
		home.pause().stop().destroy();
		server.stop();
	}

	/** The account button of Home's action bar, which shows the balance. */
	private View accountButton() {
		ViewGroup actions = home.get().findViewById(R.id.actionbar_actions);
		// The last child of the action bar's actions is the account button, which later also shows
		// the balance.
		return actions.getChildAt(actions.getChildCount() - 1);
	}

	private ActivityController<LoginActivity> openLogin() {
		accountButton().performClick();
		return StandIn.open(home, LoginActivity.class, false);
	}

	private static void submit(LoginActivity screen, String user, String password, boolean remember) {
		screen.usernameField.setText(user);
		screen.passwordField.setText(password);
		// onDateSet is called directly with a null picker, so no date dialog has to be opened. All
		// accounts used here are logged in with this same date.
		screen.onDateSet(null, 1985, 3, 12);
		screen.retainCredentialToggle.setChecked(remember);
		screen.findViewById(R.id.login_screen_connect).performClick();
	}

	/** Logs in and comes back to Home, as the login screen closes. */
	private void logIn(String user, String password, boolean remember) throws Exception {
		ActivityController<LoginActivity> login = openLogin();
		submit(login.get(), user, password, remember);
		// The login screen finishing is taken as the sign that the login succeeded.
		StandIn.waitFor("the login", () -> login.get().isFinishing());
		StandIn.close(login, home);
	}

	@Test
	public void logsInFromTheAccountButtonAndReachesTheAccount() throws Exception {
		logIn("jdupont", "secret1", true);
		assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN, AuthenticationManager.getInstance().getAuthenticationState());
		TextView balance = accountButton().findViewById(R.id.actionbar_item_text);
		// The balance is shown with a decimal comma and the euro sign.
		StandIn.waitFor("the balance", () -> "150,00€".equals(balance.getText().toString()));

		accountButton().performClick();
		ActivityController<AccountActivity> account = StandIn.open(home, AccountActivity.class, false);
		// The user name view may be null until the account screen has loaded, hence the null check
		// inside the wait.
		StandIn.waitFor("the user on the account screen", () -> {
			TextView user = account.get().findViewById(R.id.account_screen_user_informations_username_cell_username_text);
			return user != null && "Jeannot".equals(user.getText().toString());
		});
		assertFalse(account.get().isFinishing());
		StandIn.close(account, home);
	}

	@Test
	public void keepsThePasswordOnlyWhenAskedTo() throws Exception {
		logIn("jdupont", "secret1", true);
		// After exitApplication the login screen is opened anew. The user name comes back both
		// times, but the password and the toggle come back only after a login with remember
		// checked.
		ApplicationManager.getInstance().exitApplication(home.get());
		ActivityController<LoginActivity> login = openLogin();
		assertEquals("jdupont", login.get().usernameField.getText().toString());
		assertEquals("secret1", login.get().passwordField.getText().toString());
		assertTrue(login.get().retainCredentialToggle.isChecked());
		StandIn.close(login, home);

		logIn("jdupont", "secret1", false);
		ApplicationManager.getInstance().exitApplication(home.get());
		login = openLogin();
		assertEquals("jdupont", login.get().usernameField.getText().toString());
		assertEquals("", login.get().passwordField.getText().toString());
		assertFalse(login.get().retainCredentialToggle.isChecked());
		StandIn.close(login, home);
	}

	@Test
	public void emptyFieldsAreAllReportedAndNothingIsSent() throws Exception {
		ActivityController<LoginActivity> login = openLogin();
		login.get().usernameField.setText("");
		login.get().passwordField.setText("");
		login.get().findViewById(R.id.login_screen_connect).performClick();
		// One click reports all three empty fields at once, so the checks do not stop at the first
		// one.
		assertTrue(ShadowToast.showedToast("Enter your user name."));
		assertTrue(ShadowToast.showedToast("Enter your password."));
		assertTrue(ShadowToast.showedToast("Enter your birth date."));
		// The looper is run long enough for a request to have answered. The state must nonetheless
		// stay logged out and the screen open.
		StandIn.runLooper(1000);
		assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT, AuthenticationManager.getInstance().getAuthenticationState());
		assertFalse(login.get().isFinishing());
		StandIn.close(login, home);
	}

	@Test
	public void anAccountOnStandByIsShownBlockedWithItsStatesMessage() throws Exception {
		// The row is set to 203 before logging in. 203 is one of the codes
		// AuthenticationManagerTest maps to BlockedAccountActivity.
		server.state().exec("UPDATE account SET state = 203 WHERE login = 'jdupont'");
		ActivityController<LoginActivity> login = openLogin();
		submit(login.get(), "jdupont", "secret1", false);
		// peekNextStartedActivity does not remove the intent, so getNextStartedActivity on the
		// next line still finds it.
		StandIn.waitFor("the blocked account screen", () -> shadowOf(login.get()).peekNextStartedActivity() != null);
		assertEquals(BlockedAccountActivity.class.getName(), shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Your account is on stand-by.", AuthenticationManager.getInstance().getAuthenticationMessage());
		StandIn.close(login, home);
	}

	@Test
	public void wrongPasswordsShowTheServersMessageThenBlockTheAccount() throws Exception {
		ActivityController<LoginActivity> login = openLogin();
		LoginActivity screen = login.get();
		for (int attempt = 1; attempt <= 2; attempt++) {
			// The toast count is read before each submit, so the wait sees a new toast even though
			// its text repeats.
			int shown = ShadowToast.shownToastCount();
			submit(screen, "jdupont", "wrong", false);
			StandIn.waitFor("the server's answer", () -> ShadowToast.shownToastCount() > shown);
			assertEquals("Wrong user name or password.", ShadowToast.getTextOfLatestToast());
			assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT, AuthenticationManager.getInstance().getAuthenticationState());
		}
		// The third wrong password in a row makes the server block the account instead of sending
		// another message.
		submit(screen, "jdupont", "wrong", false);
		StandIn.waitFor("the blocked account screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(AuthenticationState.AUTHENTICATION_STATE_BLOCKED_PASSWORD, AuthenticationManager.getInstance().getAuthenticationState());
		ActivityController<BlockedAccountActivity> blocked = StandIn.open(login, BlockedAccountActivity.class, false);
		assertEquals("Password blocked", ((TextView) blocked.get().findViewById(R.id.actionbar_title)).getText().toString());
		String notice = shadowOf((WebView) blocked.get().findViewById(R.id.blocked_account_screen_content_webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(notice, notice.contains("Your account is blocked after three wrong passwords: answer your secret question to unblock it."));
		// Three screens are open, so they are closed by hand in the order a return to Home takes:
		// the top screen pauses before Home resumes and stops only after. @After then pauses and
		// destroys Home.
		blocked.pause();
		home.restart().resume();
		blocked.stop().destroy();
		login.destroy();
	}
}
