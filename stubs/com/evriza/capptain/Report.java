// Stand-in for an internal class of the Capptain SDK that the tree's AppSessionBinder uses:
// one analytics report (type, values, location, payload) queued on the GuaranteedQueue.
package com.evriza.capptain;

import android.os.Bundle;

public class Report {

	private final String type;
	private final Bundle values = new Bundle();
	private String payload;

	public Report(String type) {
		this.type = type;
	}

	public void put(String key, String value) {
		values.putString(key, value);
	}

	public void putAll(Bundle extras) {
		if (extras != null) {
			values.putAll(extras);
		}
	}

	public void putLocation(Bundle location) {
		values.putBundle("location", location);
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}
}
