/*
 * Holds one float as the FLOAT primitive, autoboxed once in the constructor so value() always
 * returns the same Float object.
 */
package com.fenrero.android.protocol.primitive;

public final class MttFloat implements MttPrimitive {
    private final Float value;

    public MttFloat(final float number) {
        value = number;
    }

    public final Float value() {
        return value;
    }

    @Override
    public final MttPrimitiveType getType() {
        return MttPrimitiveType.FLOAT;
    }

    @Override
    public final java.lang.String toString() {
        return "MttFloat [value=" + value + "]";
    }

}
