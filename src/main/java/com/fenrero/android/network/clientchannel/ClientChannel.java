/*
 * Public contract for talking to the server. It covers connection control, user infos sent with
 * the connection, one-way typed messages, listeners keyed by message type, and request calls that
 * return an id for cancellation.
 */
package com.fenrero.android.network.clientchannel;

import com.fenrero.android.network.request.Request;

import java.util.Map;

/**
 * The client side of the connection to the server: messages, requests and message processors.
 */
public interface ClientChannel {

	/** How a message is delivered. */
	enum DeliveryMode {
		/** Sequenced, kept until the server acknowledges it and resent after a reconnection. */
		GUARANTEED_DELIVERY,
		/** Sent at once when connected, dropped otherwise. */
		NOT_GUARANTEED_DELIVERY
	}

	void connect();

	void disconnect();

	boolean isConnected();

	void addUserInfos(Map<String, String> aUserInfos);

	void sendMessage(Message<?> aMessage);

	/**
	 * The shorter overload leaves the delivery mode and ttl to the implementation.
	 */
	void sendMessage(Message<?> aMessage, DeliveryMode aDeliveryMode, long ttl);

	<T> void sendMessage(String aType, T aContent);

	<T> void sendMessage(String aType, T aContent, DeliveryMode aDeliveryMode, long ttl);

	void registerMessageProcessor(String aType, MessageListener<? extends Object> aListener);

	void unregisterMessageProcessor(String aType, MessageListener<? extends Object> aListener);

	<Q, R> int sendRequest(Request<Q, R> aRequest, Request.Callback<Q, R> aCallback, long aTimeoutValue);

	<Q, R> int sendRequest(Request<Q, R> aRequest, Request.Callback<Q, R> aCallback, long aTimeoutValue,
			DeliveryMode aDeliveryMode, long ttl);

	/**
	 * Takes the id that sendRequest returned.
	 */
	void cancelRequest(int callId);
}
