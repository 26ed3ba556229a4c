/*
 * Pairs a type and content with the response code and content that are filled in once the server
 * answers. The callback then reports the outcome as success, error or timeout.
 */
package com.fenrero.android.network.request;

/**
 * A request sent to the server, with its response once it has arrived.
 *
 * @param <Q> the request content type.
 * @param <R> the response content type.
 */
public interface Request<Q, R> {

	/** The request type, for example "login". */
	String getType();

	Q getContent();

	R getResponseContent();

	/** The code the server answered with (1000 for success), 0 before an answer. */
	int getCodeResponse();

	/**
	 * Receives the outcome of a request, on the main thread.
	 *
	 * @param <Q> the request content type.
	 * @param <R> the response content type.
	 */
	interface Callback<Q, R> {

		/**
		 * Receives the same request object, so the response can be read back from it.
		 */
		void requestDidSucceed(Request<Q, R> aRequest);

		void requestDidFailWithError(Request<Q, R> aRequest, RequestError anError);

		void requestDidTimeout(Request<Q, R> aRequest);
	}
}
