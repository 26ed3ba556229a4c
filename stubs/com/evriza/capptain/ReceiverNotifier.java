// Stand-in for an internal class of the Capptain SDK that the tree's AppSessionBinder uses:
// a state of the binder's state machine; each event returns the next state.
package com.evriza.capptain;

public interface ReceiverNotifier {

	ReceiverNotifier onRegistered();

	ReceiverNotifier onUnregistered();

	ReceiverNotifier onKill();

	ReceiverNotifier onChannelUnboundAndFlushed();

	ReceiverNotifier onNetworkStateUpdated();

	ReceiverNotifier onLocationChanged(GeoLocation location, String id);

	ReceiverNotifier onServiceUnbound();
}
