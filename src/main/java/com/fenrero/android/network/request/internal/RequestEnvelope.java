/*
 * Wire form of a request. The sender fills the identifier, type and content, and the answer is
 * matched back to the request by the identifier.
 */
package com.fenrero.android.network.request.internal;

/**
 * Content of a "request" message: the call id, the request type and the request content.
 */
public class RequestEnvelope {

	/**
	 * Boxed, so a decoded envelope without an id stays null and can be told apart.
	 */
	private Integer identifier;
	private String type;
	private Object content;

	/** Leaves every field null until the setters fill them in. */
	public RequestEnvelope() {
		super();
	}

	public RequestEnvelope(final Integer anIdentifier, final String aType, final Object aContent) {
		identifier = anIdentifier;
		type = aType;
		content = aContent;
	}

	public Integer getIdentifier() {
		return identifier;
	}

	public void setIdentifier(final Integer anIdentifier) {
		identifier = anIdentifier;
	}

	public String getType() {
		return type;
	}

	public void setType(final String aType) {
		type = aType;
	}

	public Object getContent() {
		return content;
	}

	public void setContent(final Object aContent) {
		content = aContent;
	}

	@Override
	public String toString() {
		return "RequestEnvelope [identifier=" + identifier + ", type=" + type + ", content=" + content + "]";
	}
}
