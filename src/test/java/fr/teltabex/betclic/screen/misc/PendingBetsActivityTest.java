/*
 * Logs into the server's account through StandIn.logIn and checks the pending bets screen. In one
 * test a selection added on the live competition screen is placed from the slip on the pending
 * bets screen, after which the list holds two bets and the balance drops by the stake. In the
 * other a pending bet's share button must start a chooser around an ACTION_SEND intent. The screen
 * and below fields track which controllers are alive, so endSession can close them wherever a test
 * stopped. The finally clears the session and stops the server even when closing fails.
 */
package fr.teltabex.betclic.screen.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.teltabex.betclic.ApplicationManager;
import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.navigation.IntentFactory;
import fr.teltabex.betclic.screen.live.CompetitionPhaseLiveActivity;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/** The pending bets of the stand-in server's plain account, and sharing one of them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PendingBetsActivityTest {

	private StandInServer server;
	/**
	 * The current top screen, which endSession reads without a null check, so each test sets it as
	 * soon as a screen exists.
	 */
	private ActivityController<? extends Activity> screen;
	/** A screen left for the one on top of it, stopped as Android leaves it. */
	private ActivityController<? extends Activity> below;

	@Before
	public void startServer() throws Exception {
		server = StandIn.startServer();
	}

	@After
	public void endSession() {
		// The try keeps clearSession and server.stop running even when closing the screens throws.
		try {
			// a user leaves a bet's summary with its button, which lets the slip show again on the next screen
			View summaryButton = screen.get().findViewById(R.id.bet_confirmation_button);
			// The button is clicked only when visible; otherwise the screen is closed as it is.
			if (summaryButton.isShown()) {
				summaryButton.performClick();
			}
			screen.pause().stop().destroy();
			if (below != null) {
				// Only destroy is left, because the test stopped this screen when the next one
				// opened.
				below.destroy();
			}
		} finally {
			ApplicationManager.getInstance().clearSession(true);
			server.stop();
		}
	}

	/** A bet placed from the slip while the pending bets show joins them, and the balance shown drops, from the server's state. */
	@Test
	public void aPlacedBetJoinsThePendingBetsAndTheBalanceDrops() throws Exception {
		// Logged in on the live screen of competition phase 101, so a selection can be added to
		// the slip.
		ActivityController<CompetitionPhaseLiveActivity> sb1 = StandIn.logIn(
				IntentFactory.createCompetitionPhaseLiveIntent(RuntimeEnvironment.getApplication(), 101, 1, "Ligue 1"), CompetitionPhaseLiveActivity.class);
		// Set before any wait, so endSession still closes this screen if the wait fails.
		screen = sb1;
		StandIn.waitFor("Ligue 1's odds", () -> find(sb1.get().getWindow().getDecorView(), 300811) != null);
		// Clicks the view tagged with selection 300811, which adds it to the slip.
		find(sb1.get().getWindow().getDecorView(), 300811).performClick();
		// the badge animation plays 200 ms after a selection is added
		StandIn.runLooper(500);
		sb1.pause();
		ActivityController<PendingBetsActivity> pending = Robolectric.buildActivity(PendingBetsActivity.class,
				IntentFactory.createPendingBetsIntent(RuntimeEnvironment.getApplication())).setup();
		screen = pending;
		// Stopped only after the pending bets screen is set up, matching Android's order, and kept
		// in below for endSession to destroy.
		below = sb1.stop();
		View window = pending.get().getWindow().getDecorView();
		View list = pending.get().findViewById(R.id.my_bets_expandablelist);
		// The existing bet and the slip's odds of 2.25 must both be shown before a stake is typed.
		StandIn.waitFor("the pending bet and the selection's odds in the slip", () -> texts(list, R.id.stake_detail_block_match_text).equals(
				Arrays.asList("Lyon - Monaco")) && texts(window, R.id.advanced_betting_slip_screen_selection_odds).equals(Arrays.asList("2.25")));
		// The balance before placing the bet is 150,00€.
		assertEquals(Arrays.asList("150,00€"), texts(window, R.id.actionbar_item_text));
		((TextView) pending.get().findViewById(R.id.advanced_betting_slip_screen_simple_advanced_bet_view).findViewById(R.id.advanced_bet_block_placing_bet)).setText("5");
		pending.get().findViewById(R.id.advanced_betting_slip_screen_simple_bet_button).performClick();
		// Two amount cells mean the new bet has arrived. The texts are then sorted because the
		// list's order is not asserted.
		StandIn.waitFor("the new pending bet", () -> texts(list, R.id.account_screen_stake_cell_amount_value).size() == 2);
		assertEquals(Arrays.asList("Lyon - Monaco", "Marseille - Lyon"), sorted(texts(list, R.id.stake_detail_block_match_text)));
		assertEquals(Arrays.asList("10,00€", "5,00€"), sorted(texts(list, R.id.account_screen_stake_cell_amount_value)));
		// 150,00€ minus the stake of 5 gives 145,00€. The balance has its own wait because it can
		// update after the list.
		StandIn.waitFor("the new balance", () -> texts(window, R.id.actionbar_item_text).equals(Arrays.asList("145,00€")));
	}

	/** A pending bet's share button offers an ACTION_SEND chooser with the text SocialShare builds for it. */
	@Test
	public void sharesAPendingBet() throws Exception {
		ActivityController<PendingBetsActivity> pending = StandIn.logIn(IntentFactory.createPendingBetsIntent(RuntimeEnvironment.getApplication()),
				PendingBetsActivity.class);
		screen = pending;
		View list = pending.get().findViewById(R.id.my_bets_expandablelist);
		StandIn.waitFor("the pending bet", () -> texts(list, R.id.stake_detail_block_match_text).equals(Arrays.asList("Lyon - Monaco")));
		pending.get().findViewById(R.id.account_screen_stake_cell_share_button).performClick();
		// The share click starts a chooser, and the send intent is carried inside it as
		// EXTRA_INTENT.
		Intent chooser = shadowOf(pending.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(pending.get().getString(R.string.sharing_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("My bet: Lyon - Monaco.", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The exact text: the match name, then a partner link.
		assertEquals("Look at my bet: Lyon - Monaco Bet too! https://www.sharing-fr.example/partner.aspx?p=FAS-frfr&z=c8&m=1",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Depth-first, pre-order search for the view whose tag is a BettingSlipSelection with that id,
	 * or null. Unlike texts, it does not check visibility.
	 */
	static View find(View view, int selectionId) {
		if (view.getTag() instanceof BettingSlipSelection && ((BettingSlipSelection) view.getTag()).getSelectionId() == selectionId) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), selectionId);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The texts of the shown views with that id, in the order of the screen. */
	static List<String> texts(View view, int id) {
		List<String> texts = new ArrayList<String>();
		// A hidden view ends the search for its whole subtree, so collapsed or hidden rows add
		// nothing. A parent's text comes before its children's.
		if (!view.isShown()) {
			return texts;
		}
		// Only text views with the id are collected; a group with the id adds nothing itself, but
		// its children are still searched.
		if (view.getId() == id && view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
		}
		return texts;
	}

	/**
	 * Sorts the given list in place and returns it. The order is by string, so "10,00€" comes
	 * before "5,00€".
	 */
	static List<String> sorted(List<String> texts) {
		java.util.Collections.sort(texts);
		return texts;
	}
}
