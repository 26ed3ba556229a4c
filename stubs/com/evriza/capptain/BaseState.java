// Stand-in for an internal class of the Capptain SDK that the tree's AppSessionBinder uses:
// the state that ignores every event (stays itself).
package com.evriza.capptain;

public class BaseState implements ReceiverNotifier {

	@Override
	public ReceiverNotifier onRegistered() {
		return this;
	}

	@Override
	public ReceiverNotifier onUnregistered() {
		return this;
	}

	@Override
	public ReceiverNotifier onKill() {
		return this;
	}

	@Override
	public ReceiverNotifier onChannelUnboundAndFlushed() {
		return this;
	}

	@Override
	public ReceiverNotifier onNetworkStateUpdated() {
		return this;
	}

	@Override
	public ReceiverNotifier onLocationChanged(GeoLocation location, String id) {
		return this;
	}

	@Override
	public ReceiverNotifier onServiceUnbound() {
		return this;
	}

	@Override
	public String toString() {
		return "Default";
	}
}
