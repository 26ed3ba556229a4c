/*
 * Runs one-off application setup on a background AsyncTask when the Application is created, so
 * onCreate returns before the tutorial preferences, the suggestion settings and the image-loading
 * limits are in place.
 */
package fr.teltabex.betclic;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.screen.tutorial.TutorialPreferences;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.lang.ref.WeakReference;

import org.acra.annotation.ReportsCrashes;

@ReportsCrashes
public class BetclicApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		new InitTask(this.getApplicationContext()).execute();
	}

	private static class InitTask extends AsyncTask<Void, Void, Void> {

		/**
		 * The context is held weakly; if it is gone when the task runs, all setup is skipped and
		 * only the two log lines are written.
		 */
		private final WeakReference<Context> contextRef;

		public InitTask(Context context) {
			contextRef = new WeakReference<Context>(context);
		}

		@Override
		protected Void doInBackground(Void... params) {

			Logger.i("Aplication", "Start AsyncTask init");

			if (contextRef != null && contextRef.get() != null) {

				Context context = contextRef.get();

				// Init Tutorial Instance
				TutorialPreferences.getInstance(context);

				// init in background the SuggestionActive settings
				GlobalSettingsManager settingsManager = GlobalSettingsManager.getInstance();
				settingsManager.loadComplexSuggestionActive(context);
				settingsManager.loadSuggestionActive(context);

				AjaxCallback.setNetworkLimit(8);
				BitmapAjaxCallback.setIconCacheLimit(2);
				BitmapAjaxCallback.setCacheLimit(2);
				// Images are capped at 400 * 400 = 160,000 pixels here, while setMaxPixelLimit
				// below sets a separate, larger bound.
				BitmapAjaxCallback.setPixelLimit(400 * 400);
				BitmapAjaxCallback.setMaxPixelLimit(8000000);
			}

			Logger.i("Aplication", "Finish AsyncTask init");

			return null;

		}

	}
}
