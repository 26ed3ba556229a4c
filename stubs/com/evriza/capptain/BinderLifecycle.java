// Stand-in for an internal class of the Capptain SDK that the tree's AppSessionBinder uses:
// what the binder's channel tells it.
package com.evriza.capptain;

public interface BinderLifecycle {

	void onChannelUnboundAndFlushed2();
}
