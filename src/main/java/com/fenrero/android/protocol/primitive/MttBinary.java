/*
 * Wraps a non-null byte array as the BINARY primitive; the constructor stores the caller's array
 * and value() returns that same array, so both sides share its contents.
 */
package com.fenrero.android.protocol.primitive;

import com.google.common.base.Preconditions;

public final class MttBinary implements MttPrimitive {

    private final byte[] bytes;

    public MttBinary(final byte[] data) {
        super();
        Preconditions.checkNotNull(data);
        this.bytes = data;
    }

    public final byte[] value() {
        return bytes;
    }

    @Override
    public final MttPrimitiveType getType() {
        return MttPrimitiveType.BINARY;
    }

    @Override
    public final java.lang.String toString() {
        return "MttBinary [size=" + bytes.length + "]";
    }
}
