/*
 * Mutable error value with an int code, a message and any content. The empty constructor and
 * setters let a decoder fill it. The request sender also builds one with code SEND_FAILURE when
 * sending throws.
 */
package com.fenrero.android.network.request;

/**
 * An error the server answered a request with.
 */
public class RequestError {

	private int code;
	private String message;
	private Object content;

	/**
	 * Leaves code at 0 and message and content null until the setters fill them in (used by the
	 * decoder).
	 */
	public RequestError() {
		super();
	}

	public RequestError(final int aCode, final String aMessage, final Object aContent) {
		code = aCode;
		message = aMessage;
		content = aContent;
	}

	public int getCode() {
		return code;
	}

	public void setCode(final int aCode) {
		code = aCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(final String aMessage) {
		message = aMessage;
	}

	public Object getContent() {
		return content;
	}

	public void setContent(final Object aContent) {
		content = aContent;
	}

	@Override
	public String toString() {
		return "RequestError [code=" + code + ", message=" + message + ", content=" + content + "]";
	}
}
