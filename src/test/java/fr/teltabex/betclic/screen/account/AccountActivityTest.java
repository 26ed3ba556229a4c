/*
 * Tests the account screen once the app is started and logged in through StandIn.openAccount.
 * openAccount() waits before every test until the statusAction group has its four rows, since the
 * list fills as server data arrives. closeApp tears down home and stops the server after each
 * test. Rows are reached by their group's id through StandIn.group and StandIn.clickChild, and
 * child() and text() build and read a row's view straight from the adapter. The fr-rFR qualifier
 * gives the French locale that the amount check relies on.
 */
package fr.teltabex.betclic.screen.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.authentication.screen.LoginActivity;
import fr.teltabex.betclic.screen.account.betlimit.BetLimitActivity;
import fr.teltabex.betclic.screen.account.closure.DefinitiveClosureActivity;
import fr.teltabex.betclic.screen.account.closure.TemporaryClosureActivity;
import fr.teltabex.betclic.screen.account.exclusion.PermanentExclusionActivity;
import fr.teltabex.betclic.screen.home.HomeActivity;
import fr.teltabex.betclic.screen.misc.PendingBetsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/** The account screen, opened from Home's account button after the login (a French device, as the account's). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class AccountActivityTest {

	private StandInServer server;
	private ActivityController<HomeActivity> home;
	private ActivityController<AccountActivity> account;
	private ExpandableListView list;

	@Before
	public void openAccount() throws Exception {
		server = StandIn.startServer();
		home = StandIn.startApp();
		account = StandIn.openAccount(home);
		list = account.get().findViewById(R.id.account_screen_expandablelist);
		// StandIn.group is checked for a non-negative index first, and only then is the adapter
		// asked for that group's row count.
		StandIn.waitFor("the account's status actions", () -> StandIn.group(list, "statusAction") >= 0
				&& list.getExpandableListAdapter().getChildrenCount(StandIn.group(list, "statusAction")) == 4);
	}

	@After
	public void closeApp() {
		// Only home is torn down here; each test closes account into home itself with
		// StandIn.close.
		home.pause().stop().destroy();
		server.stop();
	}

	/** The user's name, balance and transactions come from the server; log out closes the screen and logs the app out. */
	@Test
	public void showsTheUserFromTheServerAndLogsOut() throws Exception {
		// child() builds the row from the adapter with a null convertView, so it can be read
		// without being on screen.
		View user = child("userInformations", 0);
		assertEquals("Jeannot", text(user, R.id.account_screen_user_informations_username_cell_username_text));
		// The comma and trailing euro sign are the French format that the fr-rFR qualifier gives.
		assertEquals("150,00€", text(child("userInformations", 1), R.id.account_screen_user_informations_balance_cell_balance_text));
		// The transactions group can arrive after statusAction, so it has its own wait.
		StandIn.waitFor("the transactions", () -> StandIn.group(list, "userTransaction") >= 0);
		assertEquals(4, list.getExpandableListAdapter().getChildrenCount(StandIn.group(list, "userTransaction")));

		user.findViewById(R.id.account_screen_user_informations_username_cell_logout_button).performClick();
		StandIn.waitFor("the logout", () -> AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT);
		assertEquals(true, account.get().isFinishing());
		// After logout, the last action bar child on Home opens the login screen again, which
		// shows that the app is logged out.
		StandIn.close(account, home);
		ViewGroup actions = home.get().findViewById(R.id.actionbar_actions);
		actions.getChildAt(actions.getChildCount() - 1).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The status-action rows, matched by their literal ids, open bet limits (with the server's limits), both closures and the
	 * self-exclusion; the My bets row opens the pending bets; the footer's links open their sites.
	 */
	@Test
	public void rowsAndLinksOpenTheirScreens() throws Exception {
		// The array follows statusAction's row order, so row i must start screens[i].
		Class<?>[] screens = { BetLimitActivity.class, TemporaryClosureActivity.class, DefinitiveClosureActivity.class, PermanentExclusionActivity.class };
		for (int row = 0; row < screens.length; row++) {
			StandIn.clickChild(list, "statusAction", row);
			Intent intent = shadowOf(account.get()).getNextStartedActivity();
			assertEquals(screens[row].getName(), intent.getComponent().getClassName());
			if (row == 0) {
				// Only the first row's intent carries the limits, in the order the bet limit test
				// edits them, with -1 in the fourth place, whose field that screen shows empty.
				assertArrayEquals(new int[] { 200, 1000, 300, -1 }, intent.getIntArrayExtra("betLimitsId"));
			}
		}
		// My bets' last row is found from the group's row count, so the check holds however many
		// rows come before it.
		StandIn.clickChild(list, "myBets", list.getExpandableListAdapter().getChildrenCount(StandIn.group(list, "myBets")) - 1);
		assertEquals(PendingBetsActivity.class.getName(), shadowOf(account.get()).getNextStartedActivity().getComponent().getClassName());
		// The footer is the adapter's last flat item; getView builds it with a null convertView.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// Each footer link starts an intent whose data string is its site's address.
		assertEquals("https://www.arjel.fr", tapLink(footer, R.id.expandable_list_footer_fr_forbidden_link).getDataString());
		assertEquals("https://www.joueurs-info-service.fr", tapLink(footer, R.id.expandable_list_footer_fr_ministry_link).getDataString());
		StandIn.close(account, home);
	}

	/** Taps the link in the text as LinkMovementMethod does; returns the intent it starts. */
	private Intent tapLink(View footer, int id) {
		TextView text = footer.findViewById(id);
		((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
		return shadowOf(account.get()).getNextStartedActivity();
	}

	private View child(String group, int child) {
		return list.getExpandableListAdapter().getChildView(StandIn.group(list, group), child, false, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
