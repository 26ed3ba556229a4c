/*
 * Contract for decoding one Message2 from the bytes held in a ByteQueue.
 */
package com.fenrero.android.protocol.serialization;

import com.fenrero.android.property.ByteQueue;
import com.fenrero.android.property.EncodingException;
import com.fenrero.android.protocol.message.Message2;

import java.io.IOException;

public interface MessageReader {
    Message2 readMessage(ByteQueue aBuffer) throws EncodingException, IOException;
}
