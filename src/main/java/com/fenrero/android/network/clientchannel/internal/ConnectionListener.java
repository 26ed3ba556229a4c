/*
 * Event sink of a connection. It receives the connect, disconnect and close transitions, errors,
 * idle periods per direction, and each decoded protocol message. Events come on the connection's
 * own threads, not the main thread, so implementations hand work over themselves.
 */
package com.fenrero.android.network.clientchannel.internal;

import com.fenrero.android.protocol.message.ProtocolMessage;

/**
 * Receives the events of a {@link Connection}, on the connection's threads.
 */
public interface ConnectionListener {

	/** Which side of the connection has been idle. */
	enum IdleStatus {
		READ_IDLE, WRITE_IDLE
	}

	void connected(Connection aConnection);

	void disconnected(Connection aConnection);

	void closed(Connection aConnection);

	void exceptionCaught(Connection aConnection, Throwable aCause);

	void idle(Connection aConnection, IdleStatus aStatus);

	void messageReceived(Connection aConnection, ProtocolMessage aMessage);
}
