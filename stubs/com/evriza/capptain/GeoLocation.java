// Stand-in for an internal class of the Capptain SDK that the tree's AppSessionBinder uses:
// a device location (country, region, locality).
package com.evriza.capptain;

import android.os.Bundle;

public class GeoLocation {

	private final String countryCode;
	private final String region;
	private final String locality;

	public GeoLocation(String countryCode, String region, String locality) {
		this.countryCode = countryCode;
		this.region = region;
		this.locality = locality;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getRegion() {
		return region;
	}

	public String getLocality() {
		return locality;
	}

	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("countryCode", countryCode);
		bundle.putString("region", region);
		bundle.putString("locality", locality);
		return bundle;
	}
}
