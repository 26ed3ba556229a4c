// Stand-in for an internal class of the Capptain SDK that the tree's Capptain files use:
// the manifest meta-data of a package (empty when it has none).
package com.evriza.capptain.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class CapptainUtils {

	private CapptainUtils() {
	}

	public static Bundle getMetaData(Context context, String packageName) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			return info.metaData == null ? new Bundle() : info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return new Bundle();
		}
	}
}
