/*
 * Registration of one listener for one message type. The listener may be replaced or left null,
 * and unregister ends delivery.
 */
package com.fenrero.android.network.clientchannel.internal;

import com.fenrero.android.network.clientchannel.MessageListener;

/**
 * Receives the messages of one type from a channel and hands them to its listener.
 *
 * @param <T> the content type.
 */
public interface Receiver<T> {

	String getType();

	MessageListener<T> getListener();

	void setListener(MessageListener<T> aMessageListener);

	/** Stops receiving. */
	void unregister();
}
