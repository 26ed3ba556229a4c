/*
 * Decodes the tagged byte format written by PrimitiveOutputStream back into MttPrimitive trees.
 * Each element starts with a type byte, which is mapped to a MttPrimitiveType through typeByCode,
 * and then its payload follows. Ints and longs are little-endian, text and binary carry a
 * four-byte length, and records and lists carry a four-byte count followed by their elements, read
 * recursively. readObject expects three elements in order: a type text, a date long, and the root.
 * The static check helpers let callers validate element types after decoding.
 */
package com.fenrero.android.protocol.serialization;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;
import com.fenrero.android.property.ByteEnumMap;
import com.fenrero.android.property.ByteQueue;
import com.fenrero.android.protocol.primitive.MttBinary;
import com.fenrero.android.protocol.primitive.MttBoolean;
import com.fenrero.android.protocol.primitive.MttDouble;
import com.fenrero.android.protocol.primitive.MttFloat;
import com.fenrero.android.protocol.primitive.MttInteger;
import com.fenrero.android.protocol.primitive.MttList;
import com.fenrero.android.protocol.primitive.MttLong;
import com.fenrero.android.protocol.primitive.MttNull;
import com.fenrero.android.protocol.primitive.MttObject;
import com.fenrero.android.protocol.primitive.MttPrimitive;
import com.fenrero.android.protocol.primitive.MttPrimitive.MttPrimitiveType;
import com.fenrero.android.protocol.primitive.MttRecord;
import com.fenrero.android.protocol.primitive.MttText;

import java.io.EOFException;

/**
 * De-serializer mechanism used to transcode a {@link ByteQueue} to an {@link MttObject}.
 */
public final class PrimitiveInputStream {

    /** value-to-element type symbol map. */
    private static final ByteEnumMap<MttPrimitiveType> typeByCode = new ByteEnumMap<MttPrimitiveType>(MttPrimitiveType.class);


    /**
     * Reads an {@link MttObject} (type, date and root elements) from <code>aByteQueue</code>.
     *
     * @param aByteQueue the queue to poll. musn't be <code>null</code>.
     * @return the decoded object. isn't <code>null</code>.
     * @throws EOFException             if an element type can't be read from <code>aByteQueue</code>.
     * @throws MessageDecodeException   if an element can't be decoded, or if the type element is not of type
     *                                  {@link MttPrimitiveType#TEXT} or the date element not of type
     *                                  {@link MttPrimitiveType#LONG}.
     */
    public final MttObject readObject(final ByteQueue aByteQueue) throws MessageDecodeException, EOFException
    {
        Preconditions.checkNotNull(aByteQueue);

        // All three elements are read before any type check, so on a mismatch they have already
        // been consumed from the queue. The root may be of any type.
        final MttPrimitive type = readPrimitive(aByteQueue);
        final MttPrimitive date = readPrimitive(aByteQueue);
        final MttPrimitive root = readPrimitive(aByteQueue);

        checkType(type, MttPrimitiveType.TEXT);
        checkType(date, MttPrimitiveType.LONG);
        return new MttObject(((MttText) type).value(), ((MttLong) date).value(), root);
    }

    /**
     * Reads a {@link MttPrimitive} from <code>aByteQueue</code>.
     *
     * @param aByteQueue the queue to poll. musn't be <code>null</code>.
     * @return the decoded element. isn't <code>null</code>.
     * @throws MessageDecodeException if an invalid or unsupported bytes sequence is read from <code>aByteQueue</code>.
     */
    private MttPrimitive readPrimitive(final ByteQueue aByteQueue) throws MessageDecodeException, EOFException {
        Preconditions.checkNotNull(aByteQueue);

        final byte type = aByteQueue.readByte();
        // A byte of -1 is taken as end of data, so a type code of -1 can never be decoded as an
        // element.
        if (type == -1) {
            throw new EOFException("Unable to read element type.");
        }
        // Returns null for any byte that matches no MttPrimitiveType constant.
        final MttPrimitiveType elementType = typeByCode.get(type);
        if (elementType == null) {
            throw new MessageDecodeException("Unknown element type "+type);
        }

        final MttPrimitive result;
        switch (elementType) {
            case NULL:
                // Produces a new MttNull on each read rather than a shared instance.
                result = new MttNull();
                break;
            case FALSE:
                result = MttBoolean.FALSE;
                break;
            case TRUE:
                result = MttBoolean.TRUE;
                break;
            case INTEGER:
                result = new MttInteger(readInt(aByteQueue));
                break;
            case LONG:
                result = new MttLong(readLong(aByteQueue));
                break;
            case FLOAT:
                // The four bytes are the raw IEEE bits, which reverses the writer's
                // floatToIntBits.
                result = new MttFloat(Float.intBitsToFloat(readInt(aByteQueue)));
                break;
            case DOUBLE:
                result = new MttDouble(Double.longBitsToDouble(readLong(aByteQueue)));
                break;
            case TEXT:
                final int length = readInt(aByteQueue);
                // readBytes rejects a negative length or one larger than the bytes left with
                // IllegalArgumentException, not MessageDecodeException.
                final String value = new String(readBytes(aByteQueue, length));
                result = new MttText(value);
                break;
            case BINARY:
                final int binaryLength = readInt(aByteQueue);
                final byte[] value2 = readBytes(aByteQueue, binaryLength);
                result = new MttBinary(value2);
                break;
            case RECORD:
                final int size = readInt(aByteQueue);
                // Each element takes at least one byte (its type)
                if (size < 0 || size > aByteQueue.available()) {
                    throw new MessageDecodeException("Invalid record size " + size);
                }
                // The record is sized up front, and its slots are filled in order by recursive
                // reads.
                result = new MttRecord(size);
                for (int i = 0; i< size; i++) {
                    try {
                        ((MttRecord) result).setElt(i, readPrimitive(aByteQueue));
                    } catch (final MessageDecodeException e) {
                        // The partially filled record is logged and the error rethrown. A failure
                        // deep in nested records or lists is therefore logged once per enclosing
                        // level.
                        Logger.e("MttPrimitiveIS", "Unable to decode record (current state=%s)", e, result);
                        throw e;
                    }
                }
                break;
            case LIST:
                // This count is not checked against the bytes available. A negative count gives an
                // empty list because the loop body never runs.
                final int listSize = readInt(aByteQueue);
                result = new MttList<MttPrimitive>();
                for (int i = 0; i < listSize; i++) {
                        try {
                            ((MttList) result).addElement(readPrimitive(aByteQueue));
                        } catch (final MessageDecodeException e) {
                            Logger.e("MttPrimitiveIS", "Unable to decode list (current state=%s)", e, result);
                            throw e;
                        }
                }
                break;
            default:
                throw new MessageDecodeException(String.format("Unsupported element type '%s'.", type));
        }
        return result;
    }


    /**
     * Returns the element unchanged so a call can be chained with a cast. Any type other than the
     * expected one throws MessageDecodeException.
     */
    public static MttPrimitive checkType(final MttPrimitive anElement, final MttPrimitiveType anExpectedType)
            throws MessageDecodeException
    {
        Preconditions.checkNotNull(anElement);
        Preconditions.checkNotNull(anExpectedType);

        final MttPrimitiveType elementType = anElement.getType();
        if (!elementType.equals(anExpectedType)) {
            throw new MessageDecodeException("Wrong element type. Expected " + anExpectedType + ", got " + elementType);
        }

        return anElement;
    }

    /**
     * Same as checkType, but the element passes if it matches either of the two expected types.
     */
    public static MttPrimitive checkEitherType(final MttPrimitive anElement, final MttPrimitiveType anExpectedType,
                                               final MttPrimitiveType anOtherExpectedType) throws MessageDecodeException
    {
        Preconditions.checkNotNull(anElement);
        Preconditions.checkNotNull(anExpectedType);
        Preconditions.checkNotNull(anOtherExpectedType);

        final MttPrimitiveType elementType = anElement.getType();
        if (!elementType.equals(anExpectedType) && !elementType.equals(anOtherExpectedType)) {
            throw new MessageDecodeException("Wrong element type. Expected " + anExpectedType + anOtherExpectedType + ", got " + elementType);
        }

        return anElement;
    }


    public static int readInt(final ByteQueue aByteQueue) {
        final int bytesLength = 4;
        final byte[] readBytes = new byte[bytesLength];
        Preconditions.checkNotNull(aByteQueue);
        // The length is checked before reading, so a short queue throws IllegalArgumentException
        // and nothing is consumed.
        Preconditions.checkArgument(aByteQueue.available() >= readBytes.length,
                "Not enough bytes. Expected >= %s, found %s", readBytes.length, aByteQueue.available());

        aByteQueue.read(readBytes);

        // Little-endian, unsigned bytes
        long result = 0;
        for (int i = 0; i < bytesLength; i++) {
            // Adding 256 maps a signed byte into the range 0–255, so -1 becomes 255. Each byte is
            // then shifted to its position, lowest first. For example, the bytes 44, 1, 0, 0 give
            // 44 + (1 << 8) = 300.
            result |= (readBytes[i]<0 ? readBytes[i]+256 : readBytes[i]) << (i*8);
        }

        // A top byte of 128 or more shifts to a negative int, which sign-extends into the upper
        // bits of the long. The cast keeps only the low 32 bits, so the result is still exact.
        return (int) result;
    }

    private static long readLong(final ByteQueue aByteQueue) {
        Preconditions.checkNotNull(aByteQueue);
        final int bytesLength = 8;
        final byte[] readBytes = new byte[bytesLength];
        Preconditions.checkArgument(aByteQueue.available() >= readBytes.length,
                "Not enough bytes. Expected >= %s, found %s", readBytes.length, aByteQueue.available());

        aByteQueue.read(readBytes);

        // Little-endian, unsigned bytes
        long result = 0;
        for (int i = 0; i < bytesLength; i++) {
            // The cast to long must happen before the shift, because int shift distances wrap
            // modulo 32. Without it, bytes 4 to 7 would land on bits 0 to 31.
            result |= ((long) (readBytes[i]<0 ? readBytes[i]+256 : readBytes[i])) << (i*8);
        }

        return result;
    }

    private static byte[] readBytes(final ByteQueue aByteQueue, final int aLength) {
        Preconditions.checkNotNull(aByteQueue);
        // A zero length is allowed and yields an empty array. A negative length fails before any
        // allocation.
        Preconditions.checkArgument(aLength >= 0, "Invalid length %s", aLength);
        Preconditions.checkArgument(aByteQueue.available() >= aLength,
                "Not enough bytes. Expected >= %s, found %s", aLength, aByteQueue.available());
        byte[] result = new byte[aLength];
        aByteQueue.read(result);
        return result;
    }
}
