// Stand-in for an internal class of the Capptain SDK that the tree's AppSessionBinder uses:
// tells the client side that a session started or ended; nothing listens in the stand-in.
package com.evriza.capptain;

public class InternalClientChannel {

	private static final InternalClientChannel INSTANCE = new InternalClientChannel();

	public static InternalClientChannel getInstance() {
		return INSTANCE;
	}

	public void sessionStarted(String packageName) {
	}

	public void sessionEnded(String packageName) {
	}
}
