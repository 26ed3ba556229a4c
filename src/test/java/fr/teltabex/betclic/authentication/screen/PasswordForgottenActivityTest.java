/*
 * Tests password recovery from the login screen against the server's secret question. @Before
 * opens the login screen from Home's account button, and @After closes it back to Home. Each test
 * must therefore return to login before it ends. send fills the user name and e-mail fields and
 * taps OK. answer types an answer and waits for a toast. One test walks through a blank, a wrong
 * and a right answer. The other checks the form's messages for missing fields and the server's
 * refusals.
 */
package fr.teltabex.betclic.authentication.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.screen.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** A forgotten password, recovered with the secret question that the server asks and checks. */
@RunWith(RobolectricTestRunner.class)
public class PasswordForgottenActivityTest {

	private StandInServer server;
	private ActivityController<HomeActivity> home;
	private ActivityController<LoginActivity> login;

	@Before
	public void openTheLoginScreen() throws Exception {
		server = StandIn.startServer();
		home = StandIn.startApp();
		ViewGroup actions = home.get().findViewById(R.id.actionbar_actions);
		actions.getChildAt(actions.getChildCount() - 1).performClick();
		login = StandIn.open(home, LoginActivity.class, false);
	}

	@After
	public void stop() {
		StandIn.close(login, home);
		home.pause().stop().destroy();
		server.stop();
	}

	private ActivityController<PasswordForgottenActivity> openPasswordForgotten() {
		login.get().findViewById(R.id.login_screen_forgotten_password_button).performClick();
		return StandIn.open(login, PasswordForgottenActivity.class, false);
	}

	/** Fills in the form and sends it. */
	private static void send(PasswordForgottenActivity screen, String pseudo, String email) {
		screen.pseudoField.setText(pseudo);
		screen.emailField.setText(email);
		screen.findViewById(R.id.password_forgotten_screen_ok_button).performClick();
	}

	private static void answer(SecretQuestionAnswerActivity screen, String answer) throws Exception {
		// The count is read before the click, so the wait sees a new toast even when its text
		// matches the last one.
		int shown = ShadowToast.shownToastCount();
		screen.answerField.setText(answer);
		screen.findViewById(R.id.secret_question_answer_screen_ok_button).performClick();
		StandIn.waitFor("a message", () -> ShadowToast.shownToastCount() > shown);
	}

	@Test
	public void theServersSecretQuestionIsAskedAndItsAnswerChecked() throws Exception {
		// The row starts with three failed logins, so the test can see that the right answer
		// resets them to 0.
		server.state().exec("UPDATE account SET failedLogins = 3 WHERE login = 'jdupont'");
		ActivityController<PasswordForgottenActivity> forgotten = openPasswordForgotten();
		// Spaces around the user name must not stop the request.
		send(forgotten.get(), " jdupont ", "jean.dupont@example.com");
		StandIn.waitFor("the secret question", () -> forgotten.get().isFinishing());
		// The form finishes and the question screen starts, which is then opened on top of it.
		ActivityController<SecretQuestionAnswerActivity> question = StandIn.open(forgotten, SecretQuestionAnswerActivity.class, true);
		SecretQuestionAnswerActivity screen = question.get();
		assertEquals("Name of your first pet?", ((TextView) screen.findViewById(R.id.secret_question_answer_screen_question)).getText().toString());

		// A blank answer is refused on the screen before anything is sent. A wrong answer gets the
		// server's refusal and keeps the screen open.
		answer(screen, "  ");
		assertEquals("Enter your answer.", ShadowToast.getTextOfLatestToast());
		answer(screen, "Medor");
		assertEquals("This answer is not right.", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		answer(screen, "rex");
		assertEquals("Right answer: your account is unblocked and your password has been sent to jean.dupont@example.com.",
				ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		// The failed-login count on the server drops back to 0 once the right answer is given.
		assertEquals(0, ((Number) server.state().row("SELECT failedLogins FROM account WHERE login = 'jdupont'").get("failedLogins")).intValue());
		StandIn.close(question, login);
	}

	@Test
	public void missingFieldsAndUnknownAccountsAreRefused() throws Exception {
		ActivityController<PasswordForgottenActivity> forgotten = openPasswordForgotten();
		PasswordForgottenActivity screen = forgotten.get();
		// The message depends on which fields are empty. A field holding only a space counts as
		// empty, as the combined message here shows.
		send(screen, "", " ");
		assertEquals("Enter your user name and your e-mail address.", ShadowToast.getTextOfLatestToast());
		send(screen, "", "jean.dupont@example.com");
		assertEquals("Enter your user name.", ShadowToast.getTextOfLatestToast());
		send(screen, "jdupont", "");
		assertEquals("Enter your e-mail address.", ShadowToast.getTextOfLatestToast());

		send(screen, "nobody", "nobody@example.com");
		StandIn.waitFor("the server's answer", () -> "No account matches this user name and e-mail address.".equals(ShadowToast.getTextOfLatestToast()));
		// A known user name with another account's e-mail gets a different refusal from an unknown
		// pair. The form stays open after both.
		send(screen, "jdupont", "marie.martin@example.com");
		StandIn.waitFor("the server's answer", () -> "The password could not be reset.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		StandIn.close(forgotten, login);
	}
}
