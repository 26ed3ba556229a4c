/*
 * Exercises the completion recovery screen, which builds its form from the details the server
 * reports as missing and checks each field by its rules before saving. The test first edits
 * jdupont's account row on the server to set state 107, a null postal code, an empty city and
 * terms not accepted. It then logs in through StandIn.logInToStep and opens the
 * CompletionRecoveryActivity that login starts. It checks the two generated field rows, their
 * labels and input type and the visible terms box. It then walks the refusals in order until a
 * valid send saves the details and the account row shows them.
 */
package fr.teltabex.betclic.screen.account.completion.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.authentication.screen.LoginActivity;
import fr.teltabex.betclic.screen.home.HomeActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** J17d: the details that the server finds missing, asked for with its rules, then saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class CompletionRecoveryActivityTest {

	/**
	 * Each child of the form container is one field row with its own field_value, in the server's
	 * field order: here postal code at 0 and city at 1.
	 */
	private static EditText field(ViewGroup fields, int index) {
		return fields.getChildAt(index).findViewById(R.id.field_value);
	}

	/** Sends the form; returns the message of the dialog it shows, or null. */
	private static String send(CompletionRecoveryActivity screen) {
		// A dialog is detected by comparing the latest dialog before and after the click; if it is
		// the same object, the click showed none and null is returned.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		screen.findViewById(R.id.completion_validation_button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == before) {
			return null;
		}
		dialog.dismiss();
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void theServersFieldsAreCheckedByTheirRulesThenSaved() throws Exception {
		StandInServer server = StandIn.startServer();
		// A null postalCode and an empty city are both expected to become form fields, as the two
		// rows asserted below show.
		server.state().exec("UPDATE account SET state = 107, postalCode = NULL, city = '', tncValidated = 0 WHERE login = 'jdupont'");
		ActivityController<HomeActivity> home = StandIn.startApp();
		ActivityController<LoginActivity> login = StandIn.logInToStep(home, "jdupont", "secret1", 1985, 3, 12);
		ActivityController<CompletionRecoveryActivity> completion = StandIn.open(login, CompletionRecoveryActivity.class, false);
		CompletionRecoveryActivity screen = completion.get();
		ViewGroup fields = screen.findViewById(R.id.completion_root_container);
		assertEquals(2, fields.getChildCount());
		assertEquals("Postal code", ((TextView) fields.getChildAt(0).findViewById(R.id.field_label)).getText().toString());
		assertEquals("City", ((TextView) fields.getChildAt(1).findViewById(R.id.field_label)).getText().toString());
		assertEquals(InputType.TYPE_CLASS_NUMBER, field(fields, 0).getInputType());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.term_and_conditions_container).getVisibility());

		// Three digits fail the five-digit rule, so a dialog with that message is expected.
		field(fields, 0).setText("750");
		assertEquals("A postal code has five digits.", send(screen));
		field(fields, 0).setText("59000");
		// A city of spaces only is refused like an empty one, so the value is trimmed before it is
		// checked.
		field(fields, 1).setText("   ");
		assertEquals("Please give your city.", send(screen));
		// " Lille " passes and is saved as "Lille" in the row below, so the trimmed value is what
		// is sent.
		field(fields, 1).setText(" Lille ");
		// With every field valid but the terms box unchecked, no dialog shows; a toast refuses
		// instead and the screen stays open.
		assertEquals(null, send(screen));
		assertEquals("Please accept the terms and conditions.", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		((CheckBox) screen.findViewById(R.id.term_and_conditions_chekbox)).setChecked(true);
		send(screen);
		// The save is a server round trip and the screen finishes only once it succeeds, so the
		// test waits for that.
		StandIn.waitFor("the details saved", () -> screen.isFinishing());
		assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN, AuthenticationManager.getInstance().getAuthenticationState());
		Map<String, Object> account = server.state().row("SELECT state, postalCode, city, tncValidated FROM account WHERE login = 'jdupont'");
		// After saving, the server row shows state 100, the entered details and tncValidated 1.
		assertEquals("{state=100, postalCode=59000, city=Lille, tncValidated=1}", account.toString());

		// Closing the completion screen returns to the login screen, which is expected to be
		// finishing as well.
		StandIn.close(completion, login);
		assertTrue(login.get().isFinishing());
		StandIn.close(login, home);
		home.pause().stop().destroy();
		server.stop();
	}
}
