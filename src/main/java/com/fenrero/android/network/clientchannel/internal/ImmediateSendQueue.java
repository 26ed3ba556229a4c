/*
 * Holds the current connection and forwards each message straight to it. Every method is
 * synchronized, so attach, detach and enqueue called from different threads see one consistent
 * connection.
 */
package com.fenrero.android.network.clientchannel.internal;

import static com.google.common.base.Preconditions.checkNotNull;

import com.fenrero.android.log.Logger;
import com.fenrero.android.protocol.message.DataMessage;

/**
 * Queue of the messages without guaranteed delivery: sent at once while attached to a ready
 * connection, dropped otherwise.
 */
public final class ImmediateSendQueue implements ImmediateQueue {

	/**
	 * Null while detached. A message enqueued then is logged and lost, never buffered for later.
	 */
	private Connection connection;

	public ImmediateSendQueue() {
		super();
	}

	@Override
	public final synchronized void enqueue(final DataMessage aMessage) {
		checkNotNull(aMessage, "aMessage cannot be null");
		if (connection != null) {
			connection.send(aMessage);
		} else {
			Logger.d("ImmediateSendQueue", "Not connected: %s dropped", aMessage);
		}
	}

	@Override
	public final synchronized void attach(final Connection aConnection) {
		checkNotNull(aConnection, "aConnection cannot be null");
		connection = aConnection;
	}

	@Override
	public final synchronized void detach() {
		connection = null;
	}
}
