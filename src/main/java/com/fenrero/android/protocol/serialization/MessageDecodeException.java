/*
 * Decode-side subtype of the checked encoding exception, so callers may catch either the narrow
 * failure or the general one.
 */
package com.fenrero.android.protocol.serialization;

import com.fenrero.android.property.EncodingException;

/**
 * Thrown when the bytes received cannot be decoded to a message.
 */
public class MessageDecodeException extends EncodingException {

	private static final long serialVersionUID = 1L;

	public MessageDecodeException(final String aMessage) {
		super(aMessage);
	}
}
