// Stand-in for an internal class of the Capptain SDK that the tree's AppSessionBinder uses:
// the registry of binders and their server connection; nothing is rebuilt behind it.
package com.evriza.capptain;

public class Connection {

	public void connect() {
	}

	public void register(AppSessionBinder binder) {
	}

	public void unregister(AppSessionBinder binder) {
	}
}
