/*
 * Keeps one zlib deflate stream per connection and compresses each encoded message with a sync
 * flush. This lets the peer inflate each message as soon as its bytes arrive, while the
 * compression state still carries over between messages. The compressed bytes are written straight
 * to the socket's output stream, and the returned count lets the caller tell whether anything was
 * sent.
 */
package com.fenrero.android.network.clientchannel.internal;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Compresses the output frames.
 */
final class OutputCompressor {

    // Deflater
    private final com.jcraft.jzlib.ZStream deflater;

    /**
     * Constructor.
     */
    public OutputCompressor() {
        // Starts deflating the data
        deflater = new com.jcraft.jzlib.ZStream();
        // A non-zero init result means the stream cannot be used, so construction fails instead of
        // leaving an unusable compressor.
        if (deflater.deflateInit(com.jcraft.jzlib.JZlib.Z_DEFAULT_COMPRESSION) != 0) {
            throw new IllegalStateException("Unable to create output deflater");
        }
    }

    /**
     * Deflates the encoded data and writes the result to the supplied output
     * stream.
     *
     * @param anEncodedBuffer
     *            The ByteArrayOutputStream containing the data to compress
     * @param anOutputStream
     *            The output stream to which to write the data
     * @return the number of bytes written to the output stream.
     * @throws IOException
     *             on I/O error
     *
     */
    public final int compress(ByteArrayOutputStream anEncodedBuffer, OutputStream anOutputStream) throws IOException {
        Preconditions.checkNotNull(anEncodedBuffer);
        Preconditions.checkNotNull(anOutputStream);

        int bytesWritten = 0;

        synchronized (deflater) {
            try {
                byte[] frameBytes = anEncodedBuffer.toByteArray();

                // Compress
                deflater.next_in = frameBytes;
                deflater.next_in_index = 0;
                deflater.avail_in = frameBytes.length;

                // Output buffer: input size plus 0.1% plus 12 bytes
                byte[] encodedBytes = new byte[12 + (int) Math.ceil((frameBytes.length * 1.001))];
                deflater.next_out = encodedBytes;
                deflater.next_out_index = 0;
                deflater.avail_out = encodedBytes.length;

                // Only one deflate call is made; a non-zero result is only logged, and any output
                // produced is still written.
                int result = deflater.deflate(com.jcraft.jzlib.JZlib.Z_SYNC_FLUSH);

                if (result != 0) {
                    Logger.d("MttEncoder", "compression failure");
                }
                // next_out_index counts the bytes deflate produced; zero means nothing is written
                // and 0 is returned.
                if (deflater.next_out_index != 0) {
                    anOutputStream.write(encodedBytes, 0, deflater.next_out_index);
                    bytesWritten = deflater.next_out_index;
                }
            } finally {
                // Drops references to the message and output arrays between calls.
                deflater.next_in = null;
                deflater.next_out = null;
            }
        }
        return bytesWritten;
    }
}
