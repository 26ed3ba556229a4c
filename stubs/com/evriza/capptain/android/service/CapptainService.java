// Stand-in for an internal class of the Capptain SDK that the tree's Capptain files use:
// the SDK's service, which sets CapptainContext's context when it starts; it offers no binding.
package com.evriza.capptain.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CapptainService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		CapptainContext.context = getApplicationContext();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
