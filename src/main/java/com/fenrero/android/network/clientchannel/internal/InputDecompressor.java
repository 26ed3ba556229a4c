package com.fenrero.android.network.clientchannel.internal;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;
import com.fenrero.android.property.ByteQueue;

/**
 * Decompresses the input stream.
 */
final class InputDecompressor {

    // Decompressor
    private final com.a.a.d inflater;

    /**
     * Constructor.
     */
    public InputDecompressor() {
        // Starts inflating the compressed data
        inflater = new com.a.a.d();
        if (inflater.a() != 0) {
            throw new IllegalStateException("Unable to create input inflater");
        }
    }

    /**
     * Decompresses a buffer.
     * 
     * @param anInputBufferSize the size of the input buffer.
     * @param anInputBuffer the input buffer.
     * @param anOutputBuffer the output buffer.
     * @return the decompression result.
     */
    public final int inflate(int anInputBufferSize, byte[] anInputBuffer, ByteQueue anOutputBuffer) {
        Preconditions.checkNotNull(anOutputBuffer);
        Preconditions.checkNotNull(anInputBuffer);

        synchronized (inflater) {
            try {

                // Data to decompress
                inflater.a_4 = anInputBuffer;
                inflater.b = 0;
                inflater.c = anInputBufferSize;

                // Decompressed data
                byte[] uncompressedBytes = new byte[anInputBufferSize << 1];
                inflater.e = uncompressedBytes;
                inflater.f = 0;
                inflater.g = uncompressedBytes.length;

                int result;
                do {
                    result = inflater.b();

                    // Dumps the data to the output buffer
                    switch (result) {
                    case -5:
                    case 0:
                    case 1:
                        // Stores the uncompressed data to the dest bytebuffer
                        anOutputBuffer.write(uncompressedBytes, inflater.f);

                        // Resets the output buffer
                        inflater.f = 0;
                        inflater.g = uncompressedBytes.length;

                        // End of the compressed stream
                        if (result == 1) {
                            inflater.c();
                        }
                        break;

                    default:
                        Logger.d("MttDecoder", "decompression failure %s", result);
                        break;
                    }
                } while (inflater.c > 0 && result == 0);
                return result;
            } finally {
                // Releases internal buffers for garbage collection
                inflater.a_4 = null;
                inflater.e = null;
            }
        }
    }
}
