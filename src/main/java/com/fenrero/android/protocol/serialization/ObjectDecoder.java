package com.fenrero.android.protocol.serialization;

import com.fenrero.android.protocol.primitive.MttPrimitive;

/**
 * An Object decoder, the reverse of {@link ObjectEncoder}.
 */
public interface ObjectDecoder {

	/**
	 * Rebuilds the object (or scalar) a primitive stands for.
	 *
	 * @throws IllegalArgumentException when the primitive does not describe a decodable object.
	 */
	Object decode(MttPrimitive aPrimitive);
}
