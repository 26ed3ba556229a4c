package com.fenrero.android.property;

/**
 * An enum constant that stands for a wire value (for example the tag byte of a primitive type).
 */
public interface ValueProvider {

	/** The wire value of this constant. */
	Object value();
}
