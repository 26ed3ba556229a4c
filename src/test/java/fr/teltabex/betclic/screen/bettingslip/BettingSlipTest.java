/*
 * Drives the betting slip through the app's odds screens against a local server. Each test opens a
 * competition or live match screen and taps odds cells, found by the selection tagged on them. It
 * then types stakes, presses the slip's buttons and checks the slip's views, toasts and dialogs,
 * and the stake and account rows on the server. The @Before method starts the server. The @After
 * method closes any shown bet summary, tears down the screen held in the screen field, clears the
 * session and stops the server. The private helpers all act on that screen, so a test sets it
 * before calling them.
 */
package fr.teltabex.betclic.screen.bettingslip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import fr.teltabex.betclic.ApplicationManager;
import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.authentication.screen.LoginActivity;
import fr.teltabex.betclic.model.Bet;
import fr.teltabex.betclic.model.LiveBet;
import fr.teltabex.betclic.navigation.IntentFactory;
import fr.teltabex.betclic.screen.AdvancedBetView;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.bettingslip.bet.LiveSimpleCombinedBetActivity;
import fr.teltabex.betclic.screen.bettingslip.bet.SimpleCombinedBetActivity;
import fr.teltabex.betclic.screen.live.CompetitionPhaseLiveActivity;
import fr.teltabex.betclic.screen.live.LiveMatchActivity;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * The betting slip, filled from the odds cells of the competition screen (SB1) and the live match screen (LB1),
 * against the stand-in server. A tall screen, so that the whole slip is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BettingSlipTest {

	private StandInServer server;
	/**
	 * The screen under test, set by each test or by ligue1(); every helper and endSession act on
	 * it, and it stays null in the test that manages its own controllers.
	 */
	private ActivityController<? extends Activity> screen;

	@Before
	public void startServer() throws Exception {
		server = StandIn.startServer();
	}

	@After
	public void endSession() {
		// The finally block clears the session and stops the server even when the screen's
		// teardown throws, so a failed test does not carry its login or server into the next one.
		try {
			// a user leaves a bet's summary with its button, which lets the slip show again on the next screen
			if (screen != null) {
				View summaryButton = screen.get().findViewById(R.id.bet_confirmation_button);
				if (summaryButton.isShown()) {
					summaryButton.performClick();
				}
				screen.pause().stop().destroy();
			}
		} finally {
			ApplicationManager.getInstance().clearSession(true);
			server.stop();
		}
	}

	/** A tap on an odds cell adds the selection (badge 1, odds from the server, which it follows), a second tap removes it. */
	@Test
	public void addsAndRemovesASelection() throws Exception {
		screen = ligue1();
		// cell() searches the screen's view tree for the view tagged with this selection id, so
		// the odds must be on screen before the tap.
		cell(300211).performClick();
		StandIn.waitFor("the selection in the slip", () -> "2.10".equals(text(R.id.advanced_betting_slip_screen_selection_odds)));
		assertEquals("1", text(R.id.badge_bet_number));
		assertEquals("Lyon - Monaco", text(R.id.advanced_betting_slip_screen_match_caption));
		// The server's odds go from 2.1 to 2.3, and the slip shows them with two decimals, as
		// 2.30.
		server.state().exec("UPDATE selection SET oddsValue = 2.3 WHERE id = 300211");
		server.changed();
		StandIn.waitFor("the new odds in the slip", () -> "2.30".equals(text(R.id.advanced_betting_slip_screen_selection_odds)));
		cell(300211).performClick();
		// Once the last selection is gone the slip has no odds view left, so findViewById returns
		// null, and the badge is hidden.
		StandIn.waitFor("an empty slip", () -> screen.get().findViewById(R.id.advanced_betting_slip_screen_selection_odds) == null);
		assertEquals(View.GONE, screen.get().findViewById(R.id.badge_bet_number).getVisibility());
	}

	/** Simple and combined stakes on two matches, logged out: the login screen, then the bet placed on the server. */
	@Test
	public void placesASimpleAndCombinedBetAfterLogin() throws Exception {
		screen = ligue1();
		cell(300211).performClick();
		// Two selections from two matches give the slip a combined stake as well as the simple
		// ones.
		cell(300811).performClick();
		StandIn.waitFor("the combined stake and the odds in the slip", () -> screen.get().findViewById(R.id.advanced_betting_slip_screen_combined_amount_choice).isShown()
				&& slipOdds().equals(Arrays.asList("2.10", "2.25")));
		stake(R.id.advanced_betting_slip_screen_simple_advanced_bet_view, "2");
		// The field takes a comma as the decimal point, so "3,5" is a stake of 3.5.
		stake(R.id.advanced_betting_slip_screen_combined_advanced_bet_view, "3,5");
		click(R.id.advanced_betting_slip_screen_simple_bet_button);
		// Logged out, the bet button starts the login screen instead of placing the bet.
		Intent login = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The slip screen is paused during the login and resumed after it, as when the login
		// screen covers it and then closes.
		screen.pause();
		StandIn.logIn(login);
		screen.resume();
		StandIn.waitFor("the bet's summary", () -> screen.get().findViewById(R.id.request_response).isShown());
		assertEquals("Your 3 bets are placed.", text(R.id.request_response));
		// Three new stake rows: a simple stake of 2 on each of the two selections and one combined
		// stake of 3.5; id > 2 leaves out the first two stake rows, which this test does not
		// place.
		assertEquals(3, server.state().rows("SELECT * FROM stake WHERE id > 2 AND userId = 1 AND result IS NULL").size());
		// The balance falls from 150 by 2 + 2 + 3.5 = 7.5, to 142.5.
		assertEquals(142.5, balance(), 0.001);
		closeSummary();
	}

	/** A system 2 out of 3 chosen on the slider, with its minimum and maximum returns, placed on the server. */
	@Test
	public void placesASystemBet() throws Exception {
		screen = StandIn.logIn(IntentFactory.createCompetitionPhaseLiveIntent(RuntimeEnvironment.getApplication(), 101, 1, "Ligue 1"),
				CompetitionPhaseLiveActivity.class);
		StandIn.waitFor("Ligue 1's odds", () -> cell(300811) != null);
		cell(300212).performClick();
		cell(300811).performClick();
		// back within the 200 ms before the badge animation plays
		StandIn.runLooper(100);
		// The two selections added here outlive this screen: the next screen's slip shows them
		// together with the new one.
		screen.pause().stop().destroy();
		// A second competition screen, with id 102, adds a third selection from another
		// competition.
		screen = Robolectric.buildActivity(CompetitionPhaseLiveActivity.class,
				IntentFactory.createCompetitionPhaseLiveIntent(RuntimeEnvironment.getApplication(), 102, 1, "Champions League")).setup();
		StandIn.waitFor("the Champions League's odds", () -> cell(300311) != null);
		cell(300311).performClick();
		StandIn.waitFor("the slider switch and the three odds in the slip", () -> screen.get().findViewById(R.id.switch_view).isShown()
				&& slipOdds().containsAll(Arrays.asList("3.40", "2.25", "2.40")));
		// the system choice without the slider offers 2 out of 3 first
		click(R.id.betting_slip_bet_type_system_radiobutton);
		// The spinner's selected item is a SelectionLabel whose key names the system offered.
		Spinner systems = screen.get().findViewById(R.id.advanced_betting_slip_screen_system_spinner);
		assertEquals("System2", ((SelectionLabel) systems.getSelectedItem()).getKey());
		click(R.id.on_off_slider);
		StandIn.waitFor("the slider", () -> screen.get().findViewById(R.id.slider_view).isShown());
		((ViewGroup) screen.get().findViewById(R.id.image_container)).getChildAt(1).performClick();
		stake(R.id.advanced_betting_slip_screen_system_slider_advanced_bet_view, "2");
		// 3.40, 2.25 and 2.40 by twos: 7.65, 8.16 and 5.40 for each euro
		assertEquals("System 2/3: minimum winnings 10,80€, possible winnings 42,42€", text(R.id.advanced_betting_slip_screen_slider_resum_gain));
		click(R.id.advanced_betting_slip_screen_system_slider_bet_button);
		StandIn.waitFor("the bet's summary", () -> screen.get().findViewById(R.id.request_response).isShown());
		// Three stake rows of 2, one for each pair, so the balance falls by 6, from 150 to 144.
		assertEquals(3, server.state().rows("SELECT * FROM stake WHERE systemType = 'System2' AND amount = 2").size());
		assertEquals(144, balance(), 0.001);
	}

	/** A live simple bet from the live match screen. */
	@Test
	public void placesALiveBet() throws Exception {
		screen = StandIn.logIn(IntentFactory.createLiveMatchIntent(RuntimeEnvironment.getApplication(), 3001, 1, "Football", 101, "Ligue 1", true),
				LiveMatchActivity.class);
		StandIn.waitFor("the live odds", () -> cell(300111) != null);
		cell(300111).performClick();
		StandIn.waitFor("the live selection", () -> "1.45".equals(text(R.id.advanced_betting_slip_screen_selection_odds)));
		stake(R.id.advanced_betting_slip_screen_simple_advanced_bet_view, "4");
		click(R.id.advanced_betting_slip_screen_simple_bet_button);
		StandIn.waitFor("the bet's summary", () -> screen.get().findViewById(R.id.request_response).isShown());
		// The latest dialog's message is the assertion's text, so a refusal shows up in the
		// failure; the stake of 4 takes the balance from 150 to 146.
		assertEquals(dialogMessage(), 1, server.state().rows("SELECT * FROM stake WHERE isLive = 1 AND amount = 4 AND odds = 1.45").size());
		assertEquals(146, balance(), 0.001);
	}

	/** The screens that place a bet after its confirmation report the server's success while they are shown. */
	@Test
	public void theConfirmationScreensReportAPlacedBet() throws Exception {
		// These screens are started directly from an intent carrying a list of bets and a stake,
		// without going through the slip; the Bet carries only its selection id and odds.
		Bet bet = new Bet();
		bet.setSelectionId(300211);
		bet.setOdds(2.1f);
		ActivityController<SimpleCombinedBetActivity> simple = StandIn.logIn(IntentFactory.createSimpleCombinedBetIntent(
				RuntimeEnvironment.getApplication(), new ArrayList<Bet>(Arrays.asList(bet)), 2f, 0f, 0f), SimpleCombinedBetActivity.class);
		StandIn.waitFor("the placed bet's message", () -> "Your bet is placed.".equals(dialogMessage()));
		android.app.AlertDialog placed = ShadowAlertDialog.getLatestAlertDialog();
		LiveBet liveBet = new LiveBet();
		liveBet.setSelectionId(300111);
		liveBet.setOdds(1.45f);
		// The order follows Android's when one screen opens another: the first is paused, the
		// second is set up, and then the first is stopped and destroyed.
		simple.pause();
		ActivityController<LiveSimpleCombinedBetActivity> live = Robolectric.buildActivity(LiveSimpleCombinedBetActivity.class,
				IntentFactory.createLiveSimpleCombinedBetIntent(RuntimeEnvironment.getApplication(), new ArrayList<LiveBet>(Arrays.asList(liveBet)), 4f, 0f, 0f)).setup();
		simple.stop().destroy();
		// Both screens report the same text, so the wait also requires a dialog other than the
		// first screen's.
		StandIn.waitFor("the placed live bet's message", () -> ShadowAlertDialog.getLatestAlertDialog() != placed
				&& "Your bet is placed.".equals(dialogMessage()));
		assertEquals(1, server.state().rows("SELECT * FROM stake WHERE isLive = 1 AND amount = 4").size());
		live.pause().stop().destroy();
	}

	/** At most 20 selections, live and pre-match together: the 21st is refused with its message. */
	@Test
	public void refusesATwentyFirstSelection() throws Exception {
		screen = ligue1();
		// Up to 21 selections of the server in id order, keeping those whose match status is null
		// or below 2; COALESCE gives matchId 0 to rows without a match.
		List<Map<String, Object>> rows = server.state().rows(
				"SELECT selectionId, marketId, COALESCE(matchId, 0) AS matchId, isLive FROM selRow WHERE matchStatus IS NULL OR matchStatus < 2 ORDER BY selectionId LIMIT 21");
		ScreenNavigator navigator = (ScreenNavigator) screen.get();
		for (int i = 0; i < rows.size(); i++) {
			Map<String, Object> row = rows.get(i);
			BettingSlipSelection selection = new BettingSlipSelection(((Number) row.get("selectionId")).intValue(),
					((Number) row.get("marketId")).intValue(), ((Number) row.get("matchId")).intValue(),
					Integer.valueOf(1).equals(row.get("isLive")));
			// The call must return true for each of the first 20 additions and false for the 21st;
			// the failure message names the selection by its 1-based number.
			assertEquals("selection " + (i + 1), i < 20, navigator.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(selection));
		}
		// The refused selection leaves the count at 20 and shows the limit toast.
		assertEquals(20, SelectionManager.getInstance().getSelectionCount());
		assertEquals(screen.get().getString(R.string.betting_slip_screen_placing_bet_limit_error), ShadowToast.getTextOfLatestToast());
	}

	/** The stake field: a comma is the decimal point, text that is no number is 0, an exponent and the + button stop at the maximum, the - button goes down to the step below; no stake, no bet. */
	@Test
	public void readsAndLimitsTheStake() throws Exception {
		screen = ligue1();
		cell(300211).performClick();
		StandIn.waitFor("the selection in the slip", () -> "2.10".equals(text(R.id.advanced_betting_slip_screen_selection_odds)));
		click(R.id.advanced_betting_slip_screen_simple_bet_button);
		// With no stake typed, the bet button shows the too-small stake dialog.
		StandIn.waitFor("the stake's refusal", () -> dialogMessage() != null);
		assertEquals(screen.get().getString(R.string.betting_slip_screen_placing_bet_error_stake_too_small), dialogMessage());
		AdvancedBetView simple = screen.get().findViewById(R.id.advanced_betting_slip_screen_simple_advanced_bet_view);
		stake(R.id.advanced_betting_slip_screen_simple_advanced_bet_view, "12,5");
		assertEquals(12.5f, simple.getCurrentPlacingBet(), 0f);
		stake(R.id.advanced_betting_slip_screen_simple_advanced_bet_view, "abc");
		assertEquals(0f, simple.getCurrentPlacingBet(), 0f);
		// The exponent is read as a number, 1E9, and cut down to the maximum of 50000.
		stake(R.id.advanced_betting_slip_screen_simple_advanced_bet_view, "1E9");
		assertEquals(50000f, simple.getCurrentPlacingBet(), 0f);
		stake(R.id.advanced_betting_slip_screen_simple_advanced_bet_view, "49999");
		// From 49999 the + button stops at 50000 rather than going past it.
		simple.findViewById(R.id.advanced_bet_block_plus_bet_button).performClick();
		assertEquals(50000f, simple.getCurrentPlacingBet(), 0f);
		stake(R.id.advanced_betting_slip_screen_simple_advanced_bet_view, "300");
		// From 300 the - button goes down to 200.
		simple.findViewById(R.id.advanced_bet_block_minus_bet_button).performClick();
		assertEquals(200f, simple.getCurrentPlacingBet(), 0f);
	}

	/** Two selections of one match make the slip incompatible: its message shows, and no combined or system stake is offered. */
	@Test
	public void incompatibleSelectionsBlockCombinedAndSystemBets() throws Exception {
		screen = ligue1();
		cell(300211).performClick();
		// 300211 and 300212 belong to one match, which makes the slip incompatible; 300811 adds a
		// second match.
		cell(300212).performClick();
		cell(300811).performClick();
		StandIn.waitFor("the incompatibility", () -> screen.get().findViewById(R.id.betting_slip_incompatible_text).isShown());
		assertEquals(screen.get().getString(R.string.betting_slip_screen_incompatible_bets_text), text(R.id.betting_slip_incompatible_text));
		View combined = screen.get().findViewById(R.id.advanced_betting_slip_screen_combined_advanced_bet_view);
		// The combined stake field is disabled, and the bet type radio group and the slider switch
		// are hidden.
		assertFalse(combined.findViewById(R.id.advanced_bet_block_placing_bet).isEnabled());
		assertFalse(screen.get().findViewById(R.id.betting_slip_bet_type_radiogroup).isShown());
		assertFalse(screen.get().findViewById(R.id.switch_view).isShown());
		// Removing the second selection of that match brings back the combined stake.
		cell(300212).performClick();
		StandIn.waitFor("a combined stake again", () -> !screen.get().findViewById(R.id.betting_slip_incompatible_text).isShown()
				&& combined.findViewById(R.id.advanced_bet_block_placing_bet).isEnabled());
	}

	/** A market the server suspends disables the bet button until it reopens. */
	@Test
	public void aSuspendedMarketDisablesTheBetButton() throws Exception {
		screen = ligue1();
		cell(300211).performClick();
		StandIn.waitFor("the selection in the slip", () -> "2.10".equals(text(R.id.advanced_betting_slip_screen_selection_odds)));
		assertTrue(screen.get().findViewById(R.id.advanced_betting_slip_screen_simple_bet_button).isEnabled());
		// The test relies on market 30021 being the market of selection 300211; the bet button
		// follows each status change only after server.changed().
		server.state().exec("UPDATE market SET status = 3 WHERE id = 30021");
		server.changed();
		StandIn.waitFor("a disabled bet button", () -> !screen.get().findViewById(R.id.advanced_betting_slip_screen_simple_bet_button).isEnabled());
		server.state().exec("UPDATE market SET status = 2 WHERE id = 30021");
		server.changed();
		StandIn.waitFor("the bet button back", () -> screen.get().findViewById(R.id.advanced_betting_slip_screen_simple_bet_button).isEnabled());
	}

	/** The server's refusals: a code other than 1000-1002 shows its message; 5000 also disables the account. */
	@Test
	public void showsTheServersRefusals() throws Exception {
		screen = StandIn.logIn(IntentFactory.createCompetitionPhaseLiveIntent(RuntimeEnvironment.getApplication(), 101, 1, "Ligue 1"),
				CompetitionPhaseLiveActivity.class);
		StandIn.waitFor("Ligue 1's odds", () -> cell(300211) != null);
		cell(300211).performClick();
		StandIn.waitFor("the selection in the slip", () -> "2.10".equals(text(R.id.advanced_betting_slip_screen_selection_odds)));
		stake(R.id.advanced_betting_slip_screen_simple_advanced_bet_view, "500");
		click(R.id.advanced_betting_slip_screen_simple_bet_button);
		StandIn.waitFor("the refusal", () -> dialogMessage() != null);
		assertEquals("Your balance (150.00 EUR) is too low for a bet of 500.00 EUR.", dialogMessage());
		// The closure is written without a server.changed() call; the closed state reaches the app
		// through the answer to the bet below.
		server.state().exec("UPDATE account SET closure = 302 WHERE id = 1");
		stake(R.id.advanced_betting_slip_screen_simple_advanced_bet_view, "5");
		click(R.id.advanced_betting_slip_screen_simple_bet_button);
		StandIn.waitFor("the closed account", () -> "Your account is closed.".equals(dialogMessage()));
		// The answer for the closed account puts the authentication state into its
		// undefined-disable value.
		assertEquals(AuthenticationState.AUTHENTICATION_STATE_UNDEFINED_DISABLE, AuthenticationManager.getInstance().getAuthenticationState());
		// Neither refused bet adds a stake row past the first two.
		assertEquals(0, server.state().rows("SELECT * FROM stake WHERE id > 2").size());
	}

	/** Closes the summary of a placed bet with its button, as a user does, which shows the emptied slip again. */
	private void closeSummary() throws Exception {
		click(R.id.bet_confirmation_button);
		// A hidden summary means the slip shows again, and it must now hold no selections.
		StandIn.waitFor("the slip again", () -> !screen.get().findViewById(R.id.request_response).isShown());
		assertEquals(0, SelectionManager.getInstance().getSelectionCount());
	}

	/** SB1 of Ligue 1, opened as a tap in the sports list opens it, once its odds show. */
	private ActivityController<CompetitionPhaseLiveActivity> ligue1() throws Exception {
		// setup() runs the activity through create, start and resume; the method returns only once
		// the odds cell of 300811 is on screen, so tests can tap right away.
		ActivityController<CompetitionPhaseLiveActivity> sb1 = Robolectric.buildActivity(CompetitionPhaseLiveActivity.class,
				IntentFactory.createCompetitionPhaseLiveIntent(RuntimeEnvironment.getApplication(), 101, 1, "Ligue 1")).setup();
		// The controller is stored in screen here, so that cell() in the wait below, and
		// endSession later, act on it.
		screen = sb1;
		StandIn.waitFor("Ligue 1's odds", () -> cell(300811) != null);
		return sb1;
	}

	private double balance() throws Exception {
		// Account 1's balance, read from its row on the server, is the one the bet tests check.
		return ((Number) server.state().row("SELECT balance FROM account WHERE id = 1").get("balance")).doubleValue();
	}

	/** The odds cell of a selection on the screen. */
	private View cell(int selectionId) {
		// The search starts at the window's decor view, so it covers the whole view tree of the
		// window; it returns null when no view carries the selection.
		return find(screen.get().getWindow().getDecorView(), selectionId);
	}

	private static View find(View view, int selectionId) {
		// A view matches when its tag is a BettingSlipSelection with this id; views are checked
		// before their children, and the first match found depth-first is returned.
		if (view.getTag() instanceof BettingSlipSelection && ((BettingSlipSelection) view.getTag()).getSelectionId() == selectionId) {
			return view;
		}
		// The instanceof test in the loop condition skips leaf views, which have no children to
		// search.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), selectionId);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The odds shown in the slip's cells. */
	private List<String> slipOdds() {
		List<String> odds = new ArrayList<String>();
		// Each child of the slip's cell container that has an odds view adds its text, in child
		// order; children without one are skipped.
		ViewGroup cells = screen.get().findViewById(R.id.floating_betting_slip_cell_view);
		for (int i = 0; i < cells.getChildCount(); i++) {
			TextView cellOdds = cells.getChildAt(i).findViewById(R.id.advanced_betting_slip_screen_selection_odds);
			if (cellOdds != null) {
				odds.add(cellOdds.getText().toString());
			}
		}
		return odds;
	}

	private String text(int id) {
		TextView view = screen.get().findViewById(id);
		// A missing view gives null rather than an exception, so the waits that compare a constant
		// string with equals stay false until the view exists.
		return view == null ? null : view.getText().toString();
	}

	private void click(int id) {
		screen.get().findViewById(id).performClick();
	}

	/** Types a stake into the field of a stake view of the slip. */
	private void stake(int betView, String text) {
		((TextView) screen.get().findViewById(betView).findViewById(R.id.advanced_bet_block_placing_bet)).setText(text);
	}

	private static String dialogMessage() {
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no alert dialog has been shown yet; String.valueOf turns the dialog's
		// CharSequence message into a String.
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}
}
