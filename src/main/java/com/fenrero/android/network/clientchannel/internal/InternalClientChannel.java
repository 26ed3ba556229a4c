/*
 * Combines the public channel with the subscription view. It adds receivers by type, removal of a
 * listener from every type, wire-name registration, and a hook for when the session connects.
 */
package com.fenrero.android.network.clientchannel.internal;

import com.google.common.collect.ImmutableMap;
import com.fenrero.android.network.clientchannel.ClientChannel;
import com.fenrero.android.network.clientchannel.MessageListener;

/**
 * The whole of a channel, as the framework's own parts use it.
 */
public interface InternalClientChannel extends ClientChannel, ClientChannel2 {

	<T> Receiver<T> createReceiver(String aType);

	void unregisterForAllMessageTypesMessageProcessor(MessageListener<? extends Object> aListener);

	/** Registers wire type names (name to class) with the channel's encoder and decoder. */
	void addSerializables(ImmutableMap<String, Class<?>> aSerializables);

	void sessionConnected();
}
