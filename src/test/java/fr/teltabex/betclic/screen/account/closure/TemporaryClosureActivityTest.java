/*
 * Exercises the temporary closure screen end to end against a local server. The @Before method
 * walks the app from home to the account screen, taps the account list's status action at index 1
 * and opens the closure activity. It keeps each controller so that the @After method can tear them
 * down, closure screen first and server last. Each test then drives the screen through its reason
 * list, its onDateSet callback and its confirm button. It checks the result in toasts, on the
 * server's account row, or in the authentication state and the next started activity.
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

import java.time.LocalDate;
import java.time.ZoneOffset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The temporary closure screen, opened from the account's second status action. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class TemporaryClosureActivityTest {

	private StandInServer server;
	private ActivityController<HomeActivity> home;
	private ActivityController<AccountActivity> account;
	private ActivityController<TemporaryClosureActivity> closure;
	/**
	 * The closure screen's reason list, looked up once in setUp; the reopen test replaces the
	 * screen and reads the new screen's list separately.
	 */
	private ListView reasons;

	@Before
	public void openClosure() throws Exception {
		server = StandIn.startServer();
		home = StandIn.startApp();
		account = StandIn.openAccount(home);
		ExpandableListView list = account.get().findViewById(R.id.account_screen_expandablelist);
		// The tap on the account list's status action at index 1 is what starts the closure screen
		// that the next line opens.
		StandIn.clickChild(list, "statusAction", 1);
		closure = StandIn.open(account, TemporaryClosureActivity.class, false);
		reasons = closure.get().findViewById(R.id.account_temporary_closure_screen_reasonlist);
	}

	@After
	public void closeApp() {
		// Teardown runs in the reverse of setUp's order: the closure screen is paused, stopped and
		// destroyed before the screens under it, and the server is stopped last.
		closure.pause().stop().destroy();
		account.destroy();
		home.destroy();
		server.stop();
	}

	/** A reason from the server's list and a reactivation date close the account on the server until then; the app applies the new state. */
	@Test
	public void closesTheAccountUntilTheChosenDate() throws Exception {
		// The reasons come from the server, so the test first waits until the list's adapter holds
		// its five rows.
		StandIn.waitFor("the server's reasons", () -> reasons.getAdapter().getCount() == 5);
		LocalDate until = LocalDate.now().plusDays(30);
		// onDateSet takes a zero-based month, as Android's date picker passes it, hence
		// getMonthValue() - 1; a date in March is passed as 2.
		closure.get().onDateSet(null, until.getYear(), until.getMonthValue() - 1, until.getDayOfMonth());
		// Position 2 is the third reason row; the assertion below expects it to be stored on the
		// server as closureReasonId 5.
		reasons.performItemClick(null, 2, reasons.getItemIdAtPosition(2));
		closure.get().findViewById(R.id.account_temporary_closure_confirm_button).performClick();
		StandIn.waitFor("the new state", () -> AuthenticationManager.getInstance().getAuthenticationState()
				== AuthenticationState.AUTHENTICATION_STATE_TEMPORARY_USER_DISABLE);
		// The reactivation date is stored as epoch seconds at midnight UTC of the chosen day, so
		// the expected value is built the same way from the LocalDate.
		assertEquals("{closure=302, reactivationDate=" + until.atStartOfDay(ZoneOffset.UTC).toEpochSecond() + ", closureReasonId=5}",
				server.state().row("SELECT closure, reactivationDate, closureReasonId FROM account WHERE id = 1").toString());
		// After the closure succeeds, the screen starts the blocked account screen and finishes
		// itself.
		assertEquals(BlockedAccountActivity.class.getName(), shadowOf(closure.get()).getNextStartedActivity().getComponent().getClassName());
		assertEquals(true, closure.get().isFinishing());
	}

	/** Back on the account screen and into the closure screen again before Android destroys the first one: the new one still follows the server's reasons. */
	@Test
	public void aReopenedScreenFollowsTheReasons() throws Exception {
		StandIn.waitFor("the server's reasons", () -> reasons.getAdapter().getCount() == 5);
		// The first screen is paused but kept alive while a second one opens, as when the user
		// goes back and returns before Android has destroyed the first one.
		ActivityController<TemporaryClosureActivity> first = closure;
		first.pause();
		// The account screen has to be restarted and resumed before its list can be tapped again.
		account.restart().resume();
		StandIn.clickChild(account.get().findViewById(R.id.account_screen_expandablelist), "statusAction", 1);
		closure = StandIn.open(account, TemporaryClosureActivity.class, false);
		// The first screen is destroyed only now, so its teardown runs while the second screen is
		// already open.
		first.stop().destroy();
		ListView reopened = closure.get().findViewById(R.id.account_temporary_closure_screen_reasonlist);
		// A sixth reason is added on the server and followed by server.changed(), as in every test
		// here that expects the app to follow a server edit; the reopened list must grow from 5 to
		// 6 rows.
		server.state().exec("INSERT INTO MyAccountUserReasonsTable (localeId, reasonId, reason, type) VALUES (?, ?, ?, ?)", 0, 7, "Another reason", "TEMP");
		server.changed();
		StandIn.waitFor("the new reason", () -> reopened.getAdapter().getCount() == 6);
	}

	/** The checks: no date and no reason each show their message; nothing reaches the server. */
	@Test
	public void refusesAMissingDateOrReason() throws Exception {
		// Toasts from the setup are cleared so that the counts below cover only these clicks.
		ShadowToast.reset();
		closure.get().findViewById(R.id.account_temporary_closure_confirm_button).performClick();
		// With neither a date nor a reason, one click shows both messages: the date message and
		// then, as the latest toast, the reason message.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(true, ShadowToast.showedToast("Choose a reactivation date."));
		assertEquals("Choose a reason for closing your account.", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		LocalDate until = LocalDate.now().plusDays(30);
		// With a date set but still no reason, only the reason message remains.
		closure.get().onDateSet(null, until.getYear(), until.getMonthValue() - 1, until.getDayOfMonth());
		closure.get().findViewById(R.id.account_temporary_closure_confirm_button).performClick();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Choose a reason for closing your account.", ShadowToast.getTextOfLatestToast());
		// The account row's closure is still null on the server, so neither click closed the
		// account there.
		assertEquals(null, server.state().row("SELECT closure FROM account WHERE id = 1").get("closure"));
	}
}
