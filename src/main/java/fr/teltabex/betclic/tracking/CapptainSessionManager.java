package fr.teltabex.betclic.tracking;

import android.content.Context;
import android.os.Bundle;

import com.fenrero.android.log.Logger;
import com.evriza.capptain.CapptainConfiguration;
import com.evriza.capptain.android.sdk.CapptainAgent;

/**
 * Keeps one shared Capptain agent and counts nested start/stop calls, so the agent is configured
 * only when the count goes from zero to one.
 */
public class CapptainSessionManager {

	private static CapptainSessionManager instance;

	private final String appId;

	private final Context appContext;

	private final CapptainAgent agent;

	private int sessionCount = 0;

	private static final String logTag = CapptainSessionManager.class.getSimpleName();

	private CapptainSessionManager( String anAppId,  Context aContext)
	{
		this.appId = anAppId;
		// The application context is kept rather than the caller's, so the static instance does
		// not hold on to an activity.
		this.appContext = aContext.getApplicationContext();
		this.agent = CapptainAgent.getInstance(appContext);

	}

	/**
	 * Instance getter. The first call creates the instance, later calls return it unchanged.
	 * @param anAppId Capptain application id
	 * @param aContext context whose application context is used
	 * @return the session manager instance
	 */
	public static CapptainSessionManager getInstance(String anAppId,  Context aContext) {
		if (instance == null) {
			instance = new CapptainSessionManager(anAppId, aContext);
		}

		return instance;
	}

	public void startSession()  {

		// Only a start from a zero count configures the agent; nested starts only increment.
		if (sessionCount == 0) {
			CapptainConfiguration config = new CapptainConfiguration();
			config.setAppId(appId);
			Logger.i(logTag, "CapptainSessionManager CapptainConfiguration : appId %s", appId);
			agent.configure(config);
		}
		sessionCount++;
	}

	public void stopSession()  {
		// Clamped at zero, so an unmatched stop cannot drive the count negative and suppress the
		// next configure.
		sessionCount = Math.max(sessionCount - 1, 0);
	}

	
	public void sendAppInfo(Bundle anAppInfo)  {
		Logger.i(logTag,"CapptainSessionManager sendAppInfo : anAppInfo %s", anAppInfo);
		agent.sendAppInfo(anAppInfo);
	}

	public void sendEvent(String anEvent, Bundle aBundle){
		Logger.i(logTag,"CapptainSessionManager sendEvent : anEvent %s", anEvent);
		agent.sendEvent(anEvent, aBundle);
	}

	/** A page view is reported to Capptain as an event named after the page. */
	public void trackPageView(String aPageName, Bundle aBundle){
		Logger.i(logTag,"CapptainSessionManager trackPageView : aPageName %s", aPageName);
		agent.sendEvent(aPageName, aBundle);
	}

}
