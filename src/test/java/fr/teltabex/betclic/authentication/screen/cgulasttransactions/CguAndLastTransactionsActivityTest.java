/*
 * Drives the terms-and-transactions step of login end to end against a server started for the
 * test. The account row is changed first so that login stops at this screen, and the transactions
 * are read from the list's wrapped adapter. The footer button is then tried without and then with
 * the checkbox ticked. After acceptance the test checks both the shared AuthenticationManager
 * singleton and the server's account row. The screens are closed in reverse order of opening,
 * terms into login and login into home, before the server stops.
 */
package fr.teltabex.betclic.authentication.screen.cgulasttransactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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

/** J17b: the last transactions to read and the terms to accept before going on, sent back to the server. */
@RunWith(RobolectricTestRunner.class)
public class CguAndLastTransactionsActivityTest {

	@Test
	public void lastTransactionsAreShownAndTheTermsMustBeAccepted() throws Exception {
		StandInServer server = StandIn.startServer();
		// The row is changed before the app starts, so login sees state 104 and tncValidated 0;
		// the end of the test expects state 100 and tncValidated 1 once the terms are accepted.
		server.state().exec("UPDATE account SET state = 104, tncValidated = 0 WHERE login = 'jdupont'");
		ActivityController<HomeActivity> home = StandIn.startApp();
		ActivityController<LoginActivity> login = StandIn.logInToStep(home, "jdupont", "secret1", 1985, 3, 12);
		ActivityController<CguAndLastTransactionsActivity> terms = StandIn.open(login, CguAndLastTransactionsActivity.class, false);
		CguAndLastTransactionsActivity screen = terms.get();
		ListView list = screen.findViewById(R.id.cgu_and_last_transactions_screen_list_view);
		// The list carries header or footer views, so its adapter is a HeaderViewListAdapter;
		// unwrapping it makes getCount and position 0 refer to transaction rows only.
		ListAdapter transactions = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(4, transactions.getCount());
		// A null convertView makes the adapter inflate a fresh cell for the first row, so it can
		// be read without the list being laid out.
		View latest = transactions.getView(0, null, list);
		assertEquals("Bet", ((TextView) latest.findViewById(R.id.last_transactions_cell_type)).getText().toString());
		assertEquals("-10.00 EUR", ((TextView) latest.findViewById(R.id.last_transactions_cell_movement)).getText().toString());

		screen.findViewById(R.id.cgu_and_last_transactions_screen_footer_button).performClick();
		assertEquals("Please accept the terms and conditions.", ShadowToast.getTextOfLatestToast());
		// Running the looper lets any work posted by the refused click run, so the next check
		// shows that the screen stays open rather than not having closed yet.
		StandIn.runLooper(100);
		assertFalse(screen.isFinishing());
		((CheckBox) screen.findViewById(R.id.cgu_and_last_transactions_screen_footer_checkbox)).setChecked(true);
		screen.findViewById(R.id.cgu_and_last_transactions_screen_footer_button).performClick();
		// The acceptance goes through the server asynchronously, so the test polls for the screen
		// to finish instead of asserting at once.
		StandIn.waitFor("the terms accepted", () -> screen.isFinishing());
		assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN, AuthenticationManager.getInstance().getAuthenticationState());
		// The server's own row is checked as well, so the acceptance must really have been sent
		// and not only recorded in the app.
		assertEquals("{state=100, tncValidated=1}", server.state().row("SELECT state, tncValidated FROM account WHERE login = 'jdupont'").toString());

		StandIn.close(terms, login);
		// With the terms accepted the whole login flow is done, so login is expected to be
		// finishing once the terms screen has been closed into it.
		assertTrue(login.get().isFinishing());
		StandIn.close(login, home);
		home.pause().stop().destroy();
		server.stop();
	}
}
