/*
 * Contract for an outgoing queue that is bound to at most one connection at a time, between attach
 * and detach.
 */
package com.fenrero.android.network.clientchannel.internal;

import com.fenrero.android.protocol.message.DataMessage;

/**
 * Outgoing messages of a channel: sent through the connection it is attached to.
 */
public interface ImmediateQueue {

	void enqueue(DataMessage aMessage);

	/** Called once the session is ready on that connection. */
	void attach(Connection aConnection);

	void detach();
}
