/*
 * Checked exception that carries only a message; the decode failure type extends it.
 */
package com.fenrero.android.property;

/**
 * Thrown when a message cannot be encoded to, or decoded from, its wire form.
 */
public class EncodingException extends Exception {

	private static final long serialVersionUID = 1L;

	public EncodingException(final String aMessage) {
		super(aMessage);
	}
}
