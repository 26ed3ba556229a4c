/*
 * Holds a fixed type and content, plus a response code and content that the request sender writes
 * just before calling the callback.
 */
package com.fenrero.android.network.request;

import com.google.common.base.Preconditions;

/**
 * Plain {@link Request}. The same object may be sent again: each answer replaces the response of
 * the previous one.
 *
 * @param <Q> the request content type.
 * @param <R> the response content type.
 */
public class RequestImpl<Q, R> implements Request<Q, R> {

	private final String type;
	private final Q content;
	private R responseContent;
	/**
	 * Stays 0 until a response arrives. A response without a code also sets it to 0.
	 */
	private int codeResponse;

	public RequestImpl(final String aType, final Q aContent) {
		Preconditions.checkNotNull(aType, "aType cannot be null");
		type = aType;
		content = aContent;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public Q getContent() {
		return content;
	}

	@Override
	public R getResponseContent() {
		return responseContent;
	}

	/**
	 * Stores the decoded response content as it is; the sender reaches this through an unchecked
	 * cast to R.
	 */
	public void setResponseContent(final R aResponseContent) {
		responseContent = aResponseContent;
	}

	@Override
	public int getCodeResponse() {
		return codeResponse;
	}

	public void setCodeResponse(final int aCodeResponse) {
		codeResponse = aCodeResponse;
	}

	@Override
	public String toString() {
		return "Request [type=" + type + ", content=" + content + ", code=" + codeResponse + ", response=" + responseContent + "]";
	}
}
