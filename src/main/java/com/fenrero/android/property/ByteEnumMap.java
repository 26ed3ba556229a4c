/*
 * Builds a 256-slot lookup table once from the enum's constants, so that each byte code finds its
 * constant with a single array read.
 */
package com.fenrero.android.property;

import com.google.common.base.Preconditions;

/**
 * Finds the constant of an enum from its byte wire value.
 *
 * @param <E> an enum whose constants give a {@link Byte} through {@link ValueProvider#value()}.
 */
public final class ByteEnumMap<E extends Enum<E> & ValueProvider> {

	/**
	 * Indexed by the unsigned value of a code. When two constants share a code, the later one in
	 * declaration order wins.
	 */
	private final Object[] byCode = new Object[256];

	public ByteEnumMap(final Class<E> anEnumClass) {
		Preconditions.checkNotNull(anEnumClass, "anEnumClass cannot be null");
		for (final E constant : anEnumClass.getEnumConstants()) {
			final byte code = (Byte) constant.value();
			// Masking maps the signed byte to 0..255, so code -1 lands in slot 255 and a negative
			// code never indexes out of bounds.
			byCode[code & 0xFF] = constant;
		}
	}

	/** Returns the constant of that wire value, or null when none has it. */
	@SuppressWarnings("unchecked")
	public E get(final byte aCode) {
		return (E) byCode[aCode & 0xFF];
	}
}
