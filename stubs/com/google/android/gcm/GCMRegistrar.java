// Stand-in for the GCM client library's GCMRegistrar: the registration id is made on the device (a random UUID)
// and handed to the app through the same broadcast the real service sends, so GCMBroadcastReceiver -> GCMIntentService.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";
	static final String EXTRA_ERROR = "error";

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String KEY_REGISTRATION_ID = "regId";

	private GCMRegistrar() {
	}

	/** Every device hosting the stand-in can register: nothing to check. */
	public static void checkDevice(Context context) {
	}

	/** The stand-in reads no manifest: nothing to check. */
	public static void checkManifest(Context context) {
	}

	/** Returns the stored registration id, or "" when the device is not registered. */
	public static String getRegistrationId(Context context) {
		// The id is not cleared when the app's version changes, unlike the GCM library, which then
		// reports the device as unregistered.
		return preferences(context).getString(KEY_REGISTRATION_ID, "");
	}

	public static boolean isRegistered(Context context) {
		return getRegistrationId(context).length() > 0;
	}

	/** Makes a new registration id, stores it and announces it to the app's GCMIntentService. */
	public static void register(Context context, String... senderIds) {
		// The sender ids are ignored in this stub, unlike the GCM library, which sends them to the
		// Google service that issues the id.
		String registrationId = UUID.randomUUID().toString();
		preferences(context).edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
		Intent intent = registrationIntent(context);
		intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
		context.sendBroadcast(intent);
	}

	/** Forgets the registration id and announces it (or "" when there was none) as unregistered. */
	public static void unregister(Context context) {
		String registrationId = getRegistrationId(context);
		preferences(context).edit().remove(KEY_REGISTRATION_ID).commit();
		Intent intent = registrationIntent(context);
		intent.putExtra(EXTRA_UNREGISTERED, registrationId);
		context.sendBroadcast(intent);
	}

	/** Nothing is held between calls. */
	public static void onDestroy(Context context) {
	}

	private static Intent registrationIntent(Context context) {
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		return intent;
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
