/*
 * Reacts to client-channel state broadcasts for ApplicationManager, which registers it for the
 * current activity and whose currentActivity field it reads. Only SESSION_OPENED has an effect. It
 * first pushes the i18n configuration over the channel and asks for the validation status of a
 * logged-in user. It then resets the app to the splash screen, or only logs out when no activity
 * is attached or the splash screen is current.
 */
package fr.teltabex.betclic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.application.ClientChannelStateChangeIntent;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.screen.account.validation.ValidationProcessBannerManager;
import fr.teltabex.betclic.screen.calendar.CalendarTabState;
import fr.teltabex.betclic.screen.splashscreen.SplashScreenActivity;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.model.I18nConfiguration;

class ClientChannelStateReceiver extends BroadcastReceiver {

	final ApplicationManager applicationManager;

	ClientChannelStateReceiver(ApplicationManager applicationManager) {
		super();
		this.applicationManager = applicationManager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other intent type fails here with IllegalArgumentException, which keeps the cast
		// below valid.
		Preconditions.checkArgument(intent instanceof ClientChannelStateChangeIntent,
				"Unexpected intent type %s", intent);
		ClientChannelStateChangeIntent clientChannelStateChangeIntent = (ClientChannelStateChangeIntent) intent;

		switch (clientChannelStateChangeIntent.getChannelState()) {
			case SESSION_OPENED:
				Logger.i("ApplicationManager", "New Session Opened %s", System.currentTimeMillis());
				// Send I18n configuration every time a session is opened
				I18nConfiguration i18nConf = GlobalSettingsManager.getInstance().getI18nSettings()
						.getConfiguration();
				I18nConfiguration.sendI18nConfiguration(i18nConf, clientChannelStateChangeIntent.getChannel());

				// request user status all the time
				Integer userId = AuthenticationManager.getInstance().getUserId();
				if ((userId != null) && (applicationManager.currentActivity != null)) {
					ValidationProcessBannerManager.getInstance().requestValidationStatus(userId);
				}

				// reset the application when a new session opens on any
				// screen other than the splash screen
				if ((applicationManager.currentActivity != null)
						&& !applicationManager.currentActivity.getClass().equals(SplashScreenActivity.class)) {
					// Passing true clears cookies, selections and authentication, resets the
					// background timestamp and starts the splash screen with mode 0 and no next
					// intent.
					applicationManager.resetApplication(applicationManager.currentActivity, null, true);

					// clear the current instance on session objects
					CalendarTabState.clearInstance();
				} else {
					AuthenticationManager.getInstance().logout();
				}
				break;

			default:
				break;
		}
	}
}
