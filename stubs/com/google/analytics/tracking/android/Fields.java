// Stand-in for Google Analytics v3 (Fields): the names of the hit fields the app sets.
package com.google.analytics.tracking.android;

public final class Fields {

	/**
	 * These names carry no leading ampersand, unlike Google Analytics v3, where every field name
	 * is an &-prefixed hit parameter.
	 */
	public static final String SESSION_CONTROL = "sessionControl";
	public static final String SCREEN_NAME = "screenName";

	private Fields() {
	}

	public static String customDimension(int index) {
		return "customDimension" + index;
	}
}
