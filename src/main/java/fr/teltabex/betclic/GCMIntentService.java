/*
 * Handles GCM callbacks: registration ids are forwarded to DeviceRegistrarService, errors are
 * logged, and each incoming message becomes a status-bar notification whose tap opens an intent
 * built by IntentFactory.
 */
package fr.teltabex.betclic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import fr.teltabex.betclic.gcm.DeviceRegistrarService;
import fr.teltabex.betclic.navigation.IntentFactory;

public class GCMIntentService extends GCMBaseIntentService {
	@Override
	public void onRegistered(Context context, String registrationId) {
		Log.d("GCMReceiver", "Registered: " + registrationId);

		DeviceRegistrarService.registerWithServer(this, registrationId);
	}

	@Override
	public void onUnregistered(Context context, String registrationId) {
		Log.d("GCMReceiver", "Unregistered: " + registrationId);

		// Unregistration is only forwarded when the id is not null, empty or whitespace.
		if (!org.apache.commons.lang.StringUtils.isBlank(registrationId)) {
			DeviceRegistrarService.unregisterWithServer(this, registrationId);
		}
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.e("GCMReceiver", "Error: " + errorId);
	}

	@Override
	public void onMessage(Context context, Intent intent) {
		Bundle extra = intent.getExtras();
		String application_name = getResources().getString(R.string.application_name);
		int icon = R.drawable.application_icon_statusbar;
		long when = System.currentTimeMillis();
		String alertMessage = extra.getString("message");
		Intent notificationIntent;

		// When the extra is missing the default true applies, so the notification intent wraps the
		// account intent unless the sender explicitly sends false.
		Boolean isAccountDisplay = extra.getBoolean("isAccountDisplay", true);
		if (isAccountDisplay) {
			Intent accountIntent = IntentFactory.createAccountIntent(getApplicationContext(), false);
			notificationIntent = IntentFactory
					.createNotificationIntent(getApplicationContext(), accountIntent);
		} else {
			notificationIntent = IntentFactory.createNotificationIntent(getApplicationContext(), null);
		}

		// The request code is 0 for every message, so with FLAG_UPDATE_CURRENT a matching pending
		// intent that was already issued is reused and gets this message's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification(icon, alertMessage, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.setLatestEventInfo(getApplicationContext(), application_name, alertMessage, contentIntent);

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (alertMessage != null) {
			// The notification id is the message's hash, so a repeated text replaces its earlier
			// notification instead of adding one, and a null message is never posted.
			notificationManager.notify(alertMessage.hashCode(), notification);
		}
	}
}
