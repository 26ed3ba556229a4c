/*
 * Holds one double as the DOUBLE primitive; the value is boxed once in the constructor and value()
 * returns that boxed object.
 */
package com.fenrero.android.protocol.primitive;

public final class MttDouble implements MttPrimitive {
    private final Double value;

    public MttDouble(final double number) {
        this.value = new Double(number);
    }

    public final Double value() {
        return value;
    }

    @Override
    public final MttPrimitiveType getType() {
        return MttPrimitiveType.DOUBLE;
    }

    @Override
    public final java.lang.String toString() {
        return "MttDouble [value=" + value + "]";
    }

}
