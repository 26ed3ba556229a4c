/*
 * Boolean primitive whose type tag follows its value: true maps to the TRUE type and false to
 * FALSE, so the tag alone tells readers the value.
 */
package com.fenrero.android.protocol.primitive;

public final class MttBoolean implements MttPrimitive {
    /**
     * Shared instances for callers that need no new object; the public constructor still allows
     * others to be made.
     */
    public static final MttBoolean TRUE = new MttBoolean(true);
    public static final MttBoolean FALSE = new MttBoolean(false);
    private final Boolean value;
    private final MttPrimitiveType type;

    public MttBoolean(final boolean value) {
        if (value) {
            this.value = Boolean.TRUE;
            type = MttPrimitiveType.TRUE;
        } else {
            this.value = Boolean.FALSE;
            type = MttPrimitiveType.FALSE;

        }
    }

    public final Boolean value() {
        return this.value;
    }

    @Override
    public final MttPrimitiveType getType() {
        return type;
    }

    @Override
    public final java.lang.String toString() {
        return "MttBoolean [value=" + value + "]";
    }
}
