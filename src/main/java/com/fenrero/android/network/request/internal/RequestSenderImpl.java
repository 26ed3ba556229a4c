/*
 * Each sent request gets a new call id and is stored as a pending entry, which is also posted to
 * the handler as its own timeout task. The first event to reach remove wins: a response, the
 * timeout, a send failure or a cancel. That event takes the entry out of the map and unposts the
 * timeout, so the callback fires at most once and later events find nothing. Responses arrive
 * through the "response" receiver registered in the constructor, where the envelope and error wire
 * names are registered too.
 */
package com.fenrero.android.network.request.internal;

import android.os.Handler;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.fenrero.android.log.Logger;
import com.fenrero.android.network.clientchannel.ClientChannel;
import com.fenrero.android.network.clientchannel.Message;
import com.fenrero.android.network.clientchannel.MessageListener;
import com.fenrero.android.network.clientchannel.internal.InternalClientChannel;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;
import com.fenrero.android.network.request.RequestImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends each request as a "request" message holding a {@link RequestEnvelope}, and matches the
 * "response" messages ({@link ResponseEnvelope}) to the pending requests by call id. Callbacks,
 * timeouts included, run on the thread of the channel's handler (the thread that built this
 * sender).
 */
public final class RequestSenderImpl implements RequestSender, MessageListener<ResponseEnvelope> {

	/** Code of the error given to the callback when the request could not be sent. */
	public static final int SEND_FAILURE = -1;

	private final InternalClientChannel channel;
	private final ClientChannel.DeliveryMode defaultDeliveryMode;
	private final Handler handler;
	/**
	 * Ids start at 1 and only grow. After Integer.MAX_VALUE, getAndIncrement wraps to negative
	 * values.
	 */
	private final AtomicInteger nextCallId = new AtomicInteger(1);
	/**
	 * Guarded by its own lock, taken only around map access and never while a callback runs.
	 */
	private final Map<Integer, PendingRequest<?, ?>> pending = new HashMap<Integer, PendingRequest<?, ?>>();

	public RequestSenderImpl(final InternalClientChannel aChannel, final ClientChannel.DeliveryMode aDeliveryMode) {
		Preconditions.checkNotNull(aChannel, "aChannel cannot be null");
		Preconditions.checkNotNull(aDeliveryMode, "aDeliveryMode cannot be null");
		channel = aChannel;
		defaultDeliveryMode = aDeliveryMode;
		// new Handler() binds to the looper of the constructing thread and throws if that thread
		// has none. The sender must therefore be built on a looper thread.
		handler = new Handler();
		// The envelope and error classes need wire names before any request is encoded or response
		// decoded, so they are registered here.
		channel.addSerializables(ImmutableMap.<String, Class<?>> of(
				"RequestEnvelope", RequestEnvelope.class,
				"ResponseEnvelope", ResponseEnvelope.class,
				"RequestError", RequestError.class));
		// Makes this object the listener for every "response" message of the channel.
		channel.<ResponseEnvelope> createReceiver("response").setListener(this);
	}

	@Override
	public <Q, R> int sendRequest(final Request<Q, R> aRequest, final Request.Callback<Q, R> aCallback,
			final long aTimeoutValue, final ClientChannel.DeliveryMode aDeliveryMode, final long ttl) {
		Preconditions.checkNotNull(aRequest, "aRequest cannot be null");
		Preconditions.checkNotNull(aCallback, "aCallback cannot be null");

		final int callId = nextCallId.getAndIncrement();
		final PendingRequest<Q, R> request = new PendingRequest<Q, R>(callId, aRequest, aCallback);
		synchronized (pending) {
			pending.put(callId, request);
		}
		// The entry and its timer both exist before sending, so any response can find and cancel
		// them. With a timeout of 0 or less, the timeout task runs at the handler's next turn
		// unless a response removes the entry first.
		handler.postDelayed(request, aTimeoutValue);

		final RequestEnvelope envelope = new RequestEnvelope(callId, aRequest.getType(), aRequest.getContent());
		Logger.d("RequestSender", "Send %s", envelope);
		try {
			// A null delivery mode falls back to the mode given at construction.
			channel.sendMessage("request", envelope, aDeliveryMode == null ? defaultDeliveryMode : aDeliveryMode, ttl);
		} catch (final RuntimeException e) {
			Logger.e("RequestSender", "Unable to send %s", e, envelope);
			// The error is reported only if the entry is still pending, and it is posted so the
			// callback runs on the handler thread like the others. A send that throws with message
			// "no session" gives code -1 and message "no session". A null exception message
			// becomes the text "null".
			if (remove(callId) != null) {
				final RequestError error = new RequestError(SEND_FAILURE, String.valueOf(e.getMessage()), null);
				handler.post(new Runnable() {
					@Override
					public void run() {
						aCallback.requestDidFailWithError(aRequest, error);
					}
				});
			}
		}
		// The id is returned even when sending failed; the error callback has then already been
		// queued.
		return callId;
	}

	@Override
	public void cancelRequest(final int callId) {
		remove(callId);
	}

	@Override
	public void messageReceived(final Message<ResponseEnvelope> aMessage) {
		final ResponseEnvelope response = aMessage.getContent();
		// A response without an id cannot be matched to any request, so it is only logged.
		if (response == null || response.getIdentifier() == null) {
			Logger.w("RequestSender", "Response without call id dropped: %s", response);
			return;
		}
		// Removal decides ownership. If the timeout or a cancel got there first, the late response
		// is ignored.
		final PendingRequest<?, ?> request = remove(response.getIdentifier());
		if (request == null) {
			Logger.d("RequestSender", "No pending request for %s (cancelled or timed out)", response);
			return;
		}
		request.complete(response);
	}

	/**
	 * The only path by which an entry leaves the map. A non-null result means this caller won and
	 * delivers the outcome.
	 */
	private PendingRequest<?, ?> remove(final int callId) {
		final PendingRequest<?, ?> request;
		synchronized (pending) {
			request = pending.remove(callId);
		}
		if (request != null) {
			// Unposting the timeout keeps it from firing after the request has completed or been
			// cancelled.
			handler.removeCallbacks(request);
		}
		return request;
	}

	/** A request waiting for its response; runs as its own timeout. */
	private final class PendingRequest<Q, R> implements Runnable {
		private final int callId;
		private final Request<Q, R> request;
		private final Request.Callback<Q, R> callback;

		PendingRequest(final int aCallId, final Request<Q, R> aRequest, final Request.Callback<Q, R> aCallback) {
			callId = aCallId;
			request = aRequest;
			callback = aCallback;
		}

		@Override
		public void run() {
			// A timeout that loses the race to a response or a cancel finds no entry and stays
			// silent.
			if (remove(callId) != null) {
				Logger.i("RequestSender", "Request %s timed out: %s", callId, request);
				callback.requestDidTimeout(request);
			}
		}

		@SuppressWarnings("unchecked")
		void complete(final ResponseEnvelope aResponse) {
			// Only RequestImpl has setters. Other Request implementations get the callback without
			// their response fields filled.
			if (request instanceof RequestImpl) {
				final RequestImpl<Q, R> impl = (RequestImpl<Q, R>) request;
				// A missing code is stored as 0.
				impl.setCodeResponse(aResponse.getCode() == null ? 0 : aResponse.getCode());
				impl.setResponseContent((R) aResponse.getContent());
			}
			Logger.d("RequestSender", "Response to %s: %s", callId, aResponse);
			// An error object in the response decides failure whatever the code, so code 1000 with
			// an error still goes to requestDidFailWithError.
			if (aResponse.getError() != null) {
				callback.requestDidFailWithError(request, aResponse.getError());
			} else {
				callback.requestDidSucceed(request);
			}
		}
	}
}
