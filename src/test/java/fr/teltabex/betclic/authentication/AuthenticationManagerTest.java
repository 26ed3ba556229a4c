/*
 * Checks which screen the app starts for each authentication state code a server answer can carry.
 * The test first opens the login screen from Home's account button. Every intent it reads
 * afterwards is taken from that login activity. It then hands AuthenticationManager one response
 * per table row and runs the looper. A row with a class expects that screen to start, and a row
 * with null expects nothing to start. At the end it logs out and closes the screens and the
 * server.
 */
package fr.teltabex.betclic.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.authentication.model.AuthenticationResponseContent;
import fr.teltabex.betclic.authentication.screen.ActivationCodeActivity;
import fr.teltabex.betclic.authentication.screen.BlockedAccountActivity;
import fr.teltabex.betclic.authentication.screen.LoginActivity;
import fr.teltabex.betclic.authentication.screen.MigrationTermAndConditionActivity;
import fr.teltabex.betclic.authentication.screen.MissingDataActivity;
import fr.teltabex.betclic.authentication.screen.cgulasttransactions.CguAndLastTransactionsActivity;
import fr.teltabex.betclic.screen.account.PatronymicActivity;
import fr.teltabex.betclic.screen.account.completion.recovery.CompletionRecoveryActivity;
import fr.teltabex.betclic.screen.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

/** The screen that each authentication state the server gives sends the user to (displayScreenForState). */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationManagerTest {

	@Test
	public void eachStateOpensItsStep() throws Exception {
		StandInServer server = StandIn.startServer();
		ActivityController<HomeActivity> home = StandIn.startApp();
		ViewGroup actions = home.get().findViewById(R.id.actionbar_actions);
		// The account button is the last child of the action bar's actions, and clicking it leads
		// to the login screen that the next line expects.
		actions.getChildAt(actions.getChildCount() - 1).performClick();
		ActivityController<LoginActivity> login = StandIn.open(home, LoginActivity.class, false);

		// Each row pairs a state code with the activity that must start, or with null when no
		// screen may start. Many codes share BlockedAccountActivity, so the mapping is
		// many-to-one.
		Object[][] steps = { { 104, CguAndLastTransactionsActivity.class }, { 105, ActivationCodeActivity.class },
				{ 106, PatronymicActivity.class }, { 107, CompletionRecoveryActivity.class }, { 1006, MissingDataActivity.class },
				{ 1007, MigrationTermAndConditionActivity.class }, { 202, BlockedAccountActivity.class }, { 203, BlockedAccountActivity.class },
				{ 300, BlockedAccountActivity.class }, { 301, BlockedAccountActivity.class }, { 302, BlockedAccountActivity.class },
				{ 303, BlockedAccountActivity.class }, { 350, BlockedAccountActivity.class }, { 401, BlockedAccountActivity.class },
				{ 500, BlockedAccountActivity.class }, { 501, BlockedAccountActivity.class }, { 502, BlockedAccountActivity.class },
				{ 503, BlockedAccountActivity.class }, { 600, BlockedAccountActivity.class }, { 0, null }, { 2, null }, { 101, null },
				{ 102, null }, { 304, null } };
		for (Object[] step : steps) {
			// A fresh response per row carries only the state, so no field from the previous row
			// leaks into this one.
			AuthenticationResponseContent answer = new AuthenticationResponseContent();
			answer.setAuthenticationState((Integer) step[0]);
			AuthenticationManager.getInstance().manageAuthenticationResponse(answer, true);
			StandIn.runLooper(10);
			// getNextStartedActivity removes the intent it returns, so each row reads only what
			// its own response started. A row that started nothing gets null.
			Intent opened = shadowOf(login.get()).getNextStartedActivity();
			if (step[1] == null) {
				assertNull("state " + step[0], opened);
			} else {
				assertEquals("state " + step[0], ((Class<?>) step[1]).getName(), opened.getComponent().getClassName());
			}
		}
		// AuthenticationManager is reached through getInstance, so its state outlives this test
		// unless it is logged out here.
		AuthenticationManager.getInstance().logout();
		StandIn.close(login, home);
		home.pause().stop().destroy();
		server.stop();
	}
}
