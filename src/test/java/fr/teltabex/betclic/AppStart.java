package fr.teltabex.betclic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: starts the app as Android would (the manifest's Application class, then the
 * launcher activity), runs the main looper for a while and prints what the screen shows. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Class<? extends Activity> launcher;
		try {
			launcher = Class.forName("fr.teltabex.betclic.screen.splashscreen.SplashScreenActivity").asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			System.out.println("The launcher activity is not in the build yet: see the README, 'Not yet built'.");
			return;
		}
		Activity activity = Robolectric.buildActivity(launcher).setup().get();
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		}
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
