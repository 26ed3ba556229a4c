// Stand-in for an internal class of the Capptain SDK that the tree's Capptain files use:
// a prefixed logger writing to the Android log while enabled.
package com.evriza.capptain.android.service;

import android.util.Log;

public class Logger {

	private static final String TAG = "Capptain";

	public static boolean enabled = false;

	private final String prefix;

	public Logger(String prefix) {
		this.prefix = prefix;
	}

	public void debug(String message) {
		if (enabled) {
			Log.d(TAG, prefix + message);
		}
	}

	public void info(String message) {
		if (enabled) {
			Log.i(TAG, prefix + message);
		}
	}

	public void error(String message) {
		if (enabled) {
			Log.e(TAG, prefix + message);
		}
	}
}
