package com.fenrero.android.protocol.serialization;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;
import com.fenrero.android.protocol.primitive.MttBinary;
import com.fenrero.android.protocol.primitive.MttDouble;
import com.fenrero.android.protocol.primitive.MttFloat;
import com.fenrero.android.protocol.primitive.MttInteger;
import com.fenrero.android.protocol.primitive.MttList;
import com.fenrero.android.protocol.primitive.MttLong;
import com.fenrero.android.protocol.primitive.MttObject;
import com.fenrero.android.protocol.primitive.MttPrimitive;
import com.fenrero.android.protocol.primitive.MttPrimitive.MttPrimitiveType;
import com.fenrero.android.protocol.primitive.MttRecord;
import com.fenrero.android.protocol.primitive.MttText;

import java.io.IOException;
import java.io.OutputStream;

public final class PrimitiveOutputStream {

    public final void writeObject(MttObject aObject, OutputStream aStream)
            throws IOException
    {
        Preconditions.checkNotNull(aObject, "aObject can not be null");
        Preconditions.checkNotNull(aStream, "aStream can not be null");
        try {
            writePrimitive(new MttText(aObject.getType()), aStream);
            writePrimitive(new MttLong(aObject.getDate()), aStream);
            writePrimitive(aObject.getRoot(), aStream);
        } catch (RuntimeException e) {
            Logger.e("MttPrimitiveOS", "Unable to write object (content=%s)", e, aObject);
            throw e;
        } catch (IOException e) {
            Logger.e("MttPrimitiveOS", "Unable to write object (content=%s)", e, aObject);
            throw e;
        }

    }

    /**
     * Transcodes an {@link MttPrimitive} to a sequence of flat bytes.
     *
     * @param aPrimitive the primitive to output. musn't be <code>null</code>. may reference composite values
     *                   (e.g. <code>record (index, map)</code>).
     * @param aStream    the stream to write primitive to. musn't be <code>null</code>.
     * @throws IOException if a non-recoverable error occurs when writing <code>aPrimitive</code> to
     *                     <code>aStream</code>.
     */
    private void writePrimitive(final MttPrimitive aPrimitive, final OutputStream aStream)
            throws IOException
    {
        Preconditions.checkNotNull(aPrimitive, "aPrimitive can not be null");
        Preconditions.checkNotNull(aStream, "aStream can not be null");

        final MttPrimitiveType type = aPrimitive.getType();
        switch (type) {
            case NULL:
            case FALSE:
            case TRUE:
                aStream.write((Byte) type.value());
                break;
            case INTEGER:
                // Write type, then value (4 bytes)
                aStream.write((Byte) type.value());
                writeInt(((MttInteger) aPrimitive).value(), aStream);
                break;
            case LONG:
                // Write type, then value (8 bytes)
                aStream.write((Byte) type.value());
                writeLong(((MttLong) aPrimitive).value(), aStream);
                break;
            case FLOAT:
                // Write type, then value (4 bytes)
                aStream.write((Byte) type.value());
                writeInt(Float.floatToIntBits(((MttFloat) aPrimitive).value()), aStream);
                break;
            case DOUBLE:
                // Write type, then value (8 bytes)
                aStream.write((Byte) type.value());
                writeLong(Double.doubleToLongBits(((MttDouble) aPrimitive).value()), aStream);
                break;
            case TEXT:
                if (((MttText) aPrimitive).value() == null) {
                    // A null text is written as a NULL element
                    aStream.write((Byte) MttPrimitiveType.NULL.value());
                    break;
                }

                // Encode text as UTF-8
                final byte[] bytes = ((MttText) aPrimitive).value().getBytes("UTF-8");

                // Write type, then binary length (4 bytes), then raw text in UTF-8
                aStream.write((Byte) type.value());
                writeInt(bytes.length, aStream);
                aStream.write(bytes);
                break;
            case BINARY:
                final byte[] data = ((MttBinary) aPrimitive).value();

                // Write type, then binary length (4 bytes), then raw binary
                aStream.write((Byte) type.value());
                writeInt(data.length, aStream);
                aStream.write(data);
                break;
            case RECORD:
                final MttRecord record = (MttRecord) aPrimitive;

                // Write type, then record size (4 bytes), then each sub elements
                aStream.write((Byte) type.value());
                writeInt(record.size(), aStream);
                for (int i = 0; i < record.size(); i++) {
                    writePrimitive((record.getElt(i)), aStream);
                }
                break;
            case LIST:
                final MttList<MttPrimitive> list = (MttList<MttPrimitive>) aPrimitive;

                // Write type, then list size (4 bytes), then each sub elements
                aStream.write((Byte) type.value());
                writeInt(list.size(), aStream);
                for (final MttPrimitive element : list) {
                    writePrimitive((element), aStream);
                }
                break;
            default:
                throw new IOException(String.format("Unsupported element type '%s'.", type.toString()));
        }
    }

    public static void writeInt(final int anInteger, final OutputStream aStream) throws IOException {
        Preconditions.checkNotNull(aStream, "aStream can not be null");
        // Little-endian, as read back by PrimitiveInputStream
        byte[] bytes = new byte[] {
                (byte) anInteger, (byte) (anInteger >> 8), (byte) (anInteger >> 16), (byte) (anInteger >> 24)
        };
        aStream.write(bytes);
    }

    private static void writeLong(final long aLong, final OutputStream aStream) throws IOException {
        Preconditions.checkNotNull(aStream, "aStream can not be null");
        // Little-endian, as read back by PrimitiveInputStream
        byte[] bytes = new byte[] {
                (byte) aLong, (byte) (aLong >> 8), (byte) (aLong >> 16), (byte) (aLong >> 24),
                (byte) (aLong >> 32), (byte) (aLong >> 40), (byte) (aLong >> 48), (byte) (aLong >> 56)
        };
        aStream.write(bytes);
    }
}
