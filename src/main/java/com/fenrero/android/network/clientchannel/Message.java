/*
 * Read-only view of one message, as listeners receive it and as senders pass it to the channel.
 */
package com.fenrero.android.network.clientchannel;

/**
 * A message exchanged over a client channel: a type (the selector receivers subscribe to) and a
 * content object.
 *
 * @param <T> the content type.
 */
public interface Message<T> {

	String getType();

	T getContent();

	/** Time to live in milliseconds; 0 means the message never expires. */
	long getTtl();

	boolean isGuaranteedDelivery();
}
