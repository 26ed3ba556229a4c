/*
 * One delivery task per message and receiver, posted to the channel's handler. The listener is
 * read when the task runs, not when the task is built.
 */
package com.fenrero.android.network.clientchannel.internal;

import com.fenrero.android.network.clientchannel.Message;
import com.fenrero.android.network.clientchannel.MessageListener;

/**
 * Hands one message to the listener of one receiver, on the channel's handler thread.
 */
final class ReceiverNotifier implements Runnable {

	private final DefaultClientChannel channel;
	private final Receiver<?> receiver;
	private final Message<?> message;

	ReceiverNotifier(final DefaultClientChannel aChannel, final Receiver<?> aReceiver, final Message<?> aMessage) {
		channel = aChannel;
		receiver = aReceiver;
		message = aMessage;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void run() {
		final MessageListener listener = receiver.getListener();
		// If the receiver's listener was cleared before the task ran, the message is dropped
		// without notice.
		if (listener == null) {
			return;
		}
		try {
			listener.messageReceived(message);
		} catch (final RuntimeException e) {
			com.fenrero.android.log.Logger.e("ClientChannel", "Listener of %s failed on %s (channel %s)", e, receiver.getType(), message, channel);
			throw e;
		}
	}
}
