/*
 * Immutable holder of the server's session parameters. The constructor fills every slot once, in
 * wire order, and the getters only read them back, in places converting between int and long.
 */
package com.fenrero.android.protocol.message;

/**
 * READY: the server's answer to a CONNECT status. Slots, in wire order: the acknowledgement (the
 * next client sequence the server expects, also the first sequence after a reset), the read
 * acknowledgement to take after a reset, the reset flag, the heartbeat period in seconds, the
 * timeout in milliseconds, the update info ("title|message|url" or null) and the session id.
 */
public final class ReadyMessage extends Message2 {

	private final long ack;
	/**
	 * Held as an int and widened to long by getResetDone.
	 */
	private final int resetDone;
	private final boolean reset;
	/**
	 * Stored as a long; getHeartbeatPeriod narrows it to an int.
	 */
	private final long heartbeatPeriod;
	private final long timeout;
	private final String updateInfo;
	private final String sessionId;

	public ReadyMessage(final long anAck, final int aResetDone, final boolean isReset, final long aHeartbeatPeriod,
			final long aTimeout, final String anUpdateInfo, final String aSessionId) {
		ack = anAck;
		resetDone = aResetDone;
		reset = isReset;
		heartbeatPeriod = aHeartbeatPeriod;
		timeout = aTimeout;
		updateInfo = anUpdateInfo;
		sessionId = aSessionId;
	}

	public final long getAck() {
		return ack;
	}

	/**
	 * Reads the same ack slot as getAck. By the slot order above, that value is also the first
	 * sequence after a reset.
	 */
	public final long getResetAck() {
		return ack;
	}

	public final long getResetDone() {
		return resetDone;
	}

	public final boolean isReset() {
		return reset;
	}

	/** The heartbeat period in seconds. */
	public final int getHeartbeatPeriod() {
		return (int) heartbeatPeriod;
	}

	public final String getUpdateInfo() {
		return updateInfo;
	}

	public final String getSessionId() {
		return sessionId;
	}

	@Override
	public final MttCode getType() {
		return MttCode.READY;
	}

	@Override
	public final String toString() {
		// Lists all seven slots, including the timeout.
		return "ReadyMessage [ack=" + ack + ", resetDone=" + resetDone + ", reset=" + reset + ", heartbeatPeriod="
				+ heartbeatPeriod + ", timeout=" + timeout + ", updateInfo=" + updateInfo + ", sessionId=" + sessionId + "]";
	}
}
