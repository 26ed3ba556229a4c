// Stand-in for an internal class of the Capptain SDK that the tree's AppSessionBinder uses:
// remembers the last id stored under each key; store returns true only for an id not already stored.
package com.evriza.capptain;

import android.content.Context;
import android.content.SharedPreferences;

public class IdsStore {

	private final SharedPreferences preferences;

	public IdsStore(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public boolean store(String key, String id) {
		if (id == null || id.equals(preferences.getString(key, null))) {
			return false;
		}
		preferences.edit().putString(key, id).commit();
		return true;
	}
}
