// Stand-in for the Capptain SDK's CapptainAgentUtils: the name an activity is reported under.
package com.evriza.capptain.android.sdk;

public final class CapptainAgentUtils {

	private CapptainAgentUtils() {
	}

	public static String buildCapptainActivityName(Class<?> activityClass) {
		return activityClass.getSimpleName();
	}
}
