// Stand-in for Google Analytics v3 (Tracker): values and hits are accepted and dropped.
package com.google.analytics.tracking.android;

import java.util.Map;

public class Tracker {

	private final String name;

	Tracker(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void set(String key, String value) {
	}

	/**
	 * Hits are dropped in this stub, unlike Google Analytics v3, which queues them for dispatch.
	 */
	public void send(Map<String, String> hit) {
	}
}
