/*
 * Root of all protocol messages: each subclass reports its kind.
 */
package com.fenrero.android.protocol.message;

/**
 * A message of the connection protocol, as the client channel handles it.
 */
public abstract class ProtocolMessage {

	/** The data slot of the STATUS message that opens (or resumes) a session. */
	public static final byte[] CONNECT = { 'C', 'O', 'N', 'N', 'E', 'C', 'T' };

	/** The kinds of protocol messages. */
	public enum MessageType {
		MESSAGE, HEARTBEAT, STATUS, READY, REJECT
	}

	/**
	 * Message2 makes this final and derives it from the wire code.
	 */
	public abstract MessageType getMessageType();
}
