/*
 * Narrow channel view for continuous queries and subscriptions. It creates senders for a delivery
 * mode, subscribes to a type, reports whether it is connected, and drops receivers.
 */
package com.fenrero.android.network.clientchannel.internal;

import com.fenrero.android.network.clientchannel.ClientChannel;

/**
 * The part of a channel that the continuous queries and the subscriptions use.
 */
public interface ClientChannel2 {

	<T> MessageSender<T> createSender(ClientChannel.DeliveryMode aDeliveryMode);

	<T> Subscription<T> subscribe(String aType);

	boolean isConnected();

	void removeReceiver(Receiver<?> aReceiver);
}
