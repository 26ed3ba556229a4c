/*
 * Holds the decoded parts of a response message as a plain mutable bean. Each setter stores its
 * argument as is and each getter returns it, with no checks, so any field may stay null.
 */
package com.fenrero.android.network.request.internal;

import com.fenrero.android.network.request.RequestError;

/**
 * Content of a "response" message: the call id of the request it answers, the response code and
 * content, and the error when the server could not serve the request.
 */
public class ResponseEnvelope {

	private Integer identifier;
	private Integer code;
	private Object content;
	private RequestError error;

	/** Leaves every field null until the setters fill them in. */
	public ResponseEnvelope() {
		super();
	}

	public Integer getIdentifier() {
		return identifier;
	}

	public void setIdentifier(final Integer anIdentifier) {
		identifier = anIdentifier;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(final Integer aCode) {
		code = aCode;
	}

	public Object getContent() {
		return content;
	}

	public void setContent(final Object aContent) {
		content = aContent;
	}

	public RequestError getError() {
		return error;
	}

	public void setError(final RequestError anError) {
		error = anError;
	}

	@Override
	public String toString() {
		// Concatenation prints "null" for unset fields, and content and error show through their
		// own toString.
		return "ResponseEnvelope [identifier=" + identifier + ", code=" + code + ", content=" + content + ", error=" + error + "]";
	}
}
