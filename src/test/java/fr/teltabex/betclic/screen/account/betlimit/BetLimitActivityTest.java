/*
 * Tests the bet and deposit limits screen reached from the account's first statusAction row.
 * openLimits() opens it through home and account before each test. closeApp pauses and stops only
 * limits, and just destroys account and home. One test sends changes and checks the server's row
 * and the app's refreshed user data. The other feeds invalid or unchanged values and checks each
 * refusal through confirm(), which clicks the button and reads the latest toast.
 */
package fr.teltabex.betclic.screen.account.betlimit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.ExpandableListView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.screen.account.AccountActivity;
import fr.teltabex.betclic.screen.account.bets.query.UserInformationCQManager;
import fr.teltabex.betclic.screen.home.HomeActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The bet and deposit limits screen, opened from the account's first status action (the account has 200, 1000, 300 and no minimum). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class BetLimitActivityTest {

	private StandInServer server;
	private ActivityController<HomeActivity> home;
	private ActivityController<AccountActivity> account;
	private ActivityController<BetLimitActivity> limits;
	private ExpandableListView list;

	@Before
	public void openLimits() throws Exception {
		server = StandIn.startServer();
		home = StandIn.startApp();
		account = StandIn.openAccount(home);
		list = account.get().findViewById(R.id.account_screen_expandablelist);
		// The row's click starts the intent that carries the account's limits, and StandIn.open
		// then builds the screen.
		StandIn.clickChild(list, "statusAction", 0);
		limits = StandIn.open(account, BetLimitActivity.class, false);
	}

	@After
	public void closeApp() {
		limits.pause().stop().destroy();
		account.destroy();
		home.destroy();
		server.stop();
	}

	/** The four limits are sent, the server's answer shows, and the account then carries the new limits. */
	@Test
	public void sendsTheLimitsThatTheServerKeeps() throws Exception {
		BetLimitActivity screen = limits.get();
		// The fields are filled from the betLimitsId extra: 200 in the weekly bet field and an
		// empty minimum.
		assertEquals("200", screen.weeklyMaxAmountEdit.getText().toString());
		assertEquals("", screen.accountMinimumEdit.getText().toString());
		screen.weeklyMaxAmountEdit.setText("50");
		// Only two of the four fields change; the server row shows the other two kept at 1000 and
		// 300.
		screen.accountMinimumEdit.setText("100");
		screen.findViewById(R.id.account_bet_limit_confirm_button).performClick();
		StandIn.waitFor("the server's answer", () -> screen.isFinishing());
		assertEquals("Your limits are saved.", ShadowToast.getTextOfLatestToast());
		// The four columns hold the limits in the same order as the betLimitsId extra, as the
		// array check below shows.
		Map<String, Object> row = server.state().row("SELECT wblu, wdl, awt, akua FROM account WHERE id = 1");
		assertEquals("{wblu=50, wdl=1000, awt=300, akua=100}", row.toString());

		StandIn.close(limits, account);
		// The account reloads the user data after the limits screen closes; polling the shared
		// UserInformationCQManager cursor until akua reads 100 makes sure the next click carries
		// the new limits.
		StandIn.waitFor("the new limits on the account", () -> {
			Cursor user = UserInformationCQManager.getInstance().getCursor();
			return user.moveToFirst() && user.getInt(user.getColumnIndex("akua")) == 100;
		});
		StandIn.clickChild(list, "statusAction", 0);
		// peek leaves the intent queued for the StandIn.open call below.
		assertArrayEquals(new int[] { 50, 1000, 300, 100 }, shadowOf(account.get()).peekNextStartedActivity().getIntArrayExtra("betLimitsId"));
		// Reassigning limits lets closeApp tear down this second screen; the first was already
		// closed by StandIn.close.
		limits = StandIn.open(account, BetLimitActivity.class, false);
	}

	/** The checks: a limit left empty, a limit removed, money kept above the withdrawal threshold, nothing changed; none reaches the server. */
	@Test
	public void refusesWhatTheChecksForbid() throws Exception {
		BetLimitActivity screen = limits.get();
		// Each confirm is one check, set up by the edits just before it; the edits carry over, so
		// their order matters.
		screen.weeklyMaxAmountEdit.setText("150");
		confirm("Enter at least one limit.");
		screen.accountMinimumEdit.setText("100");
		screen.weeklyMaxDepositEdit.setText("");
		confirm("The weekly deposit limit cannot be removed.");
		screen.weeklyMaxDepositEdit.setText("1000");
		// With the deposit limit restored, only the minimum against the withdrawal threshold is
		// left to fail.
		screen.accountMinimumEdit.setText("400");
		confirm("The money kept on the account must not be greater than the withdrawal threshold.");
		assertFalse(screen.isFinishing());
		screen.weeklyMaxAmountEdit.setText("200");
		screen.accountMinimumEdit.setText("");
		// Back at the loaded values nothing differs; unlike the other refusals, this one finishes
		// the screen.
		confirm("No limit was changed.");
		assertTrue(screen.isFinishing());
		// The server still holds 200, so none of the refused attempts, not even the 150, was sent.
		assertEquals(200, server.state().row("SELECT wblu FROM account WHERE id = 1").get("wblu"));
	}

	private void confirm(String toast) {
		// ShadowToast reports only the latest toast, so each check must follow its own click
		// directly.
		limits.get().findViewById(R.id.account_bet_limit_confirm_button).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}
}
