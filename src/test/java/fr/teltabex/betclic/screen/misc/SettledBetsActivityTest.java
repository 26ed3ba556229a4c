/*
 * Logs into the server's account on the settled bets screen and checks the one settled bet with
 * its winnings. It then settles a pending stake directly in the server's database and checks that
 * the screen lists it too. The view texts are read with PendingBetsActivityTest's helpers, which
 * count only shown views.
 */
package fr.teltabex.betclic.screen.misc;

import static org.junit.Assert.assertEquals;

import android.view.View;

import fr.teltabex.betclic.ApplicationManager;
import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.navigation.IntentFactory;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/** The settled bets of the stand-in server's plain account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SettledBetsActivityTest {

	private StandInServer server;
	private ActivityController<SettledBetsActivity> settled;

	@After
	public void endSession() {
		// The finally clears the session and stops the server even if closing the screen throws.
		try {
			settled.pause().stop().destroy();
		} finally {
			ApplicationManager.getInstance().clearSession(true);
			server.stop();
		}
	}

	/** The settled bet with its winnings; a pending bet the server settles joins the list. */
	@Test
	public void showsTheSettledBetsAsTheServerSettlesThem() throws Exception {
		server = StandIn.startServer();
		settled = StandIn.logIn(IntentFactory.createSettledBetsIntent(RuntimeEnvironment.getApplication()), SettledBetsActivity.class);
		View window = settled.get().findViewById(R.id.my_bets_expandablelist);
		// One amount cell means the list has loaded.
		StandIn.waitFor("the settled bet", () -> PendingBetsActivityTest.texts(window, R.id.account_screen_stake_cell_amount_value).size() == 1);
		assertEquals(Arrays.asList("Monaco - Paris SG"), PendingBetsActivityTest.texts(window, R.id.stake_detail_block_match_text));
		assertEquals(Arrays.asList("50,00€"), PendingBetsActivityTest.texts(window, R.id.account_screen_stake_cell_gains_value));
		// Setting a result and an end date on stake 1 settles it in the database. server.changed()
		// follows, and the list must then grow to two bets.
		server.state().exec("UPDATE stake SET result = 0, endedDate = CAST(strftime('%s', 'now') AS INTEGER) WHERE id = 1");
		server.changed();
		StandIn.waitFor("the newly settled bet", () -> PendingBetsActivityTest.texts(window, R.id.account_screen_stake_cell_amount_value).size() == 2);
		// Sorted because the list's order is not asserted.
		assertEquals(Arrays.asList("Lyon - Monaco", "Monaco - Paris SG"),
				PendingBetsActivityTest.sorted(PendingBetsActivityTest.texts(window, R.id.stake_detail_block_match_text)));
	}
}
