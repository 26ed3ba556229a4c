/*
 * Receives reach data pushes from the Capptain SDK and only logs them, in both the plain-string
 * and the base64-decoded binary form.
 */
package fr.teltabex.betclic;

import android.content.Context;
import android.util.Log;

import com.fenrero.android.log.Logger;
import com.evriza.capptain.android.sdk.reach.CapptainReachDataPushReceiver;

public class DataPushReceiver extends CapptainReachDataPushReceiver {

	@Override
	protected Boolean onDataPushStringReceived(Context context, String collapseKey, String message) {
		Log.d("DataPushReceiver", "String data push message received: " + message);
		// Every message is acknowledged with true, whatever its content.
		return true;
	}

	@Override
	protected Boolean onDataPushBase64Received(Context context, String collapseKey, byte[] decodedMessage,
			String originalMessage) {
		Logger.i("DataPushReceiver", "Data push (binary)  %s bytes (decoded) " + decodedMessage.length);
		return true;
	}
}
