package com.fenrero.android.protocol.serialization;

/**
 * Gives the wire type name of a class, the reverse of {@link MessageClassFactory}.
 */
public interface ValueProvider {

	/** Returns the wire name of that class, or null when it has none. */
	String getTypeName(Class<?> aClass);
}
