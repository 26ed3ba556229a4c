/*
 * Logs in with an account whose server state the test sets to 1007, then checks the terms screen
 * that follows. Confirming with the box unticked shows a toast and keeps the screen. Ticking the
 * box and confirming finishes the screen, logs the user in and sets the account's state to 100 on
 * the server. Closing the terms screen then the login screen returns to Home, and everything is
 * torn down.
 */
package fr.teltabex.betclic.authentication.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.screen.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** J17f: new terms to accept after the account's migration; accepting them logs the user in. */
@RunWith(RobolectricTestRunner.class)
public class MigrationTermAndConditionActivityTest {

	@Test
	public void acceptingTheNewTermsLogsTheUserIn() throws Exception {
		StandInServer server = StandIn.startServer();
		server.state().exec("UPDATE account SET state = 1007 WHERE login = 'jdupont'");
		ActivityController<HomeActivity> home = StandIn.startApp();
		ActivityController<LoginActivity> login = StandIn.logInToStep(home, "jdupont", "secret1", 1985, 3, 12);
		// The state is checked before the screen opens, so a failure here points at the login.
		assertEquals(AuthenticationState.AUTHENTICATION_STATE_MIGRATION_TERME_AND_CONDITION, AuthenticationManager.getInstance().getAuthenticationState());
		ActivityController<MigrationTermAndConditionActivity> migration = StandIn.open(login, MigrationTermAndConditionActivity.class, false);
		MigrationTermAndConditionActivity screen = migration.get();

		screen.findViewById(R.id.migration_confirm_button).performClick();
		assertEquals("Please accept the terms and conditions.", ShadowToast.getTextOfLatestToast());
		// The looper is run so that a request from the first click would have answered. The screen
		// must still be open.
		StandIn.runLooper(100);
		assertFalse(screen.isFinishing());
		((CheckBox) screen.findViewById(R.id.migration_checkbox)).setChecked(true);
		screen.findViewById(R.id.migration_confirm_button).performClick();
		StandIn.waitFor("the migration", () -> screen.isFinishing());
		assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN, AuthenticationManager.getInstance().getAuthenticationState());
		// Casting to Number and taking intValue lets the comparison hold whatever numeric type the
		// row returns.
		assertEquals(100, ((Number) server.state().row("SELECT state FROM account WHERE login = 'jdupont'").get("state")).intValue());

		StandIn.close(migration, login);
		// Once the terms are accepted, the login screen must finish as well.
		assertTrue(login.get().isFinishing());
		StandIn.close(login, home);
		home.pause().stop().destroy();
		server.stop();
	}
}
