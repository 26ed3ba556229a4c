// Stand-in for an internal class of the Capptain SDK that the tree's AppSessionBinder uses:
// the service interface its binder implements (AIDL-style, with the Stub base class).
package com.evriza.capptain;

import android.os.Binder;
import android.os.Bundle;

public interface ICapptainService {

	void startActivity(String name, Bundle extras);

	void endActivity();

	void startJob(String name, Bundle extras);

	void endJob(String name);

	void sendEvent(String name, Bundle extras);

	void sendSessionEvent(String name, Bundle extras);

	void sendJobEvent(String name, String jobName, Bundle extras);

	void sendError(String name, Bundle extras);

	void sendSessionError(String name, Bundle extras);

	void sendJobError(String name, String jobName, Bundle extras);

	void sendXMPPMessage(Bundle extras);

	void sendMessageToDevice(String deviceId, String key, String value);

	String getDeviceId();

	void sendAppInfo(Bundle extras);

	Bundle getInfo();

	void sendC2DMRegistrationId(String registrationId, boolean gcm);

	void sendReachFeedback(String kind, String contentId, String status, Bundle extras);

	void configure(CapptainConfiguration configuration);

	void registerNativePush(CapptainNativePushToken token);

	abstract class Stub extends Binder implements ICapptainService {
	}
}
