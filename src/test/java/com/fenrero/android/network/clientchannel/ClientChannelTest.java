/*
 * Tests the channel that FenreroFacade builds, against a StandInServer started before each test
 * and stopped after it. The first test registers a processor for "liveBadge" pushes, connects, and
 * sends a MiscPageRequest, then waits until both the answer URL and a pushed badge have arrived.
 * The second test puts a mandatory-update setting into the server's state and checks that the
 * rejection is broadcast once and that no reconnection follows. StandIn.waitFor runs the main
 * looper while the channel's threads talk to the server.
 */
package com.fenrero.android.network.clientchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.fenrero.android.broadcast.ClientUpdateIntent;

import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.model.Misc;
import fr.teltabex.betclic.screen.misc.request.MiscPageRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StandInServer;

/** The app's channel (built by FenreroFacade from the app's assets) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ClientChannelTest {

	private StandInServer server;

	@Before
	public void start() throws Exception {
		// The server comes first: startServer reads the port from the app's server properties
		// asset and listens there before the facade is set up.
		server = StandIn.startServer();
		FenreroFacade.init(RuntimeEnvironment.getApplication());
	}

	@After
	public void stop() {
		// The facade is disconnected and released before the server it talks to is stopped.
		FenreroFacade.disconnect();
		FenreroFacade.release();
		server.stop();
	}

	@Test
	public void requestIsAnsweredAndPushIsDelivered() throws Exception {
		final List<Object> badges = new ArrayList<Object>();
		// The processor is registered before connect, so it is already in place for a push that
		// arrives as soon as the connection is up.
		FenreroFacade.getClientChannel().registerMessageProcessor("liveBadge", new MessageListener<Integer>() {
			@Override
			public void messageReceived(final Message<Integer> aMessage) {
				badges.add(aMessage.getContent());
			}
		});
		FenreroFacade.connect();
		// Lambdas can capture only effectively final locals, so the listener writes into the slot
		// of a one-element array.
		final String[] url = new String[1];
		MiscPageRequest request = new MiscPageRequest();
		request.setListener(u -> url[0] = u);
		request.requestMisc(Misc.HELP_CENTER);
		// Both conditions are awaited together because the answer and the push may arrive in
		// either order.
		StandIn.waitFor("the misc answer and the live badge", () -> url[0] != null && !badges.isEmpty());
		assertTrue(url[0], url[0].startsWith("http") && url[0].endsWith("/help"));
		// The first pushed badge must equal the number of match rows whose status is 1 in the
		// server's current state.
		assertEquals(server.state().row("SELECT COUNT(*) AS n FROM match WHERE status = 1").get("n"), badges.get(0));
	}

	@Test
	public void connectionRejectedForAMandatoryUpdateIsNotRetried() throws Exception {
		// The setting's text holds three fields separated by '|'; the second one is what
		// getMessage must return below.
		server.state().exec("INSERT INTO setting VALUES ('mandatoryUpdate', 'text', 'New version|Please update|https://example.org/app')");
		final List<ClientUpdateIntent> updates = new ArrayList<ClientUpdateIntent>();
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(final Context aContext, final Intent anIntent) {
				updates.add((ClientUpdateIntent) anIntent);
			}
		}, new IntentFilter(ClientUpdateIntent.ACTION_CLIENT_UPDATE));
		FenreroFacade.connect();
		StandIn.waitFor("the update notice", () -> !updates.isEmpty());
		assertTrue(updates.get(0).isMandatory());
		assertEquals("Please update", updates.get(0).getMessage());
		// Real time passes and then the main looper runs, so a retry would have had time to happen
		// and to broadcast. The channel must still be disconnected, and exactly one update intent
		// must have been received.
		Thread.sleep(2500);
		ShadowLooper.idleMainLooper();
		assertFalse(FenreroFacade.getClientChannel().isConnected());
		assertEquals(1, updates.size());
	}
}
