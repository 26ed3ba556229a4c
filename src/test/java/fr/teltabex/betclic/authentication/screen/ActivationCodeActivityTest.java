/*
 * Drives the activation-code step for the account whose login leaves AuthenticationManager in the
 * not-activated state. Each test starts the server and Home afresh, and @After tears both down.
 * The helper logs in up to that step and opens the activation screen. One test sends a wrong code,
 * then a right one, and follows on to the documents screen. The other leaves with back and checks
 * that Home's banner reopens the activation screen. The account's state is read straight from the
 * server's table to see what the app's requests changed.
 */
package fr.teltabex.betclic.authentication.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.screen.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** J17a, J17h: the second account of the server's data has to enter the activation code it got by post. */
@RunWith(RobolectricTestRunner.class)
public class ActivationCodeActivityTest {

	private StandInServer server;
	private ActivityController<HomeActivity> home;
	/**
	 * Set by the helper and closed by each test itself once the documents step is over.
	 */
	private ActivityController<LoginActivity> login;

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

	/** Logs the account that awaits its activation code in from Home's account button; returns the step the server asks for. */
	private ActivityController<ActivationCodeActivity> logInTheSecondAccount() throws Exception {
		login = StandIn.logInToStep(home, "mmartin", "secret2", 1990, 10, 3);
		// Checking the state before opening the activation screen makes a failure here point at
		// the login, not at the activation screen.
		assertEquals(AuthenticationState.AUTHENTICATION_STATE_NOT_ACTIVATED, AuthenticationManager.getInstance().getAuthenticationState());
		return StandIn.open(login, ActivationCodeActivity.class, false);
	}

	/**
	 * String.valueOf turns whatever the row returns into text, so an Integer 100 compares equal to
	 * "100" in the assertions.
	 */
	private String accountState() throws Exception {
		return String.valueOf(server.state().row("SELECT state FROM account WHERE login = 'mmartin'").get("state"));
	}

	@Test
	public void secondAccountEntersItsActivationCode() throws Exception {
		ActivityController<ActivationCodeActivity> activation = logInTheSecondAccount();
		ActivationCodeActivity screen = activation.get();
		String address = ((TextView) screen.findViewById(R.id.activation_code_screen_info_address)).getText().toString();
		assertEquals("Your activation code was sent by post to: 3 place Rihour, 59000 Lille Enter it below.", address);

		// The code field is set directly through package access instead of by typing.
		screen.validationCodeField.setText("ZZ99ZZ");
		screen.findViewById(R.id.activation_code_screen_validate_button).performClick();
		StandIn.waitFor("the refusal", () -> ShadowToast.showedToast("The activation failed. Please try again."));
		// A refused code must leave the state not-activated and keep the screen open for another
		// try.
		assertEquals(AuthenticationState.AUTHENTICATION_STATE_NOT_ACTIVATED, AuthenticationManager.getInstance().getAuthenticationState());
		assertFalse(screen.isFinishing());

		screen.validationCodeField.setText("AB12CD");
		screen.findViewById(R.id.activation_code_screen_validate_button).performClick();
		// Only the right code finishes the screen, and the server row then reads 100.
		StandIn.waitFor("the activation", () -> screen.isFinishing());
		assertEquals("Your account is activated.", ShadowToast.getTextOfLatestToast());
		assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN, AuthenticationManager.getInstance().getAuthenticationState());
		assertEquals("100", accountState());
		// the account has sent no identity documents yet: that step comes next
		ActivityController<DocumentsActivity> documents = StandIn.open(activation, DocumentsActivity.class, true);
		// Closing the documents screen returns to login, which must then be finishing as well, so
		// the whole login flow ends after the documents step.
		StandIn.close(documents, login);
		assertTrue(login.get().isFinishing());
		StandIn.close(login, home);
	}

	@Test
	public void backLeavesTheCodeForLaterAndHomesBannerBringsItBack() throws Exception {
		ActivityController<ActivationCodeActivity> activation = logInTheSecondAccount();
		// Back skips the code: the app counts as logged in, yet the server row keeps 105. That is
		// the code AuthenticationManagerTest maps to ActivationCodeActivity.
		activation.get().onBackPressed();
		StandIn.waitFor("the activation screen to close", () -> activation.get().isFinishing());
		assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN, AuthenticationManager.getInstance().getAuthenticationState());
		assertEquals("105", accountState());
		// The documents step still follows, just as after a successful activation.
		ActivityController<DocumentsActivity> documents = StandIn.open(activation, DocumentsActivity.class, true);
		StandIn.close(documents, login);
		assertTrue(login.get().isFinishing());
		StandIn.close(login, home);

		// Because the server row is still 105, Home must show the activation banner. Only the
		// start of its reminder text is checked, since the rest varies.
		View banner = home.get().findViewById(R.id.activation_code_banner);
		TextView reminder = banner.findViewById(R.id.banner_reminder_text);
		StandIn.waitFor("the activation banner", () -> banner.getVisibility() == View.VISIBLE
				&& reminder.getText().toString().startsWith("Enter your activation code: "));
		banner.findViewById(R.id.home_screen_banner_validate_button).performClick();
		// The banner's button must open the activation screen from Home, which is then closed
		// straight away.
		StandIn.close(StandIn.open(home, ActivationCodeActivity.class, false), home);
	}
}
