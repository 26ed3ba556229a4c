// Stand-in for an internal class of the Capptain SDK that the tree's AppSessionBinder uses:
// an Intent as a set key (equal when the intents' filters match).
package com.evriza.capptain;

import android.content.Intent;

public class IntentKey {

	private final Intent intent;

	public IntentKey(Intent intent) {
		this.intent = intent;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof IntentKey && intent.filterEquals(((IntentKey) other).intent);
	}

	@Override
	public int hashCode() {
		return intent.filterHashCode();
	}
}
