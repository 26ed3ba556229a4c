// Stand-in for an internal class of the Capptain SDK that the tree's Capptain files use:
// the service's context, its handlers and main thread, and an application's Capptain id from its manifest.
package com.evriza.capptain.android.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public final class CapptainContext {

	private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

	static Context context;

	private CapptainContext() {
	}

	public static Context getContext() {
		return context;
	}

	public static Handler getHandler() {
		return MAIN_HANDLER;
	}

	public static Handler getMainHandler() {
		return MAIN_HANDLER;
	}

	public static Thread getMainThread() {
		return Looper.getMainLooper().getThread();
	}

	/** The "capptain:appId" meta-data of the package, or null. */
	public static String getAppId(String packageName) throws PackageManager.NameNotFoundException {
		ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
		return info.metaData == null ? null : info.metaData.getString("capptain:appId");
	}
}
