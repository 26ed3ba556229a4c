/*
 * Drives the favourite sport alerts flow against a StandIn server. The test logs in directly into
 * PushAlertConfigurationActivity, turns notifications on and taps the Football row. It then builds
 * FavoriteSportAlerts from the intent that tap started, taps the Paris SG team and toggles its
 * score alert on and off. After each toggle it checks the UserAlerts row on the server and waits
 * for the screen to read the state back. Teardown logs out of the AuthenticationManager singleton
 * and stops the server so the next test starts logged out.
 */
package fr.teltabex.betclic.screen.alert;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.navigation.IntentFactory;
import fr.teltabex.betclic.screen.misc.PushAlertConfigurationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FavoriteSportAlertsTest {

	/**
	 * This query returns a row only while the alert stored by the score toggle exists for user 1
	 * and contestant 1001; the test reads its presence, not its contents.
	 */
	private static final String SCORE_ALERT = "SELECT 1 FROM UserAlerts WHERE userId = 1 AND alertTypeId = 3 AND contestantExternalId = 1001 AND contestantTypeId = 1";

	private StandInServer server;

	@After
	public void tearDown() {
		AuthenticationManager.getInstance().logout();
		// The server is null if the test failed before starting it, so stopping is skipped then.
		if (server != null) {
			server.stop();
		}
	}

	/** A team's alert toggle sends the team's ids, the stored alert shows checked, and unchecking removes it. */
	@Test
	public void teamAlertToggles() throws Exception {
		server = StandIn.startServer();
		Context context = RuntimeEnvironment.getApplication();
		ActivityController<PushAlertConfigurationActivity> alerts = StandIn.logIn(IntentFactory.createPushAlertConfigIntent(context),
				PushAlertConfigurationActivity.class);
		alerts.get().findViewById(R.id.push_alert_configuration_screen_notifications_toggle_button).performClick();
		ExpandableListView list = (ExpandableListView) alerts.get().findViewById(R.id.alerts_screen_expandablelist);
		// row() only finds rows that are laid out and shown, so the test waits until the sports
		// list holds Football.
		StandIn.waitFor("the favourite sport", () -> row(list, R.id.sport_type, "Football") != null);
		View football = row(list, R.id.sport_type, "Football");
		list.performItemClick(football, list.getPositionForView(football), 0);
		// The handoff follows a real screen change: the alert screen is paused, the sport screen
		// is built from the intent it started, then the alert screen is stopped.
		alerts.pause();
		ActivityController<FavoriteSportAlerts> sport = Robolectric.buildActivity(FavoriteSportAlerts.class,
				shadowOf(alerts.get()).getNextStartedActivity()).setup();
		alerts.stop();

		ExpandableListView teams = (ExpandableListView) sport.get().findViewById(R.id.alert_exp_list);
		StandIn.waitFor("the favourite team", () -> row(teams, R.id.title, "Paris SG") != null);
		View team = row(teams, R.id.title, "Paris SG");
		teams.performItemClick(team, teams.getPositionForView(team), 0);
		// The team's toggles appear only once the tapped team row has opened, so the test waits
		// until the score toggle exists and is shown.
		StandIn.waitFor("the team's toggles", () -> scoreToggle(sport.get()) != null && scoreToggle(sport.get()).isShown());
		scoreToggle(sport.get()).performClick();
		StandIn.waitFor("the team alert on the server", () -> server.state().row(SCORE_ALERT) != null);
		// A checked box with its progress view gone shows the screen read back the stored state
		// after the request ended, not just the local click.
		StandIn.waitFor("the team alert read back", () -> scoreToggle(sport.get()).isChecked()
				&& sport.get().findViewById(R.id.score_evolution_progress).getVisibility() == View.GONE);

		scoreToggle(sport.get()).performClick();
		StandIn.waitFor("the team alert removed on the server", () -> server.state().row(SCORE_ALERT) == null);
		StandIn.waitFor("the removal read back", () -> !scoreToggle(sport.get()).isChecked()
				&& sport.get().findViewById(R.id.score_evolution_progress).getVisibility() == View.GONE);
		sport.pause().stop().destroy();
		alerts.destroy();
	}

	private static CheckBox scoreToggle(FavoriteSportAlerts activity) {
		return (CheckBox) activity.findViewById(R.id.score_evolution_toggle_button);
	}

	/** The list row whose text view (by id) shows the text, or null. */
	private static View row(ViewGroup list, int textId, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView view = (TextView) list.getChildAt(i).findViewById(textId);
			if (view != null && view.isShown() && text.equals(view.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}
}
