package fr.teltabex.betclic.tracking;

import android.content.Context;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.fenrero.android.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps one Google Analytics tracker and counts sessions, so nested start/stop pairs give one
 * session start and one session end.
 */
public class GoogleAnalyticsSessionManager {

	protected static GoogleAnalyticsSessionManager instance;


	private static GoogleAnalytics analytics;
	private static Tracker tracker;
	protected  String bundleVersion;


	private int sessionCount = 0;

	private static final String logTag = GoogleAnalyticsSessionManager.class.getSimpleName();

	private GoogleAnalyticsSessionManager( String anId, String bundleVersion, Context aContext)
	{
		this.bundleVersion = bundleVersion;
		analytics = GoogleAnalytics.getInstance(aContext);
		tracker = analytics.getTracker(anId);
	}

	/**
	 * Instance getter. The first call creates the instance, later calls return it unchanged.
	 * @param anAppId GA tracking id
	 * @param bundleVersion version sent as custom dimension 1
	 * @param aContext context used by Google Analytics
	 * @return the session manager instance
	 */
	public static GoogleAnalyticsSessionManager getInstance(String anAppId, String bundleVersion,  Context aContext) {
		if (instance == null) {
			instance = new GoogleAnalyticsSessionManager(anAppId, bundleVersion, aContext);
		}

		return instance;
	}

	public void startSession() {

		// The session start, dispatch period and custom dimension are sent only when the count
		// goes from zero to one.
		if (sessionCount == 0) {
			Logger.i(logTag, "GoogleAnalyticsSessionManager OPENED_SESSION is %s", sessionCount);
			// Drops the end that the last stopSession left on the tracker, so later hits carry no
			// session control.
			tracker.set(Fields.SESSION_CONTROL, null);
			// set the time interval in seconds at which pending hits are sent to
			// Google Analytics.
			GAServiceManager.getInstance().setLocalDispatchPeriod(10);
			// This hit carries SESSION_CONTROL start, so only it starts the session.
			sendSessionData();
		}
		sessionCount++;
	}

	private void  sendSessionData(){
		Map<String, String> startSessionVariables = new HashMap<String, String>();
		// Custom dimension index 1 carries bundleVersion and has to match the dimension index set
		// up for the tracking id.
		startSessionVariables.put(Fields.customDimension(1), bundleVersion);
		startSessionVariables.put(Fields.SESSION_CONTROL, "start");
		tracker.send(startSessionVariables);
	}

	public void stopSession()  {
		// Clamped at zero. The end control is set when the last open session stops; an extra stop
		// at zero sets it again.
		sessionCount = Math.max(sessionCount - 1, 0);
		Logger.i(logTag, "GoogleAnalyticsSessionManager STOPPED_SESSION is %s", sessionCount);
		// set only stores the value on the tracker; the next hit sent carries it.
		if (sessionCount == 0)
			tracker.set(Fields.SESSION_CONTROL, "end");
	}


	/**
	 * This is used to track an event
	 * 
	 * @param Category
	 * @param Action
	 * @param Label
	 * @param value
	 */
	public void trackEvent(String Category, String Action, String Label,long value) {
		Logger.i(logTag,"GoogleAnalyticsSessionManager trackEvent : categoy %s", Category);
		
		tracker.send(MapBuilder.createEvent(Category, Action, Label,  value).build());

	}

	/**
	 * This is used to track page for android
	 * 
	 * @param aPageName
	 */
	public void trackPageView(String aPageName) {
		Logger.i(logTag,"GoogleAnalyticsSessionManager trackPageView : categoy %s", aPageName);
		tracker.send(MapBuilder.createAppView().set(Fields.SCREEN_NAME, aPageName).build());
	}
}
