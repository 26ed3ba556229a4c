package fr.teltabex.betclic;

import static org.junit.Assert.fail;

import android.content.Context;

import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.io.InputStream;
import java.net.URI;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StandInServer;

/**
 * What the job tests share: the stand-in server on the address of the app's own server settings, and a
 * wait that runs the main looper while the channel's threads talk to the server.
 */
public final class StandIn {

	private StandIn() {
	}

	/** Starts the stand-in server on the port of the app's server properties asset (server_url). */
	public static StandInServer startServer() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Properties properties = new Properties();
		try (InputStream in = context.getAssets().open(GlobalSettingsManager.getInstance().getServerConfigFileName())) {
			properties.load(in);
		}
		String[] part = properties.getProperty("server_url").trim().split("\\s+")[0].split("=");
		return StandInServer.start(URI.create(part[part.length - 1]).getPort());
	}

	/** Runs the main looper, its clock keeping pace with real time, until the condition holds; fails after ten seconds. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!Boolean.TRUE.equals(condition.call())) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}
}
