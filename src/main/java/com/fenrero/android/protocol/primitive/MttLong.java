/*
 * Holds one long as the LONG primitive, autoboxed in the constructor; value() returns that Long
 * and getType() always reports LONG.
 */
package com.fenrero.android.protocol.primitive;

public final class MttLong implements MttPrimitive {
    private final Long value;

    public MttLong(final long number) {
        value = number;
    }

    public final Long value() {
        return value;
    }

    @Override
    public final MttPrimitiveType getType() {
        return MttPrimitiveType.LONG;
    }

    @Override
    public final java.lang.String toString() {
        return "MttLong [value=" + value + "]";
    }

}
