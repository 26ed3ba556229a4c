/*
 * Runs one client channel's connection lifecycle and protocol handshake on top of a connection
 * that calls back through the ConnectionListener methods. connect and disconnect are counted, so
 * the first connect starts a ConnectionThread and only the disconnect that brings the count back
 * to zero stops it. Once the transport is up, a CONNECT status message goes out; a READY reply
 * reconciles the guaranteed queue, sets the heartbeat timeout, attaches both send queues and
 * reports the session through the abstract hooks. A REJECT reply is reported and ends the
 * connection. Callbacks compare the connection they receive with the current one, so events from a
 * replaced or cleared connection are ignored.
 */
package com.fenrero.android.network.clientchannel.internal;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

import android.content.Context;

import com.fenrero.android.log.Logger;
import com.fenrero.android.protocol.message.DataMessage;
import com.fenrero.android.protocol.message.HeartbeatMessage;
import com.fenrero.android.protocol.message.ProtocolMessage;
import com.fenrero.android.protocol.message.ReadyMessage;
import com.fenrero.android.protocol.message.RejectMessage;
import com.fenrero.android.protocol.message.StatusMessage;
import com.fenrero.android.protocol.serialization.ObjectDecoder;
import com.fenrero.android.protocol.serialization.ObjectEncoder;

import org.apache.commons.lang.StringUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractClientChannel implements ConnectionListener {

    static {
        // Runs once when the class is initialised, before any connection exists, so name
        // resolution for every channel prefers IPv4 addresses.
        System.setProperty("java.net.preferIPv6Addresses", "false");
    }

    protected final Context context;
    protected final ObjectEncoder encoder;
    protected final GuaranteedQueue guaranteedQueue;
    protected final ImmediateQueue immediateQueue;
    private final String serverUrl;
    private final Map<String, String> userInfos;
    /**
     * Created lazily by connect and set back to null by disconnect or closed; the listener
     * callbacks use identity against this field to tell the live connection from a stale one.
     */
    private Connection connection;
    private ObjectDecoder decoder;
    /**
     * Unique id provided by server to the channel.
     */
    private String sessionId;
    /**
     * This flag is copied onto the connection in connect() and when the server rejects it, so a
     * rejection that turns it off stops the running connection from reconnecting.
     */
    private boolean autoReconnect;
    /**
     * Number of connect calls minus disconnect calls. For connect, connect, disconnect the count
     * is 1, so the channel stays started.
     */
    private final AtomicInteger connectCount;
    /**
     * Is this channel started (connect method as been called)?
     */
    private final AtomicBoolean started;
    /**
     * Is this channel connected (receive a READY message from the server)?
     */
    private final AtomicBoolean connected;

    public AbstractClientChannel(Context anApplicationContext, String aServerUrl, Map<String, String> aUserInfoMap,
            ObjectEncoder aObjectEncoder, ObjectDecoder aObjectDecoder) {
        // Uses a fresh GuaranteedDeliveryQueue and ImmediateSendQueue; the protected constructor
        // lets other queues be supplied.
        this(anApplicationContext, aServerUrl, aUserInfoMap, aObjectEncoder, aObjectDecoder,
                new GuaranteedDeliveryQueue(), new ImmediateSendQueue());
    }

    protected AbstractClientChannel(final Context anApplicationContext, final String aServerUrl,
            final Map<String, String> aUserInfoMap, final ObjectEncoder aObjectEncoder,
            final ObjectDecoder aObjectDecoder, final GuaranteedQueue aGuaranteedDeliveryQueue,
            final ImmediateQueue aImmediateSendQueue) {
        checkNotNull(anApplicationContext, "anApplicationContext can not be null");
        checkArgument(StringUtils.isNotBlank(aServerUrl), "aServerUrl can not be blank");
        checkNotNull(aUserInfoMap, "aUserInfoMap can not be null");
        checkNotNull(aObjectEncoder, "aObjectEncoder can not be null");
        checkNotNull(aObjectDecoder, "aObjectDecoder can not be null");
        checkNotNull(aGuaranteedDeliveryQueue, "aGuaranteedDeliveryQueue cannot be null");
        checkNotNull(aImmediateSendQueue, "aImmediateSendQueue cannot be null");

        serverUrl = aServerUrl;
        // The map is stored as passed, not copied, and addUserInfos writes into it, so the CONNECT
        // message always carries its current content.
        userInfos = aUserInfoMap;
        context = anApplicationContext;

        encoder = aObjectEncoder;
        decoder = aObjectDecoder;

        guaranteedQueue = aGuaranteedDeliveryQueue;
        immediateQueue = aImmediateSendQueue;

        autoReconnect = true;
        connectCount = new AtomicInteger(0);

        // An empty session id means no session has been opened yet; READY handling uses this to
        // tell the first session from a changed one.
        sessionId = "";

        started = new AtomicBoolean(false);
        connected = new AtomicBoolean(false);
    }

    public void connect() {
        connectCount.incrementAndGet();
        // Only the caller that flips started from false to true opens the connection. Later calls
        // just raise the count and log.
        if (started.compareAndSet(false, true)) {
            Logger.d("AbstractClientChannel", "OnConnect START");
            // A connection left from an earlier start is reused if closed has not already cleared
            // it.
            if (connection == null) {
                connection = new ConnectionThread(context, serverUrl, this);
            }
            // Pushes the current reconnect setting before starting, because setAutoReconnect only
            // updates the field.
            connection.setAutoReconnect(autoReconnect);
            connection.connect();
        } else {
            Logger.d("AbstractClientChannel", "Channel is already connected");
        }
    }

    public void disconnect() {
        // Only the call that brings the count to exactly zero tears the channel down. Earlier
        // calls just lower it.
        if (connectCount.decrementAndGet() == 0) {
            if (started.compareAndSet(true, false)) {
                // Queues are detached before the connection closes, so enqueued messages are kept
                // rather than sent to a closing connection.
                guaranteedQueue.detach();
                immediateQueue.detach();

                if (connection != null) {
                    connection.close();
                    // onDisconnected is called here even if READY never arrived, because connected
                    // is reset only afterwards.
                    onDisconnected();
                    connected.set(false);
                    connection = null;
                }
            }
        }
    }

    public boolean isConnected() {
        return connected.get();
    }

    public boolean isStarted() {
        return started.get();
    }

    @Override
    public void connected(Connection aConnection) {
        // The handshake is sent only for the current connection of a started channel. It carries
        // the session id (empty on a first connect) and the next incoming guaranteed sequence this
        // client expects.
        if (started.get() && aConnection == connection) {
            Logger.d("SocketListener", "connected");

            final StatusMessage connectionMessage = new StatusMessage(ProtocolMessage.CONNECT, sessionId,
                    guaranteedQueue.getReadAckSeq(), userInfos);
            aConnection.send(connectionMessage);
        }
    }

    @Override
    public void disconnected(Connection aConnection) {
        Logger.d("SocketListener", "disconnected");
        if (aConnection == connection) {
            // compareAndSet makes onDisconnected fire once per connected period, even when both
            // disconnected and closed report the same loss.
            if (connected.compareAndSet(true, false)) {
                guaranteedQueue.detach();
                immediateQueue.detach();
                onDisconnected();
            }
        }
    }

    @Override
    public void exceptionCaught(Connection session, Throwable cause) {
        Logger.e("SocketListener", "Exception caught", cause);
        // Every reported error on a connection ends it; whether it reconnects depends on the flag
        // copied onto it.
        session.disconnect();
    }

    @Override
    public final void idle(Connection aConnection, IdleStatus aStatus) {
        checkNotNull(aStatus, "aStatus cannot be null");
        checkState(aConnection == connection, "idle called for an invalid connection");

        Logger.d("SocketListener", "idle");
        switch (aStatus) {
        case READ_IDLE:
            // A read timeout while started but before READY counts as an authentication timeout
            // and drops the connection. Once connected, read idleness is ignored.
            if (isStarted() && !isConnected()) {
                Logger.w("AbstractClientChannel", "channelIdle(READER_IDLE). Authentication timed-out: disconnect.");
                connection.disconnect();
            }
            break;
        case WRITE_IDLE:
            // Write idleness after READY sends a heartbeat that also reports the read
            // acknowledgement. Before READY nothing is sent.
            if (isConnected()) {
                final HeartbeatMessage heartbeat = new HeartbeatMessage(guaranteedQueue.getReadAckSeq());
                Logger.i("AbstractClientChannel", "channelIdle(WRITER_IDLE). Send %s", heartbeat);
                connection.send(heartbeat);
            }
            break;
        default:
            throw new IllegalStateException("Unknown Idle status.");
        }
    }

    @Override
    public void closed(Connection aConnection) {
        Logger.d("AbstractClientChannel", "ClientChannel is closed");
        // Fires onDisconnected only if the channel was still marked connected, so a close after
        // disconnected does not report twice.
        if (aConnection == connection && connected.compareAndSet(true, false)) {
            onDisconnected();
        }

        if (aConnection == connection) {
            // the connection is dead
            connection = null;
        }
    }

    @Override
    public final void messageReceived(Connection aConnection, ProtocolMessage aMessage) {
        checkNotNull(aMessage, "aMessage cannot be null");
        // A message from any connection other than the current one raises IllegalStateException
        // instead of being processed.
        checkState(aConnection == connection, "messageReceived called for an invalid connection");

        Logger.d("SocketListener", "Received %s", aMessage);

        switch (aMessage.getMessageType()) {
        case MESSAGE:
            final DataMessage message = (DataMessage) aMessage;
            checkNotNull(message, "aMessage cannot be null");

            // The server's ack is applied first, releasing outgoing guaranteed messages it has
            // confirmed, before the payload is decoded.
            if (message.isGuaranteed()) {
                guaranteedQueue.acknowledge(message.getAck());
            }
            // A payload the decoder rejects with IllegalArgumentException is logged and dropped.
            // The read ack below still advances, so it counts as read.
            try {
                final Object decodedObject = this.decoder.decode(message.getObject().getRoot());
                dispatchMessage(message.getObject().getType(), decodedObject, message.getTtl(),
                        message.isGuaranteed());
            } catch (final IllegalArgumentException e) {
                Logger.e("AbstractClientChannel", "Unable to decode message %s. Skipped.", e,
                        ProtocolMessage.MessageType.MESSAGE);
            }
            // setReadAckSeq stores sequence + 1, so after sequence 7 the next heartbeat or CONNECT
            // reports 8.
            if (message.isGuaranteed()) {
                guaranteedQueue.setReadAckSeq(message.getSequence());
            }
            break;
        case READY:
            final ReadyMessage readyMessage = (ReadyMessage) aMessage;
            // READY is accepted only while started and not yet connected. The compareAndSet inside
            // the check also marks the channel connected, and a second READY throws.
            checkState(isStarted() && connected.compareAndSet(false, true),
                    "Unexpected connection state while processing %s", readyMessage);
            checkNotNull(readyMessage, "aReadyMessage cannot be null");

            final boolean firstSession = "".equals(sessionId);
            final boolean newSession = !readyMessage.getSessionId().equals(sessionId);
            try {
                // The queue is reset when the server requests it or when an existing session id
                // changes. For example, with stored id "A", a READY for "B" resets. A first
                // session or the same id only marks messages up to the server's ack as delivered.
                if (readyMessage.isReset() || (!firstSession && newSession)) {
                    Logger.d("AbstractClientChannel", "resetQueue firstSession=%s; newSession=%s; resetAck=%s; resetDone=%s", firstSession, newSession, readyMessage.getResetAck(), readyMessage.getResetDone());
                    this.guaranteedQueue.reset(readyMessage.getResetAck(), readyMessage.getResetDone());
                } else {
                    Logger.d("AbstractClientChannel", "initSyncQueue firstSession=%s; newSession=%s; ack=%s", firstSession, newSession, readyMessage.getAck());
                    this.guaranteedQueue.markSent(readyMessage.getAck());
                }
            } catch (final Exception e) {
                sessionId = "";
                exceptionCaught(connection, e);
                break;
            }
            // Integer arithmetic: a period of 40 gives 30, then 30000 for the timeout. A period of
            // 1 gives 0.
            final int writeIdlePeriod = readyMessage.getHeartbeatPeriod() * 3 / 4;
            connection.setIdleTimeout(IdleStatus.WRITE_IDLE, writeIdlePeriod * 1000);

            // Attaching resends pending guaranteed messages and lets later enqueues go straight to
            // this connection.
            guaranteedQueue.attach(connection);
            immediateQueue.attach(connection);

            // onSessionOpened fires only when the session id changed. Reconnecting into the same
            // session skips it, but sessionConnected fires every time.
            if (newSession) {
                sessionId = readyMessage.getSessionId();
                onSessionOpened(sessionId, readyMessage.getUpdateInfo());
            }
            sessionConnected();
            break;
        case REJECT:
            final RejectMessage rejectMessage = (RejectMessage) aMessage;
            checkNotNull(rejectMessage, "aReject cannot be null");

            final int code = rejectMessage.getErrorCode();
            final String reason = rejectMessage.getReason();
            Logger.i("AbstractClientChannel", "rejected (errorCode=%s, reason=%s)", code, reason);

            // TRY_LATER is matched by its enum ordinal and is not reported. Other codes go to
            // onRejected, which may turn autoReconnect off before the flag is copied below.
            if (code != RejectMessage.RejectCode.TRY_LATER.ordinal()) {
                onRejected(code, reason);
            }
            if (connection != null) {
                connection.setAutoReconnect(autoReconnect);
                connection.disconnect();
            }
            break;
        default:
            throw new IllegalStateException(String.format("Unexpected message type %s", aMessage));
        }
    }

    /**
     * Only updates the field; the connection sees it at the next connect or rejection.
     */
    public void setAutoReconnect(boolean enable) {
        autoReconnect = enable;
    }

    /**
     * New entries are merged into the stored map and go out with the next CONNECT handshake.
     */
    public void addUserInfos(final Map<String, String> aUserInfos) {
        checkNotNull(aUserInfos, "aUserInfos cannot be null");
        userInfos.putAll(aUserInfos);
    }

    protected abstract void onRejected(final int code, final String reason);

    /**
     * Called with the already decoded payload and the message's type name, TTL and guaranteed
     * flag, before the read ack advances.
     */
    protected abstract void dispatchMessage(String type, Object payload, long ttl, boolean isGuaranteed);

    protected abstract void onSessionOpened(final String sessionId, final String updateInfo);

    protected abstract void onDisconnected();

    /**
     * Called after every accepted READY, once the queues are attached.
     */
    protected abstract void sessionConnected();
}
