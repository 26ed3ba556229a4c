/*
 * Callback through which a channel hands each message of a subscribed type to application code.
 */
package com.fenrero.android.network.clientchannel;

/**
 * Receives the messages of one type from a client channel, on the channel's handler (main) thread.
 *
 * @param <T> the content type.
 */
public interface MessageListener<T> {

	void messageReceived(Message<T> aMessage);
}
