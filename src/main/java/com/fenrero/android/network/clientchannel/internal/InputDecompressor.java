/*
 * Wraps a single zlib inflate stream that lasts for the whole connection. Each call feeds one
 * chunk of compressed bytes and appends everything it decompresses to a ByteQueue. Because the
 * stream state carries over between calls, chunks must be passed in the order they were read, and
 * a message may be split across calls. The return value is the last zlib result, which the caller
 * checks.
 */
package com.fenrero.android.network.clientchannel.internal;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;
import com.fenrero.android.property.ByteQueue;

/**
 * Decompresses the input stream.
 */
final class InputDecompressor {

    // Decompressor
    private final com.jcraft.jzlib.ZStream inflater;

    /**
     * Constructor.
     */
    public InputDecompressor() {
        // Starts inflating the compressed data
        inflater = new com.jcraft.jzlib.ZStream();
        // Zero is zlib's success code; any other result leaves the stream unusable, so
        // construction fails.
        if (inflater.inflateInit() != 0) {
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
                inflater.next_in = anInputBuffer;
                inflater.next_in_index = 0;
                inflater.avail_in = anInputBufferSize;

                // Decompressed data
                byte[] uncompressedBytes = new byte[anInputBufferSize << 1];
                inflater.next_out = uncompressedBytes;
                inflater.next_out_index = 0;
                inflater.avail_out = uncompressedBytes.length;

                int result;
                do {
                    // Sync flush makes inflate emit all the output it can from the bytes given so
                    // far.
                    result = inflater.inflate(com.jcraft.jzlib.JZlib.Z_SYNC_FLUSH);

                    // Dumps the data to the output buffer
                    switch (result) {
                    // -5 is zlib's buffer error, returned when no progress is possible; the output
                    // already produced is still kept, but the loop then stops because only 0
                    // continues it.
                    case -5:
                    case 0:
                    case 1:
                        // Stores the uncompressed data to the dest bytebuffer
                        anOutputBuffer.write(uncompressedBytes, inflater.next_out_index);

                        // Resets the output buffer
                        inflater.next_out_index = 0;
                        inflater.avail_out = uncompressedBytes.length;

                        // End of the compressed stream
                        if (result == 1) {
                            // Releases the inflater's state once the compressed stream has ended.
                            inflater.inflateEnd();
                        }
                        break;

                    default:
                        Logger.d("MttDecoder", "decompression failure %s", result);
                        break;
                    }
                } while (inflater.avail_in > 0 && result == 0);
                return result;
            } finally {
                // Releases internal buffers for garbage collection
                inflater.next_in = null;
                inflater.next_out = null;
            }
        }
    }
}
