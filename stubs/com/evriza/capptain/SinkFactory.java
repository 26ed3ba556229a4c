// Stand-in for an internal class of the Capptain SDK that the tree's AppSessionBinder uses:
// makes the event queue of a binder.
package com.evriza.capptain;

public class SinkFactory {

	public GuaranteedQueue create(String packageName, String appId, BinderLifecycle binder) {
		return new GuaranteedQueue();
	}
}
