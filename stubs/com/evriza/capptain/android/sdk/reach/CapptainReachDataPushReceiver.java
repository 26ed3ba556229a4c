// Stand-in for the Capptain SDK's Reach data-push receiver: a data push broadcast (action ACTION_DATA_PUSH, extras
// "category", "body" and "type" = "text" or "base64") is handed to the subclass's string or base64 callback.
package com.evriza.capptain.android.sdk.reach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

public abstract class CapptainReachDataPushReceiver extends BroadcastReceiver {

	public static final String ACTION_DATA_PUSH = "com.evriza.capptain.reach.intent.action.DATA_PUSH";
	public static final String EXTRA_CATEGORY = "category";
	public static final String EXTRA_BODY = "body";
	public static final String EXTRA_TYPE = "type";

	@Override
	public void onReceive(Context context, Intent intent) {
		String category = intent.getStringExtra(EXTRA_CATEGORY);
		String body = intent.getStringExtra(EXTRA_BODY);
		if (body == null) {
			return;
		}
		if ("base64".equals(intent.getStringExtra(EXTRA_TYPE))) {
			onDataPushBase64Received(context, category, Base64.decode(body, Base64.DEFAULT), body);
		} else {
			onDataPushStringReceived(context, category, body);
		}
	}

	protected abstract Boolean onDataPushStringReceived(Context context, String category, String body);

	protected abstract Boolean onDataPushBase64Received(Context context, String category, byte[] decodedBody,
			String encodedBody);
}
