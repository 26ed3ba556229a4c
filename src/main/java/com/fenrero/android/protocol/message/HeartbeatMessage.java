/*
 * Immutable message holding a single long, set once in the constructor and reported as HEARTBEAT
 * through getType.
 */
package com.fenrero.android.protocol.message;

/**
 * HEARTBEAT: sent by the client when it has written nothing for a while. Its value is the client's
 * read acknowledgement (the next server sequence it expects).
 */
public final class HeartbeatMessage extends Message2 {

	private final long time;

	public HeartbeatMessage(final long aTime) {
		time = aTime;
	}

	public final long getTime() {
		return time;
	}

	@Override
	public final MttCode getType() {
		return MttCode.HEARTBEAT;
	}

	@Override
	public final String toString() {
		// Prints the raw value only.
		return "HeartbeatMessage [time=" + time + "]";
	}
}
