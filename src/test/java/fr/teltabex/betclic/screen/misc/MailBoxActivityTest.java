/*
 * Tests the mailbox list and message screens against a local server while logged in. Rows are
 * found by the description they show, and messages are opened and deleted through the confirmation
 * dialog. Each step is checked on the server's message table by mmId, where isNew is 0 for a read
 * message and the row is gone once deleted. Opening a message pauses the list, sets up the message
 * screen from the intent the list started and then stops the list; going back reverses this. The
 * @After method logs out and stops the server, since each test has its own login and server.
 */
package fr.teltabex.betclic.screen.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.authentication.model.AuthenticationResponseContent;
import fr.teltabex.betclic.mailbox.MailBoxProvider;
import fr.teltabex.betclic.navigation.IntentFactory;
import fr.teltabex.betclic.screen.mailbox.MailBoxMessageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MailBoxActivityTest {

	private StandInServer server;

	@After
	public void tearDown() {
		// AuthenticationManager is reached through getInstance(), so without this logout the login
		// would carry into the next test.
		AuthenticationManager.getInstance().logout();
		if (server != null) {
			server.stop();
		}
	}

	/** The list with the unread mark and count, opening marks read on the server, delete after the confirmation, a turn of the screen. */
	@Test
	public void readAndDeleteMessages() throws Exception {
		server = StandIn.startServer();
		Context context = RuntimeEnvironment.getApplication();
		ActivityController<MailBoxActivity> box = StandIn.logIn(IntentFactory.createMailBoxIntent(context), MailBoxActivity.class);
		ExpandableListView list = (ExpandableListView) box.get().findViewById(R.id.my_bets_expandablelist);
		// Both rows must be laid out, since row() only scans the list's child views.
		StandIn.waitFor("the two messages", () -> row(list, "A 10 EUR bonus for you") != null && row(list, "Welcome to the app") != null);
		View unread = row(list, "A 10 EUR bonus for you");
		// The bonus message is unread, so its mark is visible; the read welcome message hides its
		// mark with INVISIBLE, which keeps its space, rather than GONE.
		assertEquals(View.VISIBLE, unread.findViewById(R.id.message_not_open).getVisibility());
		assertEquals(View.INVISIBLE, row(list, "Welcome to the app").findViewById(R.id.message_not_open).getVisibility());
		// One unread message gives an unread count of 1.
		assertEquals(Integer.valueOf(1), MailBoxProvider.getInstance().getUnreadCount());

		// The click passes the row's own view and its position in the list.
		list.performItemClick(unread, list.getPositionForView(unread), 0);
		box.pause();
		// The message screen is built from the intent the list started, between the list's pause
		// and stop, as Android orders it.
		ActivityController<MailBoxMessageActivity> message = Robolectric.buildActivity(MailBoxMessageActivity.class,
				shadowOf(box.get()).getNextStartedActivity()).setup();
		box.stop();
		assertEquals("Bonus", ((TextView) message.get().findViewById(R.id.message_label)).getText().toString());
		// Message 2 is the bonus: once it is opened its isNew becomes 0 on the server, and the
		// unread count becomes null rather than 0 when none is left.
		StandIn.waitFor("the message read on the server", () -> isNew(2).equals(0) && MailBoxProvider.getInstance().getUnreadCount() == null);

		message.get().findViewById(R.id.delete_button).performClick();
		StandIn.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// isNew gives null once the row is gone from the server.
		StandIn.waitFor("the message deleted on the server", () -> isNew(2) == null);
		// After the delete, the message screen moves on to the remaining message.
		StandIn.waitFor("the message screen showing the next one", () -> "Welcome".equals(
				((TextView) message.get().findViewById(R.id.message_label)).getText().toString()));
		// recreate() destroys and rebuilds the activity, as a screen turn does; the rebuilt screen
		// must still show the same message.
		message.recreate();
		StandIn.waitFor("the message screen turned, still showing it", () -> "Welcome".equals(
				((TextView) message.get().findViewById(R.id.message_label)).getText().toString()));

		// Back to the list in Android's order: the message screen is paused, the list is restarted
		// and resumed, and then the message screen is destroyed.
		message.pause();
		box.restart().resume();
		message.stop().destroy();
		// The deleted message's row is gone from the list, and the other row remains.
		StandIn.waitFor("the list without it", () -> row(list, "A 10 EUR bonus for you") == null && row(list, "Welcome to the app") != null);
		box.pause().stop().destroy();
	}

	/** The list's trash icon asks first: cancelling keeps the message, confirming deletes it on the server and from the list; a login answer keeps the list. */
	@Test
	public void deleteAfterConfirmation() throws Exception {
		server = StandIn.startServer();
		ActivityController<MailBoxActivity> box = StandIn.logIn(IntentFactory.createMailBoxIntent(RuntimeEnvironment.getApplication()),
				MailBoxActivity.class);
		ExpandableListView list = (ExpandableListView) box.get().findViewById(R.id.my_bets_expandablelist);
		StandIn.waitFor("the message", () -> row(list, "Welcome to the app") != null);
		row(list, "Welcome to the app").findViewById(R.id.icon_trash).performClick();
		StandIn.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The looper runs for 1000 after the cancel, and message 1 is then still on the server
		// with isNew 0.
		StandIn.runLooper(1000);
		assertEquals(0, isNew(1));

		row(list, "Welcome to the app").findViewById(R.id.icon_trash).performClick();
		StandIn.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog().isShowing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming removes message 1 from the server and its row from the list, while the bonus
		// row stays.
		StandIn.waitFor("the message deleted on the server and from the list", () -> isNew(1) == null
				&& row(list, "Welcome to the app") == null && row(list, "A 10 EUR bonus for you") != null);

		// an answer that keeps the account logged in leaves the list to the screen when it comes back
		AuthenticationResponseContent loggedIn = new AuthenticationResponseContent();
		// A response carrying only the logged-in state is passed to the manager, as a login answer
		// would arrive.
		loggedIn.setAuthenticationState(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.code);
		AuthenticationManager.getInstance().manageAuthenticationResponse(loggedIn, false);
		StandIn.runLooper(100);
		// After a pause and a resume, the bonus row must still be listed.
		box.pause().resume();
		StandIn.waitFor("the list again", () -> row(list, "A 10 EUR bonus for you") != null);
		box.pause().stop().destroy();
	}

	private Object isNew(int mmId) throws Exception {
		java.util.Map<String, Object> row = server.state().row("SELECT isNew FROM message WHERE mmId = ?", mmId);
		// row is null when no message has this mmId, and isNew then gives null as well.
		return row == null ? null : row.get("isNew");
	}

	/** The list row (mailbox cell) showing a description, or null. */
	static View row(ViewGroup group, String description) {
		// Only direct children are scanned, so only rows the list has laid out are found; a row
		// counts when its description view is shown and holds exactly this text, and the first
		// such row is returned.
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			TextView text = (TextView) child.findViewById(R.id.message_description);
			if (text != null && text.isShown() && description.equals(text.getText().toString())) {
				return child;
			}
		}
		return null;
	}
}
