// Stand-in for an internal class of the Capptain SDK that the tree's AppSessionBinder uses:
// a native push registration token and its kind.
package com.evriza.capptain;

public class CapptainNativePushToken {

	public enum Type {
		C2DM, GCM
	}

	private final String token;
	private final Type type;

	public CapptainNativePushToken(String token, Type type) {
		this.token = token;
		this.type = type;
	}

	public String getToken() {
		return token;
	}

	public Type getType() {
		return type;
	}
}
