/*
 * Walks the push alert settings screen for a logged-in user. Checking the master box registers
 * with GCM; once the started services are run by hand, the server holds the device token for user
 * 1. The bets default box writes to shared preferences. The live-start box creates an alert row on
 * the server and reads back as checked. Unchecking the master box unregisters and disables the
 * alert boxes. Each step waits on the server's state or the view, since results arrive after the
 * click.
 */
package fr.teltabex.betclic.screen.misc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.gcm.GCMRegistrar;

import fr.teltabex.betclic.GCMIntentService;
import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.gcm.DeviceRegistrarService;
import fr.teltabex.betclic.navigation.IntentFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushAlertConfigurationActivityTest {

	private StandInServer server;

	@After
	public void tearDown() {
		// Logs out before stopping the server, so no session is left for the next test.
		AuthenticationManager.getInstance().logout();
		if (server != null) {
			server.stop();
		}
	}

	/** The master toggle registers the device with the server, the bets default is kept, the live-start alert is stored and read back. */
	@Test
	public void configureAlerts() throws Exception {
		server = StandIn.startServer();
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<PushAlertConfigurationActivity> controller = StandIn.logIn(IntentFactory.createPushAlertConfigIntent(app),
				PushAlertConfigurationActivity.class);
		PushAlertConfigurationActivity activity = controller.get();
		CheckBox master = (CheckBox) activity.findViewById(R.id.push_alert_configuration_screen_notifications_toggle_button);
		// Unchecked at first, when the device is not registered.
		assertFalse(master.isChecked());
		master.performClick();
		assertTrue(GCMRegistrar.isRegistered(app));
		// runStartedServices runs inside the wait condition, so each poll runs any services
		// started since the last one. It always returns true, so only the token query decides.
		StandIn.waitFor("the device token on the server", () -> runStartedServices(app) && server.state().row(
				"SELECT 1 FROM pushToken WHERE token = ? AND userId = 1", GCMRegistrar.getRegistrationId(app)) != null);

		// The live-start box may not be in the layout yet, hence the null check before isEnabled.
		StandIn.waitFor("the live-start toggle enabled", () -> liveStart(activity) != null && liveStart(activity).isEnabled());
		CheckBox onMyBets = (CheckBox) activity.findViewById(R.id.match_result_alert_default_toggle_button);
		assertTrue(onMyBets.isChecked());
		onMyBets.performClick();
		// Unchecking writes false under "defaultSetting". The default of true passed to getBoolean
		// makes a missing key fail the assertion.
		assertFalse(app.getSharedPreferences("BetclicNotificationsSharedPreferences", 0).getBoolean("defaultSetting", true));
		liveStart(activity).performClick();
		StandIn.waitFor("the alert on the server", () -> server.state().row(
				"SELECT 1 FROM UserAlerts WHERE userId = 1 AND alertTypeId = 1 AND contestantExternalId = -1 AND contestantTypeId = -1") != null);
		// After the server round trip the box must be shown and checked.
		StandIn.waitFor("the alert read back", () -> liveStart(activity).isShown() && liveStart(activity).isChecked());

		master.performClick();
		assertFalse(GCMRegistrar.isRegistered(app));
		// Unregistering leaves the alert box in the layout but disabled.
		StandIn.waitFor("the alert toggles disabled", () -> !liveStart(activity).isEnabled());
		controller.pause().stop().destroy();
	}

	private static CheckBox liveStart(PushAlertConfigurationActivity activity) {
		return (CheckBox) activity.findViewById(R.id.live_start);
	}

	/** Runs the services the app started (Robolectric only records them): GCM's intent service, then the device registrar. */
	private static boolean runStartedServices(Application app) {
		// Drains the recorded queue: each call removes one intent, and the loop ends when none
		// remains. Intents of other services are dropped without running.
		for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
			if (intent.getComponent().getClassName().equals(GCMIntentService.class.getName())) {
				// The intent service is run through handleIntent; the registrar service is run
				// through startCommand with flags 0 and start id 1.
				Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
			} else if (intent.getComponent().getClassName().equals(DeviceRegistrarService.class.getName())) {
				Robolectric.buildService(DeviceRegistrarService.class, intent).create().startCommand(0, 1);
			}
		}
		return true;
	}
}
