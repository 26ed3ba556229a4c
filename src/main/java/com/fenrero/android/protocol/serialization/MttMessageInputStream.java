/*
 * Decodes one framed protocol message from a ByteQueue into a Message2 subclass. readMessage
 * checks a five-byte header of one magic byte and a stream size, waits until the whole payload is
 * buffered, then lets the shared PrimitiveInputStream parse an envelope whose type selects the
 * decoder. Each message kind is a record or single value whose elements sit at fixed positions and
 * are passed through checkType or checkEitherType with the expected type before being cast. Status
 * messages go through decodeStatus, which also parses a newline-separated key=value parameter
 * block.
 */
package com.fenrero.android.protocol.serialization;

import com.fenrero.android.log.Logger;
import com.fenrero.android.property.ByteQueue;
import com.fenrero.android.property.EncodingException;
import com.fenrero.android.protocol.message.DataMessage;
import com.fenrero.android.protocol.message.HeartbeatMessage;
import com.fenrero.android.protocol.message.Message2;
import com.fenrero.android.protocol.message.Message2.MttCode;
import com.fenrero.android.protocol.message.ReadyMessage;
import com.fenrero.android.protocol.message.RejectMessage;
import com.fenrero.android.protocol.message.StatusMessage;
import com.fenrero.android.protocol.primitive.MttBinary;
import com.fenrero.android.protocol.primitive.MttBoolean;
import com.fenrero.android.protocol.primitive.MttInteger;
import com.fenrero.android.protocol.primitive.MttLong;
import com.fenrero.android.protocol.primitive.MttObject;
import com.fenrero.android.protocol.primitive.MttPrimitive;
import com.fenrero.android.protocol.primitive.MttPrimitive.MttPrimitiveType;
import com.fenrero.android.protocol.primitive.MttRecord;
import com.fenrero.android.protocol.primitive.MttText;

import org.apache.commons.lang.StringUtils;

import java.io.EOFException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class MttMessageInputStream implements MessageReader {
    /**
     * Shared by every call; used both for the envelope and for binary payloads nested inside data
     * messages.
     */
    private static final PrimitiveInputStream PRIMITIVE_READER = new PrimitiveInputStream();

    @Override
    public final Message2 readMessage(final ByteQueue pdu) throws EncodingException, IOException {
        // Stays null when fewer than five bytes are available or the payload is shorter than the
        // announced size; a null result therefore means an incomplete frame, not an error.
        Message2 message = null;
        // header available? (magic number and stream size)
        if (pdu.available() >= 5) {
            final int streamSize;
            try {
                // A -1 from readByte is taken as end of data and raised as EOFException; any other
                // byte must equal -86 as a signed byte, or the frame is rejected with
                // EncodingException.
                final int magic = pdu.readByte();
                if (magic == -1) {
                    throw new EOFException("Unable to get magic number.");
                } else if ((byte) magic != -86) {
                    throw new EncodingException("Invalid magic number: " + magic);
                }
                streamSize = PrimitiveInputStream.readInt(pdu);
            } catch (EncodingException ioe2) {
                // Only EncodingException is logged here; the EOFException above is an IOException
                // and leaves the method unlogged.
                Logger.e("MttMessageInputStream", "Unable to decode header", ioe2);
                throw ioe2;
            }
            // payload available?
            if (pdu.available() >= streamSize) {
                // Parsing starts only after streamSize bytes are known to be buffered.
                final MttObject envelope = MttMessageInputStream.PRIMITIVE_READER.readObject(pdu);
                try {
                    // The envelope's type code picks the branch; every branch must assign message
                    // or throw.
                    final MttCode messageCode = MttCode.valueOf(envelope.getType());
                    switch (messageCode) {
                    case MESSAGE: {
                        // Data message layout: 0 nonce (LONG), 1 message id (LONG), 2
                        // defer-activation flag (TRUE/FALSE), 3 message index (LONG), 4 payload
                        // (BINARY or NULL).
                        final MttRecord src = (MttRecord) PrimitiveInputStream.checkType(
                                envelope.getRoot(), MttPrimitiveType.RECORD);
                        final MttLong nonce = (MttLong) PrimitiveInputStream.checkType(src.getElt(0),
                                MttPrimitiveType.LONG);
                        final MttLong mid = (MttLong) PrimitiveInputStream.checkType(src.getElt(1),
                                MttPrimitiveType.LONG);

                        // Booleans carry their value in the type tag, so both TRUE and FALSE must
                        // be accepted here.
                        final MttBoolean deferActivation = (MttBoolean) PrimitiveInputStream.checkEitherType(src.getElt(2),
                                MttPrimitiveType.TRUE, MttPrimitiveType.FALSE);
                        final MttLong midx = (MttLong) PrimitiveInputStream.checkType(src.getElt(3),
                                MttPrimitiveType.LONG);

                        final MttObject data;
                        final MttPrimitive dataMsg = PrimitiveInputStream.checkEitherType(src.getElt(4),
                                MttPrimitiveType.BINARY, MttPrimitiveType.NULL);
                        // A binary payload is itself a serialized object: it is wrapped in its own
                        // ByteQueue and parsed with the same reader, so the outer queue's position
                        // is not touched.
                        if (dataMsg.getType().equals(MttPrimitiveType.BINARY)) {
                            final MttBinary binMsgData = (MttBinary) dataMsg;
                            final ByteQueue msgInputStream = ByteQueue.wrap(binMsgData.value());
                            data = MttMessageInputStream.PRIMITIVE_READER.readObject(msgInputStream);
                        } else {
                            data = null;
                        }
                        // The remaining fields are copied from the record after construction; the
                        // date comes from the envelope, not from the record.
                        final DataMessage dataMessage = new DataMessage(data, (byte) 0);
                        message = dataMessage;
                        dataMessage.setNonce(nonce.value());
                        dataMessage.setMessageId(mid.value());

                        dataMessage.setDate(envelope.getDate());
                        dataMessage.setMessageIndex(midx.value());
                        dataMessage.setDeferActivation(deferActivation.value());
                        break;
                    }
                    case HEARTBEAT: {
                        // A heartbeat's root is a single LONG rather than a record.
                        final MttLong src = (MttLong) PrimitiveInputStream
                                .checkType(envelope.getRoot(), MttPrimitiveType.LONG);
                        message = new HeartbeatMessage(src.value());
                        break;
                    }
                    case READY: {
                        // Ready layout: 0 nonce (LONG), 1 activation window (INTEGER), 2
                        // RPC-request flag (TRUE/FALSE), 3 heartbeat (LONG), 4 timeout in ms
                        // (LONG), 5 optional database id (TEXT or NULL), 6 session id (TEXT,
                        // required).
                        final MttRecord src = (MttRecord) PrimitiveInputStream.checkType(
                                envelope.getRoot(), MttPrimitiveType.RECORD);
                        final MttLong nonce = (MttLong) PrimitiveInputStream.checkType(src.getElt(0),
                                MttPrimitiveType.LONG);
                        final MttInteger activationWindow = (MttInteger) PrimitiveInputStream.checkType(src.getElt(1),
                                MttPrimitiveType.INTEGER);
                        final MttBoolean usingRPCRequest = (MttBoolean) PrimitiveInputStream.checkEitherType(src.getElt(2),
                                MttPrimitiveType.TRUE, MttPrimitiveType.FALSE);
                        final MttLong heartbeat = (MttLong) PrimitiveInputStream.checkType(src.getElt(3),
                                MttPrimitiveType.LONG);
                        final MttLong timeoutInMS = (MttLong) PrimitiveInputStream.checkType(src.getElt(4),
                                MttPrimitiveType.LONG);

                        final MttPrimitive dbId = PrimitiveInputStream.checkEitherType(src.getElt(5),
                                MttPrimitiveType.NULL, MttPrimitiveType.TEXT);
                        final String dbId2;
                        // NULL maps to a Java null id; anything else has already been checked to
                        // be TEXT.
                        if (dbId.getType().equals(MttPrimitiveType.TEXT)) {
                            dbId2 = ((MttText) dbId).value();
                        } else {
                            dbId2 = null;
                        }

                        final MttText sessionId = (MttText) PrimitiveInputStream
                                .checkType(src.getElt(6), MttPrimitiveType.TEXT);
                        message = new ReadyMessage(nonce.value(), activationWindow.value(),
                                usingRPCRequest.value(), heartbeat.value(), timeoutInMS.value(), dbId2,
                                sessionId.value());
                        break;
                    }
                    case REJECT: {
                        // Reject layout: 0 optional details (TEXT or NULL), 1 code (INTEGER).
                        final MttRecord src = (MttRecord) PrimitiveInputStream.checkType(
                                envelope.getRoot(), MttPrimitiveType.RECORD);

                        final MttPrimitive detailsText = PrimitiveInputStream.checkEitherType(src.getElt(0),
                                MttPrimitiveType.TEXT, MttPrimitiveType.NULL);
                        final MttInteger code = (MttInteger) PrimitiveInputStream.checkType(src.getElt(1),
                                MttPrimitiveType.INTEGER);

                        String details;
                        if (detailsText.getType().equals(MttPrimitiveType.TEXT)) {
                            details = ((MttText) detailsText).value();
                        } else {
                            details = null;
                        }

                        message = new RejectMessage(details, code.value());
                        break;
                    }
                    case STATUS:
                        message = MttMessageInputStream.decodeStatus(envelope);
                        break;
                    default:
                        // Reached for a code MttCode knows but this switch does not handle.
                        throw new IOException("Unknown message type '" + messageCode + "'");
                    }
                } catch (MessageDecodeException e) {
                    // Only MessageDecodeException is logged, with the envelope for context, and
                    // then rethrown unchanged.
                    Logger.e("MttMessageInputStream", "Unable to unpack message (content=%s)", e, envelope);
                    throw e;
                }
            }
        }
        return message;
    }

    /**
     * Builds a StatusMessage from a record laid out as 0 data (BINARY), 1 reason (TEXT), 3 nonce
     * (LONG), 4 parameter text (TEXT) and 5 stream id (LONG, only logged).
     */
    private static Message2 decodeStatus(final MttObject envelope) throws MessageDecodeException {
        final MttRecord src = (MttRecord) PrimitiveInputStream.checkType(envelope.getRoot(),
                MttPrimitiveType.RECORD);
        final MttBinary data = (MttBinary) PrimitiveInputStream.checkType(src.getElt(0),
                MttPrimitiveType.BINARY);
        final MttText reason = (MttText) PrimitiveInputStream.checkType(src.getElt(1),
                MttPrimitiveType.TEXT);
        final MttLong nonce = (MttLong) PrimitiveInputStream.checkType(src.getElt(3),
                MttPrimitiveType.LONG);
        final MttText params2 = (MttText) PrimitiveInputStream.checkType(src.getElt(4),
                MttPrimitiveType.TEXT);
        final MttLong streamId2 = (MttLong) PrimitiveInputStream.checkType(src.getElt(5),
                MttPrimitiveType.LONG);

        // parameters are sent as "key=value" lines
        final String[] params = StringUtils.split(params2.value(), '\n');
        // StringUtils.split drops empty tokens, so two newlines in a row produce no entry.
        final Map<String, String> parameters = new HashMap<java.lang.String, String>(params.length);
        int anonymousParamId = 0;
        for (int i = 0; i < params.length; ++i) {
            // Splitting here keeps empty tokens, so "=x" gives key "" and value "x", while "a =
            // b=c" splits to ["a ", " b", "c"]; tokens after the first are rejoined with '=' and
            // trimmed, giving a -> "b=c".
            final String[] p = StringUtils.splitPreserveAllTokens(params[i], '=');

            String key;
            if (p.length > 0) {
                key = StringUtils.trim(p[0]);
            } else {
                key = "empty_" + anonymousParamId;
                ++anonymousParamId;
            }
            final String value;
            if (p.length >= 2) {
                final String value2 = StringUtils.trim(StringUtils.join(p,
                        '=', 1, p.length));
                value = value2;
            } else {
                // A line without '=' becomes a key with an empty value, e.g. " mode " gives mode
                // -> "".
                value = "";
            }

            // A repeated key keeps the value from its last line.
            parameters.put(key, value);
        }
        Logger.v("MttMessageInputStream", "Unused sessionId: %s", streamId2);
        return new StatusMessage(data.value(), reason.value(), nonce.value(), parameters);
    }
}
