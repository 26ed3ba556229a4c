/*
 * Serializable response wrapper holding a list of contestants, each a string-keyed map of values,
 * with a setter that logs what it receives.
 */
package fr.teltabex.betclic.favorites.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetContestantsResponseContent implements Serializable {

	private static final long serialVersionUID = -8329108085667210423L;

	List<Map<String, Object>> contestants;

	public List<Map<String, Object>> getContestants() {
		return contestants;
	}

	public void setContestants(List<Map<String, Object>> contestants) {

		// With a null argument the copying and both log calls are skipped.
		if (contestants != null) {
			Log.d("calling set", "contestant value is " + contestants.toString() + " size " + contestants.size());
			// Builds a fresh list of shallow HashMap copies of each entry; the values inside each
			// map are shared, not copied.
			this.contestants = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < contestants.size(); i++) {
				Map<String, Object> obj = new HashMap<String, Object>();
				obj.putAll((contestants.get(i)));
				this.contestants.add(obj);
			}
			Log.i("calling set", "contestant size is " + this.contestants.size());
		}
		// Whatever the branch above did, the field ends up holding the argument itself.
		this.contestants = contestants;

	}

	@Override
	public String toString() {
		return "GetContestantsResponseContent [contestants=" + contestants + "]";
	}


}
