/*
 * Runs one thread per connection. The thread blocks on the socket input stream and appends what it
 * reads to a frame buffer, inflating it first when the stream is compressed. It then decodes every
 * complete message in that buffer and hands each one to the connection listener in arrival order.
 * Partial messages stay in the buffer until later reads complete them. Any failure, including end
 * of stream, is reported once through exceptionCaught and ends the thread. The owning connection
 * thread polls isIdle to learn whether reads have stopped for longer than the configured timeout.
 */
package com.fenrero.android.network.clientchannel.internal;

import com.fenrero.android.log.Logger;
import com.fenrero.android.property.ByteQueue;
import com.fenrero.android.property.EncodingException;
import com.fenrero.android.protocol.message.Message2;
import com.fenrero.android.protocol.serialization.MessageReader;
import com.fenrero.android.protocol.serialization.MttMessageInputStream;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Thread reading from a connection, decompressing the input stream and
 * unserializing the data.
 * <p/>
 * The reading thread has an idle time. If nothing is read for the idle time,
 * then {@link ConnectionListener#idle(Connection, ConnectionListener.IdleStatus)}
 * is called.
 */
final class ConnectionInputReader extends Thread implements ReadHandler {

    private final Connection handler;
    private final InputStream inputStream;
    private final ConnectionListener listener;
    private final boolean compressed;
    /**
     * One inflater per reader, so the compressed stream keeps its state across reads for the life
     * of this connection.
     */
    private final InputDecompressor inflater;
    private final MessageReader messageReader;
    /**
     * Holds bytes read but not yet decoded; the leftover bytes of an incomplete message survive
     * here between reads.
     */
    private final ByteQueue frameBuffer;
    private long lastReadTime;
    private long idleTimeout;

    /**
     * Constructor
     *
     * @param aHandler The ConnectionHandler in charge of the communication
     * @param aInputStream The input stream
     * @param isCompressed true if compressed stream, false otherwise
     * @param aConnectionListener The listener of the connection
     */
    public ConnectionInputReader(Connection aHandler, InputStream aInputStream, boolean isCompressed,
            ConnectionListener aConnectionListener) {
        super("ConnectionInputHandler");

        handler = aHandler;
        inputStream = aInputStream;
        listener = aConnectionListener;
        compressed = isCompressed;
        inflater = new InputDecompressor();
        messageReader = new MttMessageInputStream();
        frameBuffer = new ByteQueue((byte) 0);
        // Because this starts at zero, isIdle reports idle as soon as a positive timeout is set if
        // nothing has been read yet, since 0 + timeout is behind the current clock.
        lastReadTime = 0L; // never read

        Logger.d("ConnectionInputHandler", "%s Created", this);
    }

    /**
     * Listens for incoming data and dispatches them to the listener. Incoming
     * data may be compressed.
     *
     * @see Thread#run()
     */
    @Override
    public final void run() {
        Logger.d("ConnectionInputHandler", "%s Started", this);

        // Reads the stream and frame the result
        byte[] readBuffer = new byte[8 * 1024];
        int bytesRead = 0;
        // The loop ends only when bytesRead is negative, which the catch block forces after any
        // failure; a read of zero bytes just loops again.
        while (bytesRead >= 0) {
            // Throwable is caught so that runtime errors from decoding or from the listener also
            // stop the loop and reach the listener, instead of ending the thread unreported.
            try {
                // Reads the stream
                bytesRead = inputStream.read(readBuffer, 0, readBuffer.length);
                if (bytesRead < 0) {
                    // The server closed the stream: reported like a read error, so the connection
                    // is dropped (and reconnected) instead of staying half open
                    throw new EOFException("Connection closed by the server");
                }

                // Puts the bytes in the read buffer
                if (bytesRead > 0) {

                    // Updates the last read time
                    lastReadTime = System.currentTimeMillis();

                    // Unpacks the data
                    ByteQueue frameBytes = frameBuffer;
                    if (compressed) {

                        // Uncompress the incoming stream
                        int result = inflater.inflate(bytesRead, readBuffer, frameBytes);
                        // Only inflate results 0 and 1 are accepted; any other code ends the
                        // connection through the catch block below.
                        if (result != 0 && result != 1) {
                            // A valid frame cannot be extracted in this batch of
                            // data
                            throw new IOException("Unable to uncompress incoming data");
                        }
                    } else {

                        // Adds the data to the frame buffer
                        frameBytes.write(readBuffer, bytesRead);
                    }

                    // Passes all the frames found in the frame buffer to the
                    // listener. Frames are removed from the buffer.
                    readMessages(frameBuffer);
                }
            } catch (Throwable t) {

                // Dispatches the error to the listeners
                listener.exceptionCaught(handler, t);

                // The parser must be stopped
                bytesRead = -1;
            }
        }
        Logger.d("ConnectionInputHandler", "%s Stopped", this);
    }

    /**
     * Reads the messages out of a byte buffer.
     *
     * @param aByteBuffer The buffer with the contents of the frame.
     * @throws EncodingException if an encoding error occured.
     * @throws IOException If an exception occurred.
     */
    private void readMessages(ByteQueue aByteBuffer) throws EncodingException, IOException {
        Message2 message;
        // Switches the queue to reading the accumulated bytes; the compact at the end must follow,
        // so that the next write lands after any leftover bytes.
        aByteBuffer.flip();

        // Notifies the listener
        do {
            // Each attempt is bracketed by mark and reset so a message cut between two reads is
            // re-read from its start once the rest arrives; for example, a 100-byte message with
            // only 60 bytes buffered yields null and is retried after the next read.
            aByteBuffer.mark();
            message = messageReader.readMessage(aByteBuffer);
            if (message == null) {
                // Incomplete message: restores the buffer position and waits
                // for more data
                aByteBuffer.reset();
            } else {
                // Runs on this reading thread, so a slow listener delays reading from the socket.
                listener.messageReceived(handler, message);
            }
        } while (message != null);

        // Resets the read and write position of the buffer to make it ready
        // for writing the next frame
        aByteBuffer.compact();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setIdleTimeout(long aTimeout) {
        idleTimeout = aTimeout;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isIdle() {
        // Idle when a positive timeout has passed since the last non-empty read; for example,
        // timeout 30000 and last read at 1000 gives idle from clock 31000 on, at every check until
        // another read.
        return idleTimeout > 0L && lastReadTime + idleTimeout <= System.currentTimeMillis();
    }
}
