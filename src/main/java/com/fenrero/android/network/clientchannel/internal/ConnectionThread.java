/*
 * Owns one client connection and does all socket work on a single event thread. Connect,
 * disconnect, send and close only enqueue events, and run performs them in queue order. Connecting
 * opens a socket from the factory, starts a ConnectionInputReader on its input and makes a fresh
 * compressor. Writes encode each message and send it compressed or raw on the same thread. When
 * the queue stays empty for a second, the loop checks for read and write idleness, or, when
 * disconnected with auto-reconnect on, queues a new connect. A close event ends the loop,
 * unregisters the network monitor and tells the listener the connection is closed.
 */
package com.fenrero.android.network.clientchannel.internal;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;
import com.fenrero.android.protocol.message.Message2;
import com.fenrero.android.protocol.serialization.MessageEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Connection thread. Handles the Connection
 */
public final class ConnectionThread extends Thread implements Connection {

    // The connected socket, or null
    private Socket socket;
    // The factory used to create the sockets
    private final ClientSocketFactory socketFactory;
    // Tells whether we should reconnect automatically
    private boolean autoReconnect;
    // The listener of the connection
    private final ConnectionListener listener;
    // Connection read thread
    private ReadHandler inputThread;
    // Compresses outgoing data
    private OutputCompressor outputCompressor;
    // Tells whether the streams are compressed
    private final boolean compressed;
    // Queue where the events are stored
    private final LinkedBlockingQueue<NetworkEvent> eventQueue;
    // Serializer
    private final MessageEncoder serializer;
    // Network connectivity monitor
    private final NetworkMonitor connectivityMonitor;
    // Last write time (in milliseconds since epoch)
    private long lastWriteTime;
    // Write timeout
    private long writeIdleTimeout;
    // Read timeout
    private long readIdleTimeout;

    /**
     * Constructor
     *
     * @param anApplicationContext The Application context.
     * @param aServerUrl           The server where to connect.
     * @param aListener            The connection listener that will receive the events.
     */
    public ConnectionThread(Context anApplicationContext, String aServerUrl, ConnectionListener aListener) {
        // The thread is already running once the private constructor returns, so the callback is
        // attached after the loop has started; until then the monitor holds its default callback.
        this(anApplicationContext, aServerUrl, aListener, new UrlSocketFactory(aServerUrl), new ConnectivityMonitor(anApplicationContext));
        connectivityMonitor.setCallback(new ConnectivityCallback(this));
    }

    /**
     * Constructor with an explicit socket factory and connectivity monitor
     *
     * @param anApplicationContext The Application context
     * @param aServerUrl           The server where to connect
     * @param aListener            The connection listener
     * @param aSocketFactory       The factory used to create sockets
     * @param aConnectivityManager Network connectivity monitor
     */
    private ConnectionThread(Context anApplicationContext, String aServerUrl, ConnectionListener aListener, ClientSocketFactory aSocketFactory,
            NetworkMonitor aConnectivityManager) {
        super("ConnectionHandler");
        Preconditions.checkNotNull(anApplicationContext, "anApplicationContext cannot be null");
        Preconditions.checkArgument(org.apache.commons.lang.StringUtils.isNotBlank(aServerUrl), "aServerUrl cannot be blank");
        Preconditions.checkNotNull(aListener, "aListener cannot be null");
        Preconditions.checkNotNull(aSocketFactory, "aSocketFactory cannot be null");
        Preconditions.checkNotNull(aConnectivityManager, "aConnectivityManager cannot be null");

        // Member initialization
        socketFactory = aSocketFactory;
        connectivityMonitor = aConnectivityManager;
        // Compression is fixed for the life of this object; with UrlSocketFactory it comes from
        // the URL protocol.
        compressed = socketFactory.isCompressed();
        eventQueue = new LinkedBlockingQueue<NetworkEvent>();
        serializer = new MessageEncoder();
        // Every final field must be set before the thread is started on the next step, since run
        // reads them from the new thread.
        listener = aListener;

        // Starts the thread
        start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void connect() {
        try {
            // put on an unbounded queue never waits for space, so this handler only runs if the
            // calling thread is already interrupted.
            eventQueue.put(NetworkEvent.CONNECT_EVENT);
        } catch (InterruptedException e) {
            listener.exceptionCaught(this, e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void disconnect() {
        try {
            eventQueue.put(NetworkEvent.DISCONNECT_EVENT);
        } catch (InterruptedException e) {
            listener.exceptionCaught(this, e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void send(Message2 aMessage) {
        try {
            // The NetworkEvent constructor rejects a null message here, so that failure surfaces
            // in the caller's thread rather than on the event thread.
            eventQueue.put(new NetworkEvent(NetworkEvent.EventType.WRITE, aMessage));
        } catch (InterruptedException e) {
            listener.exceptionCaught(this, e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void close() {
        try {
            // Close is queued behind earlier events, so writes queued before it are still
            // processed before the socket is closed.
            eventQueue.put(NetworkEvent.CLOSE_EVENT);
        } catch (InterruptedException e) {
            listener.exceptionCaught(this, e);
        }
    }

    /**
     * Processes the network events until the connection is closed.
     */
    @Override
    public final void run() {
        Logger.d("ConnectionHandler", "Start %s", "ConnectionHandler");
        // Any non-null start value works here; it only lets the loop begin.
        NetworkEvent event = NetworkEvent.CHECK_IDLE_EVENT;
        while (event != null) {
            try {
                // The one-second poll timeout is the idle-check period; a queue that never stays
                // empty for a full second delays idle checks and reconnects.
                event = eventQueue.poll(1, TimeUnit.SECONDS);
                if (event == null) {
                    event = NetworkEvent.CHECK_IDLE_EVENT;
                }
                switch (event.getType()) {
                case CHECK_IDLE_OR_DISCONNECTED:
                    if (isSocketConnected()) {
                        // inputThread is the reader of the current socket, created with
                        // readIdleTimeout during the connect that opened it.
                        if (inputThread.isIdle()) {
                            listener.idle(ConnectionThread.this, ConnectionListener.IdleStatus.READ_IDLE);
                        }
                        // Write idleness is measured from the last write that put at least one
                        // byte on the socket; for example, timeout 20000 and last write at 5000
                        // fires at every check from 25000 on until the next write. Before the
                        // first write lastWriteTime is zero, so it fires on the first check.
                        boolean isWriteIdle = writeIdleTimeout > 0 && (lastWriteTime + writeIdleTimeout <= System.currentTimeMillis());
                        if (isWriteIdle) {
                            listener.idle(ConnectionThread.this, ConnectionListener.IdleStatus.WRITE_IDLE);
                        }
                    } else {

                        Logger.d("ConnectionHandler", "disconnected. Autoreconnect = %s", autoReconnect);
                        if (autoReconnect) {
                            // Only queues a connect; if the network is down that connect is
                            // skipped, and this branch queues another after the next empty second,
                            // so retries run about once a second.
                            eventQueue.put(NetworkEvent.CONNECT_EVENT);
                        }
                    }
                    break;

                // Connection event
                case CONNECT:
                    // Without a network the event is dropped and the listener hears nothing.
                    if (connectivityMonitor.isNetworkAvailable()) {
                        try {
                            Logger.d("ConnectionHandler", "doConnect");

                            // Creates the sockets
                            socket = socketFactory.open();
                            Preconditions.checkNotNull(socket, "SocketFactory cannot not create null sockets");
                            InputStream is = socket.getInputStream();

                            // Creates the reading thread
                            ReadHandler it = new ConnectionInputReader(this, is, compressed, listener);
                            // Readers are created fresh for each connection, so each one gets the
                            // read timeout saved by setIdleTimeout.
                            it.setIdleTimeout(readIdleTimeout);
                            // The reader starts before connected is called below, so messages may
                            // reach the listener on the reader thread before the connected
                            // callback.
                            it.start();
                            inputThread = it;

                            // Creates the output compressor
                            outputCompressor = new OutputCompressor();

                            // Calls listener
                            listener.connected(this);
                        } catch (Exception exception) {

                            // Calls listener
                            listener.exceptionCaught(this, exception);
                        }
                    }
                    break;

                // Disconnection event
                case DISCONNECT:
                    // Disconnect without a socket still reports disconnected, so the listener gets
                    // one callback per disconnect event either way.
                    if (socket == null) {
                        Logger.d("ConnectionHandler", "already disconnected");

                        // Calls listener
                        listener.disconnected(this);
                    } else {
                        Logger.d("ConnectionHandler", "disconnect");

                        // Shutdown sockets
                        if (!socket.isInputShutdown()) {
                            try {
                                socket.shutdownInput();
                            } catch (UnsupportedOperationException e) {
                                // Thrown by SSL Socket implementation
                            } catch (IOException ioe) {
                                Logger.w("ConnectionHandler", "Unable to shutdown input", ioe);
                            }
                        }
                        if (!socket.isOutputShutdown()) {
                            try {
                                socket.shutdownOutput();
                            } catch (UnsupportedOperationException e) {
                                // Thrown by SSL Socket implementation
                            } catch (IOException ioe) {
                                Logger.w("ConnectionHandler", "Unable to shutdown output", ioe);
                            }
                        }

                        // Closes the socket
                        try {
                            // The finally block clears the socket and calls disconnected even when
                            // close fails, so later checks treat the connection as down.
                            if (!socket.isClosed()) {
                                socket.close();
                            }
                        } catch (IOException ioException) {

                            Logger.e("ConnectionHandler", "Unable to close socket properly. " + "Socket will be destroyed", ioException);

                            // Stops the reading thread
                            inputThread.interrupt();
                        } finally {

                            // Clean up
                            socket = null;

                            // Calls listener after disconnection
                            listener.disconnected(this);
                        }
                    }
                    break;

                // Outgoing message event
                case WRITE:
                    // The cast holds because only send creates WRITE events, always with a
                    // Message2 payload.
                    Message2 message = (Message2) event.getPayload();
                    Preconditions.checkNotNull(message, "aMessage cannot be null");
                    if (isSocketConnected()) {
                        Logger.d("ConnectionHandler", "Send message %s", message);
                        try {

                            // Writes message to byte arrays
                            ByteArrayOutputStream aos = new ByteArrayOutputStream();
                            // The message is encoded completely into memory first, so the
                            // compressed and raw paths both work from one byte array.
                            MessageEncoder.writeMessage(message, aos);
                            int size = -1;
                            try {
                                if (compressed) {

                                    // Compression of the stream
                                    size = outputCompressor.compress(aos, socket.getOutputStream());
                                } else {

                                    // Writes directly to the socket output stream
                                    byte[] m = aos.toByteArray();
                                    socket.getOutputStream().write(m);
                                    size = m.length;
                                }
                            } finally {
                                aos.close();
                                // size stays -1 if writing threw, and compress returns 0 when it
                                // produced nothing, so neither case counts as a write for
                                // idleness.
                                if (size > 0) {
                                    // Update last write time
                                    lastWriteTime = System.currentTimeMillis();
                                }
                            }
                        } catch (Exception exception) {
                            Logger.d("ConnectionHandler", "Unable to write message %s", exception, message);

                            // Dispatches the exception
                            listener.exceptionCaught(ConnectionThread.this, exception);
                        }
                    } else {
                        // Messages sent while disconnected are dropped with a log line; they are
                        // not kept for the next connection.
                        Logger.d("ConnectionHandler", "Unable to write %s : socket was disconnected", message);
                    }
                    break;

                // Close event
                case CLOSE:
                    Logger.d("ConnectionHandler", "doClose");
                    // The socket is closed too, which ends the reading thread.
                    if (socket != null) {
                        try {
                            // Only the socket is closed here; the reader ends when its read fails
                            // and reports that through exceptionCaught.
                            socket.close();
                        } catch (IOException ioException) {
                            Logger.w("ConnectionHandler", "Unable to close socket", ioException);
                        }
                        socket = null;
                    }
                    // Anything queued behind the close is discarded.
                    eventQueue.clear();
                    // A null event is what ends the while loop.
                    event = null;
                    break;

                default:
                    throw new IllegalStateException(String.format("Unexpected Network Event Type %s", event.getType()));
                }
            } catch (InterruptedException iex) {
                Logger.d("ConnectionHandler", "%s interrupted", "ConnectionHandler");
                // An interrupt ends the loop the same way as a close event and drops any queued
                // events.
                event = null;
                eventQueue.clear();
            }
        }

        // Unregisters the connectivity manager
        connectivityMonitor.unregister();

        // Calls listener after closing
        listener.closed(this);
        Logger.d("ConnectionHandler", "%s finished", "ConnectionHandler");
    }

    /**
     * Returns true if the socket is still available to send data.
     *
     * @return true if the socket is connected and not closed.
     */
    private boolean isSocketConnected() {
        Socket aSocket = socket;
        // Copies the field once so the three socket checks look at the same object.
        return (aSocket != null && aSocket.isConnected() && !aSocket.isClosed()) && socket != null;
    }

    /**
     * Sets whether this handler performs automatic reconnection after the
     * connection is closed.
     *
     * @param aFlag if true, the handler will perform automatic reconnection;
     *              false otherwise
     */
    @Override
    public final void setAutoReconnect(boolean aFlag) {
        // Read by the event thread at its next idle check while disconnected.
        autoReconnect = aFlag;
    }

    /**
     * Sets the idle timeout.
     *
     * @param aStatus  the status of the idle connection
     * @param aTimeout the timeout in milliseconds. Values less than or equal to
     *                 zero means no timeout.
     */
    @Override
    public final void setIdleTimeout(ConnectionListener.IdleStatus aStatus, long aTimeout) {
        // The read timeout is saved for readers created later and also pushed to the current
        // reader, if any; the write timeout is only read by the event loop.
        switch (aStatus) {
        case READ_IDLE:
            // Set the timeout in the reader
            readIdleTimeout = aTimeout;
            if (inputThread != null) {
                inputThread.setIdleTimeout(aTimeout);
            }
            break;
        case WRITE_IDLE:
            writeIdleTimeout = aTimeout;
            break;
        default:
            throw new IllegalStateException(String.format("Unknown idle status %", aStatus));
        }
    }
}
