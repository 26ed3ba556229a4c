/*
 * Common supertype of the wire primitives: each implementation reports an MttPrimitiveType, and
 * the nested enum gives every type a one-byte code exposed through ValueProvider.value().
 */
package com.fenrero.android.protocol.primitive;

import com.fenrero.android.property.ValueProvider;

import java.io.Serializable;

public interface MttPrimitive extends Serializable {
    MttNull NULL_VALUE = new MttNull();

    /**
     * @return the data type of this primitive.
     */
    MttPrimitiveType getType();

    public enum MttPrimitiveType implements ValueProvider {
        NULL((byte) 0x0),
        FALSE((byte) 0x11),
        TRUE((byte) 0x12),
        INTEGER((byte) 0x13),
        LONG((byte) 0x14),
        FLOAT((byte) 0x15),
        DOUBLE((byte) 0x16),
        TEXT((byte) 0x17),
        BINARY((byte) 0x18),
        RECORD((byte) 0x19),
        LIST((byte) 0x1A);

        /**
         * One-byte tag for the type; value() returns it boxed as a Byte, not as the enum constant.
         */
        private final byte code;

        MttPrimitiveType(final byte code) {
            this.code = code;
        }

        @Override
        public final Object value() {
            return this.code;
        }
    }

}
