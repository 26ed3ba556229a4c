/*
 * Asynchronous handle on one server connection. Disconnect only drops the current link, while
 * close ends the connection for good. Auto-reconnect and the idle timeouts tune how it behaves.
 */
package com.fenrero.android.network.clientchannel.internal;

import com.fenrero.android.protocol.message.Message2;

/**
 * One connection to the server. Every call only queues an event: the connection reports the
 * outcome to its {@link ConnectionListener}.
 */
public interface Connection {

	void connect();

	void disconnect();

	void send(Message2 aMessage);

	/** Ends the connection for good. */
	void close();

	void setAutoReconnect(boolean aFlag);

	void setIdleTimeout(ConnectionListener.IdleStatus aStatus, long aTimeout);
}
