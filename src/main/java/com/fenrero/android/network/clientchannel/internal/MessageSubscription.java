/*
 * Binds a message selector to one listener and to the channel that delivers it, so the
 * subscription can remove itself with unregister. The type is the selector itself. Only one
 * listener is held: addListener replaces any earlier one rather than adding to it. unsubscribe is
 * the same as unregister.
 */
package com.fenrero.android.network.clientchannel.internal;

import com.google.common.base.Preconditions;
import com.fenrero.android.network.clientchannel.MessageListener;

/**
 * Implementation of {@link Subscription}.
 *
 * @param <T> the message type.
 */
final class MessageSubscription<T> implements Subscription<T> {

    // The channel used for unregister.
    private final ClientChannel2 clientChannel;

    // The message selector.
    private final String selector;

    /**
     * The message listener.
     */
    private MessageListener<T> listener;

    /**
     * Constructor.
     *
     * @param aMessageSelector The message selector.
     * @param aClientChannel The channel.
     */
    public MessageSubscription(String aMessageSelector, ClientChannel2 aClientChannel) {
        Preconditions.checkArgument(org.apache.commons.lang.StringUtils.isNotBlank(aMessageSelector), "aMessageSelector cannot be blank");
        Preconditions.checkNotNull(aClientChannel, "aClientChannel cannot be null");
        clientChannel = aClientChannel;
        selector = aMessageSelector;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final MessageListener<T> getListener() {
        // Null until setListener or addListener is called.
        return listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setListener(MessageListener<T> aMessageListener) {
        Preconditions.checkNotNull(aMessageListener, "aMessageListener cannot be null");
        listener = aMessageListener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void unregister() {
        // Passes this object to the channel, so removal relies on the channel finding this same
        // instance.
        clientChannel.removeReceiver(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getSelector() {
        return selector;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getType() {
        return selector;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void addListener(MessageListener<T> aMessageListener) {
        // Replaces the current listener, so a second call discards the first.
        setListener(aMessageListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void unsubscribe() {
        unregister();
    }
}
