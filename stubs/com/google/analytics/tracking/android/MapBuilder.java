// Stand-in for Google Analytics v3 (MapBuilder): builds the field map of an event or screen hit.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> fields = new HashMap<String, String>();

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		// The keys here are plain words, unlike Google Analytics v3, which builds hits under its
		// &-prefixed parameter names.
		return new MapBuilder().set("hitType", "event").set("eventCategory", category).set("eventAction", action)
				.set("eventLabel", label).set("eventValue", value == null ? null : value.toString());
	}

	public static MapBuilder createAppView() {
		return new MapBuilder().set("hitType", "appview");
	}

	public MapBuilder set(String key, String value) {
		fields.put(key, value);
		return this;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(fields);
	}
}
