/*
 * Contract for turning a Java object into one wire primitive.
 */
package com.fenrero.android.protocol.serialization;

import com.fenrero.android.protocol.primitive.MttPrimitive;

/**
 * An Object encoder.
 */
public interface ObjectEncoder {

    MttPrimitive encode(Object data);

}
