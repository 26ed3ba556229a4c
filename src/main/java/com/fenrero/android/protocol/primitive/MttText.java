/*
 * Wraps a non-null Java string as the TEXT primitive; the constructor rejects null through
 * Preconditions, so value() never returns null and callers need no null check.
 */
package com.fenrero.android.protocol.primitive;

import com.google.common.base.Preconditions;

public final class MttText implements MttPrimitive {
    private final java.lang.String value;

    public MttText(final java.lang.String value) {
        super();
        Preconditions.checkNotNull(value);
        this.value = value;
    }

    public final java.lang.String value() {
        return value;
    }

    @Override
    public final MttPrimitiveType getType() {
        return MttPrimitiveType.TEXT;
    }

    @Override
    public final java.lang.String toString() {
        return "MttText [value=" + value + "]";
    }

}
