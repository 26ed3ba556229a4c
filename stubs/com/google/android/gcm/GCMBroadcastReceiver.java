// Stand-in for the GCM client library's GCMBroadcastReceiver: hands each registration or message broadcast
// to the app's service named <package>.GCMIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent);
		service.setClassName(context, context.getPackageName() + ".GCMIntentService");
		// No wake lock is held in this stub, unlike the GCM library's receiver, which holds one
		// until the service runs.
		context.startService(service);
	}
}
