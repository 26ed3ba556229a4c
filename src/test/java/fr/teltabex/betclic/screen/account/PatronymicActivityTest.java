/*
 * Checks the step where login stops so the user can confirm their names. The account's state is
 * set so that login leads to PatronymicActivity, whose fields come prefilled from the account. The
 * validation button is tried with a blank first name and an empty last name, and the input filters
 * are checked by what setText leaves in each field. A valid set of names is then sent, and the
 * server's row and the shared AuthenticationManager show the result. Screens are closed in reverse
 * order and the server stopped at the end.
 */
package fr.teltabex.betclic.screen.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.authentication.screen.LoginActivity;
import fr.teltabex.betclic.screen.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** J17c: the names that the server asks the user to confirm after login, with their input filters and checks. */
@RunWith(RobolectricTestRunner.class)
public class PatronymicActivityTest {

	@Test
	public void namesAreCheckedThenSentToTheServer() throws Exception {
		StandInServer server = StandIn.startServer();
		// Set before login; once the names are saved, the state is expected to be 100.
		server.state().exec("UPDATE account SET state = 106 WHERE login = 'jdupont'");
		ActivityController<HomeActivity> home = StandIn.startApp();
		ActivityController<LoginActivity> login = StandIn.logInToStep(home, "jdupont", "secret1", 1985, 3, 12);
		ActivityController<PatronymicActivity> patronymic = StandIn.open(login, PatronymicActivity.class, false);
		PatronymicActivity screen = patronymic.get();
		assertEquals("Jean", screen.firstNameEdit.getText().toString());
		assertEquals("Dupont", screen.lastNameEdit.getText().toString());

		// Spaces alone are refused just like an empty field.
		screen.firstNameEdit.setText("  ");
		screen.findViewById(R.id.patronomyc_validation_button).performClick();
		assertEquals("Enter your first name.", ShadowToast.getTextOfLatestToast());
		// The first name is made valid so that the last-name message is the one shown.
		screen.firstNameEdit.setText("Jean-Pierre");
		screen.lastNameEdit.setText("");
		screen.findViewById(R.id.patronomyc_validation_button).performClick();
		assertEquals("Enter your last name.", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		// names are typed in capitals, and a first name starts with a letter
		screen.lastNameEdit.setText("du pont");
		// The usual name is typed in lower case too; the server row later shows it stored as
		// DUPONT.
		screen.usualNameEdit.setText("dupont");
		// The filter applies as the text is set, so "du pont" reads back at once as "DU PONT".
		assertEquals("DU PONT", screen.lastNameEdit.getText().toString());
		screen.firstNameEdit.setText("2Jean");
		// A leading digit makes the filter drop the whole text, so the field is left empty.
		assertEquals("", screen.firstNameEdit.getText().toString());
		screen.firstNameEdit.setText("Jean-Pierre");
		screen.findViewById(R.id.patronomyc_validation_button).performClick();
		StandIn.waitFor("the names saved", () -> screen.isFinishing());
		assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN, AuthenticationManager.getInstance().getAuthenticationState());
		// The hyphen in the first name is kept, and the last and usual names are stored in
		// capitals.
		assertEquals("{state=100, firstName=Jean-Pierre, lastName=DU PONT, usualName=DUPONT}",
				server.state().row("SELECT state, firstName, lastName, usualName FROM account WHERE login = 'jdupont'").toString());

		StandIn.close(patronymic, login);
		assertTrue(login.get().isFinishing());
		StandIn.close(login, home);
		home.pause().stop().destroy();
		server.stop();
	}
}
