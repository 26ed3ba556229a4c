/*
 * Launches the app under Robolectric against a StandInServer and prints the visible texts of the
 * screen it ends on. The loop runs 40 rounds, each giving the main looper 250 ms and sleeping 250
 * ms of real time, about ten seconds in all. Whenever the current activity has started another,
 * the new one is built from that intent and becomes current. print walks the decor view tree depth
 * first.
 */
package fr.teltabex.betclic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.teltabex.betclic.screen.splashscreen.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/**
 * The README's start command: starts the stand-in server, then the app as Android would (the manifest's
 * Application class, then the launcher activity), follows the activities the app starts, runs the main looper
 * for a while and prints what the screen (a 411 x 891 dp phone) shows. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {

	@Test
	public void start() throws Exception {
		StandInServer server = StandIn.startServer();
		// The finally block stops the server even when the launch throws, which frees its port for
		// the next test.
		try {
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(SplashScreenActivity.class,
					new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
			for (int i = 0; i < 40; i++) {
				StandIn.runLooper(250);
				Thread.sleep(250);
				// getNextStartedActivity consumes the intent, so each started screen is followed
				// once; intents without a component are ignored.
				Intent next = Shadows.shadowOf(screen.get()).getNextStartedActivity();
				if (next != null && next.getComponent() != null) {
					// The old screen pauses, the new one is set up, and then the old one stops,
					// the same order StandIn.open uses; the old screen is never destroyed here.
					ActivityController<? extends Activity> previous = screen.pause();
					screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
					previous.stop();
				}
			}
			Activity activity = screen.get();
			System.out.println("Screen: " + activity.getClass().getSimpleName());
			print(activity.getWindow().getDecorView(), "");
		} finally {
			server.stop();
		}
	}

	private static void print(View view, String indent) {
		// A view that is not VISIBLE is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Each level of depth adds two spaces of indent.
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
