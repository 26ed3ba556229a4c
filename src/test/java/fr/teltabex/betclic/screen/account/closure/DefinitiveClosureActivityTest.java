/*
 * Drives the definitive closure screen end to end under Robolectric in the French locale. Each
 * test starts a fresh StandIn server and the app, opens the account screen and taps the
 * "statusAction" child at index 2 of its expandable list. It then takes the
 * DefinitiveClosureActivity started by that tap and works its reasons list and confirm button. The
 * checks read the server's account row with SQL and the AuthenticationManager singleton's state.
 * Teardown destroys the activities from newest to oldest and stops the server, so no test sees
 * another's account changes.
 */
package fr.teltabex.betclic.screen.account.closure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListView;
import android.widget.ListView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.authentication.screen.BlockedAccountActivity;
import fr.teltabex.betclic.screen.account.AccountActivity;
import fr.teltabex.betclic.screen.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The definitive closure screen, opened from the account's third status action. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class DefinitiveClosureActivityTest {

	private StandInServer server;
	private ActivityController<HomeActivity> home;
	private ActivityController<AccountActivity> account;
	private ActivityController<DefinitiveClosureActivity> closure;
	private ListView reasons;

	@Before
	public void openClosure() throws Exception {
		server = StandIn.startServer();
		home = StandIn.startApp();
		account = StandIn.openAccount(home);
		ExpandableListView list = account.get().findViewById(R.id.account_screen_expandablelist);
		StandIn.clickChild(list, "statusAction", 2);
		// The closure screen is built from the intent that the status action started on the
		// account screen, so it opens as a real tap would open it.
		closure = StandIn.open(account, DefinitiveClosureActivity.class, false);
		reasons = closure.get().findViewById(R.id.account_definitive_closure_screen_reasonlist);
	}

	@After
	public void closeApp() {
		closure.pause().stop().destroy();
		account.destroy();
		home.destroy();
		server.stop();
	}

	/** A reason from the server's list closes the account for good on the server; the app applies the new state. */
	@Test
	public void closesTheAccountForGood() throws Exception {
		// The reasons arrive from the server asynchronously, so the test waits for all five before
		// clicking; a click on a still empty list would pick nothing.
		StandIn.waitFor("the server's reasons", () -> reasons.getAdapter().getCount() == 5);
		// Clicking list position 1 is expected to store closureReasonId 1 below, so that assertion
		// fixes which server reason sits at that position.
		reasons.performItemClick(null, 1, reasons.getItemIdAtPosition(1));
		closure.get().findViewById(R.id.account_definitive_closure_confirm_button).performClick();
		// The new authentication state is applied only after the server answers, so the test polls
		// for it rather than asserting at once.
		StandIn.waitFor("the new state", () -> AuthenticationManager.getInstance().getAuthenticationState()
				== AuthenticationState.AUTHENTICATION_STATE_PERMANENT_USER_DISABLE);
		// The row map prints its keys in the query's column order, and reactivationDate is
		// expected to stay null because no date is chosen on this screen.
		assertEquals("{closure=303, reactivationDate=null, closureReasonId=1}",
				server.state().row("SELECT closure, reactivationDate, closureReasonId FROM account WHERE id = 1").toString());
		// The screen hands off to BlockedAccountActivity and finishes itself, so both the started
		// intent and isFinishing are checked.
		assertEquals(BlockedAccountActivity.class.getName(), shadowOf(closure.get()).getNextStartedActivity().getComponent().getClassName());
		assertEquals(true, closure.get().isFinishing());
	}

	/** The check: no reason shows its message, and nothing reaches the server. */
	@Test
	public void refusesAMissingReason() throws Exception {
		// The test waits for the reasons even though it picks none, so the refusal comes from the
		// missing choice and not from an unloaded list.
		StandIn.waitFor("the server's reasons", () -> reasons.getAdapter().getCount() == 5);
		closure.get().findViewById(R.id.account_definitive_closure_confirm_button).performClick();
		assertEquals("Choose a reason for closing your account.", ShadowToast.getTextOfLatestToast());
		// 500 ms of looper time would let any request that had been sent reach the server before
		// the row is checked.
		StandIn.runLooper(500);
		assertEquals(null, server.state().row("SELECT closure FROM account WHERE id = 1").get("closure"));
		assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN, AuthenticationManager.getInstance().getAuthenticationState());
	}
}
