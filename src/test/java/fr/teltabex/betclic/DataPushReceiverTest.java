/*
 * Broadcasts two data push intents addressed to the app's package and checks the lines the
 * receiver logs under the tag "DataPushReceiver". One push has a text body and the other a Base64
 * body of five bytes. The binary line must report the decoded length 5, with its "%s" text logged
 * as it stands.
 */
package fr.teltabex.betclic;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Capptain data pushes, as the SDK broadcasts them, reaching the app's receiver as the manifest declares it. */
@RunWith(RobolectricTestRunner.class)
public class DataPushReceiverTest {

	@Test
	public void aTextAndABinaryDataPushReachTheReceiver() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(push("text", "Cote boostée ce soir"));
		// Base64.DEFAULT may add a line break to the encoded text; the receiver must still report
		// the five decoded bytes.
		app.sendBroadcast(push("base64", Base64.encodeToString(new byte[] { 1, 2, 3, 4, 5 }, Base64.DEFAULT)));
		// Broadcasts are delivered on the main looper, so it is run briefly before the logs are
		// read.
		StandIn.runLooper(10);
		List<String> logged = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DataPushReceiver")) {
			logged.add(item.msg);
		}
		// The match is exact and ordered: text line first, binary second, and no other lines under
		// that tag.
		assertEquals(List.of("String data push message received: Cote boostée ce soir", "Data push (binary)  %s bytes (decoded) 5"), logged);
	}

	private static Intent push(String type, String body) {
		// setPackage limits delivery to this app's receivers.
		return new Intent("com.evriza.capptain.reach.intent.action.DATA_PUSH").setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra("category", "promotions").putExtra("type", type).putExtra("body", body);
	}
}
