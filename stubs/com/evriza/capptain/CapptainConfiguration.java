// Stand-in for the Capptain SDK's CapptainConfiguration: the application id handed to CapptainAgent.configure.
package com.evriza.capptain;

public class CapptainConfiguration {

	private String appId;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
