/*
 * Drives the permanent self-exclusion screen under Robolectric in the French locale. Setup starts
 * a fresh StandIn server and the app, opens the account screen, taps the "statusAction" child at
 * index 3 and takes the PermanentExclusionActivity that tap starts. The test checks that the
 * screen's text and its confirm dialog show the server's delay. It answers "no" and checks nothing
 * changed, then answers "yes" and checks the account row, the AuthenticationManager state and its
 * message. Teardown destroys the activities from newest to oldest and stops the server.
 */
package fr.teltabex.betclic.screen.account.exclusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ExpandableListView;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.screen.account.AccountActivity;
import fr.teltabex.betclic.screen.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** The permanent self-exclusion screen, opened from the account's fourth status action. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class PermanentExclusionActivityTest {

	private StandInServer server;
	private ActivityController<HomeActivity> home;
	private ActivityController<AccountActivity> account;
	private ActivityController<PermanentExclusionActivity> exclusion;

	@Before
	public void openExclusion() throws Exception {
		server = StandIn.startServer();
		home = StandIn.startApp();
		account = StandIn.openAccount(home);
		ExpandableListView list = account.get().findViewById(R.id.account_screen_expandablelist);
		StandIn.clickChild(list, "statusAction", 3);
		exclusion = StandIn.open(account, PermanentExclusionActivity.class, false);
	}

	@After
	public void closeApp() {
		exclusion.pause().stop().destroy();
		account.destroy();
		home.destroy();
		server.stop();
	}

	/** The server's delay in the text and the confirm dialog; "no" sends nothing, "yes" excludes the user on the server and closes the screen. */
	@Test
	public void excludesTheUserOnceConfirmed() throws Exception {
		PermanentExclusionActivity screen = exclusion.get();
		// The delay of 3 years comes from the server and must show in the screen's text as well as
		// in the dialog.
		assertTrue(((TextView) screen.findViewById(R.id.auto_exclusion_text_message)).getText().toString().contains("3 years"));
		screen.findViewById(R.id.account_definitive_exclusion_confirm_button).performClick();
		// Refusing first proves that the negative answer sends nothing before the positive path is
		// tested.
		answer(DialogInterface.BUTTON_NEGATIVE, "Do you really want to exclude yourself for 3 years?");
		// 500 ms of looper time would let any request that had been sent land; the closure column
		// must still be null and the screen open.
		StandIn.runLooper(500);
		assertEquals(null, server.state().row("SELECT closure FROM account WHERE id = 1").get("closure"));
		assertFalse(screen.isFinishing());

		screen.findViewById(R.id.account_definitive_exclusion_confirm_button).performClick();
		// A second tap shows a new dialog, and this time the positive answer starts the exclusion
		// request.
		answer(DialogInterface.BUTTON_POSITIVE, "Do you really want to exclude yourself for 3 years?");
		StandIn.waitFor("the exclusion", () -> screen.isFinishing());
		// The same closure value, 303, is expected here as on the definitive closure screen.
		assertEquals(303, server.state().row("SELECT closure FROM account WHERE id = 1").get("closure"));
		assertEquals(AuthenticationState.AUTHENTICATION_STATE_PERMANENT_USER_DISABLE, AuthenticationManager.getInstance().getAuthenticationState());
		assertEquals("You have excluded yourself from betting.", AuthenticationManager.getInstance().getAuthenticationMessage());
	}

	/**
	 * Waits for the latest dialog to be showing, checks its message, presses the given button and
	 * runs the looper so the button's handler runs. Because the wait also requires isShowing, the
	 * dialog dismissed by an earlier answer cannot satisfy it; only a newly shown dialog can.
	 */
	private static void answer(int button, String message) throws Exception {
		StandIn.waitFor("the confirm dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(button).performClick();
		StandIn.runLooper(100);
	}
}
