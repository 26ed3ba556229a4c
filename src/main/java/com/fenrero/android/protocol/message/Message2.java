/*
 * Ties each concrete message's wire code to the channel's message kind by name.
 */
package com.fenrero.android.protocol.message;

/**
 * A protocol message as it is framed on the wire: its envelope type is the name of its
 * {@link MttCode}.
 */
public abstract class Message2 extends ProtocolMessage {

	/** Envelope types, named as on the wire. */
	public enum MttCode {
		MESSAGE, HEARTBEAT, STATUS, READY, REJECT
	}

	public abstract MttCode getType();

	@Override
	public final MessageType getMessageType() {
		// Relies on both enums listing the same names. A code with no matching MessageType makes
		// valueOf throw IllegalArgumentException.
		return MessageType.valueOf(getType().name());
	}
}
