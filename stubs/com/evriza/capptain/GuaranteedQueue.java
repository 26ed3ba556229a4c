// Stand-in for an internal class of the Capptain SDK that the tree's AppSessionBinder uses:
// the queue that would carry reports to the Capptain servers; nothing is rebuilt behind it, so they are dropped.
package com.evriza.capptain;

public class GuaranteedQueue {

	public void send(Object report) {
	}

	public void sendToDevice(String deviceId, String key, String value) {
	}

	public void setAppId(String appId) {
	}

	public void setStoredAppId(String appId) {
	}

	public void setBurstThreshold(long threshold) {
	}

	public void setConnectionDelay(long delay) {
	}

	public void start() {
	}

	public void stop() {
	}
}
