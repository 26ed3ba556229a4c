/*
 * Represents an absent value as the NULL primitive; value() always returns null and INSTANCE is
 * one shared object.
 */
package com.fenrero.android.protocol.primitive;

public final class MttNull implements MttPrimitive {
    public static final MttNull INSTANCE = new MttNull();

    public final Object value() {
        return null;
    }

    @Override
    public final MttPrimitiveType getType() {
        return MttPrimitiveType.NULL;
    }

}
