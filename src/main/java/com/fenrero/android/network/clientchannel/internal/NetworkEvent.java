/*
 * Carries one request into the ConnectionThread event queue as a type plus an optional payload.
 * Payload-less requests use the four shared constants, which the event loop tells apart by type.
 * The public constructor is for events such as WRITE that carry data and rejects a null payload.
 */
package com.fenrero.android.network.clientchannel.internal;

import com.google.common.base.Preconditions;

/**
 * A network event.
 */
final class NetworkEvent {

    /**
     * The type of the {@link NetworkEvent}.
     */
    public enum EventType {
        /**
         * No operation
         */
        NOOP,

        /**
         * Connect
         */
        CONNECT,

        /**
         * Write
         */
        WRITE,

        /**
         * Disconnect
         */
        DISCONNECT,

        /**
         * Check for idle Connection
         */
        CHECK_IDLE_OR_DISCONNECTED,

        /**
         * Close the Connection
         */
        CLOSE
    }

    /**
     * Event carrying a connect request
     */
    public static final NetworkEvent CONNECT_EVENT = new NetworkEvent(EventType.CONNECT);

    /**
     * Event carrying a disconnect request
     */
    public static final NetworkEvent DISCONNECT_EVENT = new NetworkEvent(EventType.DISCONNECT);

    /**
     * Event carrying a check idle/disconnect request
     */
    public static final NetworkEvent CHECK_IDLE_EVENT = new NetworkEvent(EventType.CHECK_IDLE_OR_DISCONNECTED);

    /**
     * Event carrying a close request
     */
    public static final NetworkEvent CLOSE_EVENT = new NetworkEvent(EventType.CLOSE);

    // Type of event
    private final EventType type;

    // Payload associated with event
    private final Object payload;

    /**
     * No payload with this constructor.
     */
    private NetworkEvent(EventType eventType) {
        // Private, so the four shared constants are the only events without a payload.
        type = eventType;
        payload = null;
    }

    /**
     * Payload with this constructor
     *
     * @param aType    The event type
     * @param aPayload the event payload
     */
    public NetworkEvent(EventType aType, Object aPayload) {
        // Throws in the caller, so every event built here carries data.
        Preconditions.checkNotNull(aPayload);
        type = aType;
        payload = aPayload;
    }

    /**
     * @return the type
     */
    public final EventType getType() {
        return type;
    }

    /**
     * @return the payload
     */
    public final Object getPayload() {
        return payload;
    }

}
