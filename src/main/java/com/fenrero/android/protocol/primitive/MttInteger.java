/*
 * Holds one int as the INTEGER primitive, autoboxed once in the constructor; value() returns that
 * Integer and toString shows it for logs.
 */
package com.fenrero.android.protocol.primitive;

public final class MttInteger implements MttPrimitive {
    private final Integer value;

    public MttInteger(final int number) {
        value = number;
    }

    public final Integer value() {
        return value;
    }

    @Override
    public final MttPrimitiveType getType() {
        return MttPrimitiveType.INTEGER;
    }

    @Override
    public final java.lang.String toString() {
        return "MttInteger [value=" + value + "]";
    }

}
