/*
 * Encodes one Message2 into a framed byte sequence on an OutputStream. Each message type maps its
 * fields to a root primitive: MESSAGE becomes a five-element record, HEARTBEAT a bare long, and
 * STATUS a four-element record built by encodeStatus. The root is wrapped with the type name and
 * the current time, then serialized into a memory buffer. The buffer is measured against a size
 * limit before being written after a marker byte and a four-byte length.
 */
package com.fenrero.android.protocol.serialization;

import com.google.common.base.Preconditions;
import com.fenrero.android.property.EncodingException;
import com.fenrero.android.protocol.message.DataMessage;
import com.fenrero.android.protocol.message.HeartbeatMessage;
import com.fenrero.android.protocol.message.Message2;
import com.fenrero.android.protocol.message.StatusMessage;
import com.fenrero.android.protocol.primitive.MttBinary;
import com.fenrero.android.protocol.primitive.MttBoolean;
import com.fenrero.android.protocol.primitive.MttLong;
import com.fenrero.android.protocol.primitive.MttObject;
import com.fenrero.android.protocol.primitive.MttPrimitive;
import com.fenrero.android.protocol.primitive.MttRecord;
import com.fenrero.android.protocol.primitive.MttText;

import org.apache.commons.lang.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public final class MessageEncoder {

    /**
     * PrimitiveOutputStream declares no fields, so one static instance is reused by every call and
     * carries no per-call state.
     */
    private static final PrimitiveOutputStream primitiveWriter = new PrimitiveOutputStream();

    public static void writeMessage(Message2 aMessage, OutputStream aStream)
            throws EncodingException, IOException
    {
        Preconditions.checkNotNull(aMessage, "message can not be null");
        Preconditions.checkNotNull(aStream, "aStream can not be null");

        // The whole payload is buffered first because its length has to be written ahead of it in
        // the frame.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(8192);
        PrimitiveOutputStream primitiveWriter = MessageEncoder.primitiveWriter;
        final MttPrimitive primitive;

        // The type name comes from the enum's toString, and the date is the time of encoding, not
        // the message's own timestamp.
        final String type = aMessage.getType().toString();
        final long date = System.currentTimeMillis();
        switch (aMessage.getType()) {
            case MESSAGE:
                DataMessage message = (DataMessage) aMessage;
                // Record positions: 0 id, 1 timestamp, 2 acknowledged flag, 3 expiration, 4
                // payload.
                MttRecord record = (MttRecord) (primitive = new MttRecord(5));
                record.setElt(0, new MttLong(message.getId()));
                record.setElt(1, new MttLong(message.getTimestamp()));
                record.setElt(2, new MttBoolean(message.isAcknowledged()));
                record.setElt(3, new MttLong(message.getExpiration()));
                if (message.getPayload() == null) {
                    // A null payload still fills slot 4 with a NULL element, so the record always
                    // keeps five positions.
                    record.setElt(4, MttPrimitive.NULL_VALUE);
                } else {
                    ByteArrayOutputStream bos2 = new ByteArrayOutputStream(8192);
                    // The payload is serialized into its own buffer and embedded as one binary
                    // element, so its bytes sit opaque inside the outer record.
                    primitiveWriter.writeObject(message.getPayload(), bos2);
                    record.setElt(4, new MttBinary(bos2.toByteArray()));
                    bos2.close();
                }
                break;
            case HEARTBEAT:
                HeartbeatMessage heartbeatMessage = (HeartbeatMessage) aMessage;
                // A heartbeat's root is a single long holding its time, with no record around it.
                primitive = new MttLong(heartbeatMessage.getTime());
                break;
            case STATUS:
                primitive = encodeStatus((StatusMessage) aMessage);
                break;
            case READY:
                throw new UnsupportedOperationException();
            case REJECT:
                throw new UnsupportedOperationException();
            default:
                throw new IOException(String.format("Unknown message type '%s'", aMessage.getType()));
        }

        // Writes the type text, then the date long, then the root, in that order.
        primitiveWriter.writeObject(new MttObject(type, date, primitive), bos);

        final int length = bos.size();
        // The check runs before anything reaches aStream, so an oversized message leaves the
        // stream untouched. The limit covers only the payload, not the five header bytes.
        if (length > 2097152) {
            throw new EncodingException(String.format("Message is too big for being sent (%s bytes.)", length));
        }

        // Frame: marker byte, payload length, payload
        aStream.write(-86);
        // Length is written little-endian. For example, 300 is written as the bytes 44, 1, 0, 0.
        PrimitiveOutputStream.writeInt(length, aStream);
        bos.writeTo(aStream);
        bos.flush();
        bos.close();

    }

    /**
     * Builds a record of raw data, name, code, and properties. The properties are flattened into
     * one text of key=value lines.
     */
    private static MttPrimitive encodeStatus(StatusMessage aMessage) {
        final Map<String, String> props = aMessage.getProperties();
        final String[] s = new String[props.size()];
        int j = 0;
        for (Map.Entry<String, String> entry : props.entrySet()) {
            // For example, {a=1, b=2} gives "a=1" and "b=2", which are joined as "a=1\nb=2" in the
            // map's iteration order.
            s[j] = entry.getKey() + "=" + entry.getValue();
            j++;
        }

        MttRecord status = new MttRecord(4);
        status.setElt(0, new MttBinary(aMessage.getData()));
        status.setElt(1, new MttText(aMessage.getName()));
        status.setElt(2, new MttLong(aMessage.getCode()));
        status.setElt(3, new MttText(StringUtils.join(s, '\n')));

        return status;
    }
}
