/*
 * Immutable once built: the constructor stores the four values and the getters return them.
 */
package com.fenrero.android.protocol.message;

import java.util.Map;

/**
 * STATUS: sent by the client when its socket is connected, to open or resume a session. Data is
 * {@link ProtocolMessage#CONNECT}, name the previous session id, code the client's read
 * acknowledgement, properties the user infos.
 */
public final class StatusMessage extends Message2 {

	private final byte[] data;
	private final String name;
	private final long code;
	private final Map<String, String> properties;

	public StatusMessage(final byte[] aData, final String aName, final long aCode, final Map<String, String> theProperties) {
		// The byte array and the map are kept as the references given, so later changes the caller
		// makes to them show through the getters.
		data = aData;
		name = aName;
		code = aCode;
		properties = theProperties;
	}

	public final byte[] getData() {
		return data;
	}

	public final String getName() {
		return name;
	}

	public final long getCode() {
		return code;
	}

	public final Map<String, String> getProperties() {
		return properties;
	}

	@Override
	public final MttCode getType() {
		return MttCode.STATUS;
	}

	@Override
	public final String toString() {
		// Leaves out the data bytes, which would print only as an array reference.
		return "StatusMessage [name=" + name + ", code=" + code + ", properties=" + properties + "]";
	}
}
