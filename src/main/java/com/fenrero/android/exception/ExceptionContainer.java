/*
 * Mutable holder that pairs an error code with an arbitrary content object. Either constructor or
 * the setters fill it, and toString prints both for logging.
 */
package com.fenrero.android.exception;

/**
 * Carries an error code and its content (a message, or a
 * {@link com.fenrero.android.streamdata.ContinuousQueryError} when the server reports a failed
 * continuous query on the "exception" channel).
 */
public class ExceptionContainer {

	/**
	 * Boxed, so an unset code stays null rather than reading as 0.
	 */
	private Integer code;
	private Object content;

	/**
	 * Leaves code and content null until the setters fill them in (used by the decoder).
	 */
	public ExceptionContainer() {
		super();
	}

	public ExceptionContainer(final Integer aCode, final Object aContent) {
		this.code = aCode;
		this.content = aContent;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(final Integer aCode) {
		this.code = aCode;
	}

	public Object getContent() {
		return content;
	}

	public void setContent(final Object aContent) {
		this.content = aContent;
	}

	@Override
	public String toString() {
		return "ExceptionContainer [code=" + code + ", content=" + content + "]";
	}
}
