/*
 * Fixed-length, positional container of primitives: its size is set at construction, setElt fills
 * slots and getElt reads them, and decoders rely on each index holding an agreed field.
 */
package com.fenrero.android.protocol.primitive;

import com.google.common.base.Preconditions;

public final class MttRecord implements MttPrimitive {

    private final MttPrimitive[] elements;

    public MttRecord(final int size) {
        elements = new MttPrimitive[size];
    }

    public final MttPrimitive[] value() {
        return elements;
    }

    public final int size() {
        return elements.length;
    }

    /**
     * Rejects null elements; an index outside 0..size-1 throws ArrayIndexOutOfBoundsException.
     * Slots never set stay null.
     */
    public final void setElt(final int i, final MttPrimitive elt) {
        Preconditions.checkNotNull(elt);
        elements[i] = elt;
    }

    public final MttPrimitive getElt(final int i) {
        return elements[i];
    }

    @Override
    public final MttPrimitiveType getType() {
        return MttPrimitiveType.RECORD;
    }

    @Override
    public final java.lang.String toString() {
        return "MttRecord [data=" + java.util.Arrays.toString(elements) + "]";
    }
}
