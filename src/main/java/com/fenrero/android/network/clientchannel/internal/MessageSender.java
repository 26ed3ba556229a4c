/*
 * Typed sending handle from a channel. One form uses the sender's own delivery settings, and the
 * other overrides the delivery mode and ttl for a single message.
 */
package com.fenrero.android.network.clientchannel.internal;

import com.fenrero.android.network.clientchannel.ClientChannel;
import com.fenrero.android.network.clientchannel.Message;

/**
 * Sends messages of one content type through a channel.
 *
 * @param <T> the content type.
 */
public interface MessageSender<T> {

	void send(Message<? extends T> aMessage);

	void send(Message<? extends T> aMessage, ClientChannel.DeliveryMode aDeliveryMode, long ttl);
}
