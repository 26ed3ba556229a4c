/*
 * A Receiver seen through the continuous-query vocabulary: selector, addListener and unsubscribe
 * are aliases. Because addListener is setListener, it replaces the previous listener rather than
 * adding one.
 */
package com.fenrero.android.network.clientchannel.internal;

import com.fenrero.android.network.clientchannel.MessageListener;

/**
 * A {@link Receiver} as the continuous queries use it: its type is its selector.
 *
 * @param <T> the content type.
 */
public interface Subscription<T> extends Receiver<T> {

	String getSelector();

	/** Same as {@link #setListener(MessageListener)}. */
	void addListener(MessageListener<T> aMessageListener);

	/** Same as {@link #unregister()}. */
	void unsubscribe();
}
