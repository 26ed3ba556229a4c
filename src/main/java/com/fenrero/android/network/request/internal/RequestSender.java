package com.fenrero.android.network.request.internal;

import com.fenrero.android.network.clientchannel.ClientChannel;
import com.fenrero.android.network.request.Request;

/**
 * Sends requests over a channel and hands their outcome to their callbacks.
 */
public interface RequestSender {

	/** @return the call id, to cancel the request with. */
	<Q, R> int sendRequest(Request<Q, R> aRequest, Request.Callback<Q, R> aCallback, long aTimeoutValue,
			ClientChannel.DeliveryMode aDeliveryMode, long ttl);

	/** Forgets the request: its callback will not be called. */
	void cancelRequest(int callId);
}
