package fr.teltabex.betclic;

import com.fenrero.android.log.Logger;
import com.fenrero.android.network.clientchannel.Message;
import com.fenrero.android.network.clientchannel.MessageListener;

import fr.teltabex.betclic.model.GlobalSettings;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

/**
 * Handles "globalSettings" messages, registered by ApplicationManager for the attached activity.
 */
class GlobalSettingsListener implements MessageListener<GlobalSettings> {
	final ApplicationManager applicationManager;

	GlobalSettingsListener(ApplicationManager applicationManager) {
		super();
		this.applicationManager = applicationManager;
	}

	@Override
	public void messageReceived(Message<GlobalSettings> messageFenrero) {
		Logger.i("ApplicationManager", "Message received  %s",
				System.currentTimeMillis());
		GlobalSettings globalSettings = messageFenrero.getContent();

		// Update global settings from the last received value
		GlobalSettingsManager gsManager = GlobalSettingsManager.getInstance();

		// The maintenance flag is updated as well
		gsManager.updateFromSettings(globalSettings);

		// Reset the application when maintenance mode is on
		boolean inMaintenance = GlobalSettingsManager.getInstance()
				.isMaintenance();
		// This reset keeps authentication (false), unlike the reset done when a session opens.
		if (inMaintenance
				&& (applicationManager.currentActivity != null)) {
			applicationManager.resetApplication(
					applicationManager.currentActivity, null, false);

			Logger.i(
							"ApplicationManager",
							"Reseting the app due to isInMaintenance value update %s",
							inMaintenance);
		}
		// Images load only while an activity is attached; the settings update above happens either
		// way.
		if (applicationManager.currentActivity != null) {
			// Try to load images in Settings
			gsManager.loadImages(applicationManager.currentActivity);
		}
		Logger.i("ApplicationManager", "GlobalSettings: %s",
				globalSettings.toString());
		// Notify activities that the global settings changed
		applicationManager.sendGlobalSettingChange();
	}

}
