package com.fenrero.android.protocol.serialization;

/**
 * Gives the class that a wire type name stands for.
 */
public interface MessageClassFactory {

	/** Returns the class of that wire name, or null when none is known. */
	Class<?> resolveClass(String aWireName);
}
