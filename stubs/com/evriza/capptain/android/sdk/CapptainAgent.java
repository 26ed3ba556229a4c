// Stand-in for the Capptain SDK's CapptainAgent: activities, events, errors and app info are accepted and dropped.
package com.evriza.capptain.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evriza.capptain.CapptainConfiguration;

public class CapptainAgent {

	private static CapptainAgent instance;

	private CapptainAgent() {
	}

	public static synchronized CapptainAgent getInstance(Context context) {
		if (instance == null) {
			instance = new CapptainAgent();
		}
		return instance;
	}

	public void configure(CapptainConfiguration configuration) {
	}

	public void startActivity(Activity activity, String activityName, Bundle extras) {
	}

	public void endActivity() {
	}

	public void sendAppInfo(Bundle appInfo) {
	}

	public void sendEvent(String name, Bundle extras) {
	}

	public void sendError(String name, Bundle extras) {
	}
}
