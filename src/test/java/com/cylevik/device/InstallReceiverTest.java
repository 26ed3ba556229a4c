package com.cylevik.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import fr.teltabex.betclic.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The install-referrer broadcast reaching the tracker's receiver as the manifest declares it. */
@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {

	/**
	 * The referrer's token is kept and goes into the install request; with no network (so that the test calls
	 * no outside host) the request is kept to be sent later.
	 */
	@Test
	public void anInstallReferrerKeepsItsTokenForTheInstallRequest() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()).putExtra("referrer", "pxlAB12CD"));
		SharedPreferences tracker = app.getSharedPreferences("com.cylevik", Context.MODE_PRIVATE);
		StandIn.waitFor("the install request kept", () -> tracker.getString("installRequest", null) != null);
		assertTrue(tracker.getBoolean("installReceiverCalled", false));
		assertEquals("AB12CD", tracker.getString("token", null));
		String request = tracker.getString("installRequest", null);
		assertTrue(request, request.startsWith("https://track.example/cn/?phase=0&app_id=fr.teltabex.betclic&") && request.endsWith("&token=AB12CD"));
	}
}
