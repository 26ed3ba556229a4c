/*
 * Concrete channel that turns protocol events into local broadcasts and routes decoded messages to
 * subscribed receivers by type name. Subscriptions live in a synchronized set that dispatch walks
 * through a snapshot, handing each match to a Handler so listeners run on that Handler's thread.
 * Outgoing messages go through a new MessageSenderImpl per call, which picks the guaranteed or the
 * immediate queue. Request/response calls are handed to a RequestSenderImpl built over this
 * channel. Server text made of three '|'-separated parts becomes a ClientUpdateIntent broadcast.
 */
package com.fenrero.android.network.clientchannel.internal;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.fenrero.android.broadcast.ClientChannelIntent;
import com.fenrero.android.broadcast.ClientUpdateIntent;
import com.fenrero.android.log.Logger;
import com.fenrero.android.network.clientchannel.ClientChannel;
import com.fenrero.android.network.clientchannel.Message;
import com.fenrero.android.network.clientchannel.MessageImpl;
import com.fenrero.android.network.clientchannel.MessageListener;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.internal.RequestSender;
import com.fenrero.android.network.request.internal.RequestSenderImpl;
import com.fenrero.android.protocol.serialization.ObjectDecoder;
import com.fenrero.android.protocol.serialization.ObjectEncoder;

import org.apache.commons.lang.StringUtils;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class DefaultClientChannel extends AbstractClientChannel implements InternalClientChannel {
    private final InternalResolvers resolvers;
    private final Set<Receiver<?>> receivers;
    private final Handler handler;
    private final RequestSender requestSender;

    public DefaultClientChannel(final Context anApplicationContext, final String aServerUrl,
            final Map<String, String> aUserInfoMap, final ObjectEncoder aObjectEncoder,
            final ObjectDecoder aObjectDecoder, final InternalResolvers aInternalResolvers) {
        super(anApplicationContext, aServerUrl, aUserInfoMap, aObjectEncoder, aObjectDecoder);

        checkNotNull(aInternalResolvers, "aInternalResolvers cannot be null");

        resolvers = aInternalResolvers;
        // The set is synchronized, and dispatch and unregister iterate over copies, so receivers
        // can be added or removed while a loop is running.
        receivers = Collections.synchronizedSet(Sets.<Receiver<?>> newHashSet());
        // The no-argument Handler binds to the Looper of the constructing thread, so the channel
        // must be built on a thread that has one. Every receiver notification runs there.
        handler = new Handler();

        checkNotNull(this, "aClientChannel cannot be null");
        // Requests default to guaranteed delivery; the mode passed to sendRequest is forwarded
        // with each call.
        requestSender = new RequestSenderImpl(this, ClientChannel.DeliveryMode.GUARANTEED_DELIVERY);
    }

    @Override
    protected final void dispatchMessage(final String type, final Object payload, final long ttl,
            final boolean isGuaranteed) {
        final Message<?> message = new MessageImpl<Object>(type, payload, ttl, isGuaranteed);
        checkNotNull(message, "aMessage cannot be null");

        boolean messageConsumed = false;
        // Every receiver whose type matches gets its own posted notifier with the same Message
        // instance. Two subscriptions to one type both receive it.
        for (final Receiver<?> receiver : ImmutableSet.copyOf(receivers)) {
            if (receiver.getType().equals(message.getType())) {
                messageConsumed = true;
                handler.post(new ReceiverNotifier(this, receiver, message));
            }
        }
        // A message no receiver matches is only logged and then dropped.
        if (!messageConsumed) {
            Logger.w("ClientChannel", "No receiver waiting for %s", message);
        }
    }

    @Override
    protected final void onSessionOpened(final String sessionId, final String reason) {
        Logger.i("ClientChannel", "sessionOpened(sessionId=%s)", sessionId);

        // Non-empty update info raises a non-terminal update notice before SESSION_OPENED. If the
        // text does not split into three parts, notifyRejection throws and SESSION_OPENED is not
        // broadcast.
        if (!StringUtils.isEmpty(reason)) {
            notifyRejection(reason, false);
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new ClientChannelIntent(this, ClientChannelIntent.ClientChannelState.SESSION_OPENED));
    }

    @Override
    public final void sessionConnected() {
        Logger.i("ClientChannel", "connected");

        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new ClientChannelIntent(this, ClientChannelIntent.ClientChannelState.CONNECTED));
    }

    @Override
    protected final void onDisconnected() {
        Logger.i("ClientChannel", "disconnected");

        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new ClientChannelIntent(this, ClientChannelIntent.ClientChannelState.DISCONNECTED));
    }

    @Override
    protected final void onRejected(final int code, final String reason) {
        // Code 10 is treated as terminal: the update notice is broadcast and reconnecting is
        // turned off. The base class then copies that flag onto the connection before
        // disconnecting it.
        if (code == 10) {
            notifyRejection(reason, true);
            setAutoReconnect(false);
        } else {
            // Any other reported code goes out as a REJECTED broadcast carrying the code and
            // reason under the keys shown.
            final Map<String, Object> data = Maps.newHashMap();
            data.put("RejectCode", code);
            data.put("RejectMessage", reason);

            LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new ClientChannelIntent(this, ClientChannelIntent.ClientChannelState.REJECTED, data));
        }
    }

    @Override
    public final <T> MessageSender<T> createSender(ClientChannel.DeliveryMode aDeliveryMode) {
        // A new sender is built on every call, sharing this channel's encoder and both queues.
        return new MessageSenderImpl<T>(aDeliveryMode, encoder, immediateQueue, guaranteedQueue);
    }

    @Override
    public final <T> Receiver<T> createReceiver(String aType) {
        return subscribe(aType);
    }

    @Override
    public final <T> Subscription<T> subscribe(String aType) {
        // Each call adds a new subscription, so subscribing twice to one type yields two
        // receivers.
        final Subscription<T> receiver = new MessageSubscription<T>(aType, this);
        receivers.add(receiver);
        return receiver;
    }

    @Override
    public final void sendMessage(Message<?> aMessage) {
        // Defaults to guaranteed delivery with TTL 0. The guaranteed queue never treats a TTL of 0
        // or less as expired.
        sendMessage(aMessage, ClientChannel.DeliveryMode.GUARANTEED_DELIVERY, 0);
    }

    /**
     * The raw cast lets a Message of any content type go through one sender, with the explicit
     * mode and ttl overriding the sender's own.
     */
    @Override
    public final void sendMessage(Message<?> aMessage, ClientChannel.DeliveryMode deliveryMode, long ttl) {
        ((MessageSender) createSender(deliveryMode)).send(aMessage, deliveryMode, ttl);
    }

    @Override
    public final <T> void sendMessage(String aType, T aContent) {
        sendMessage(aType, aContent, ClientChannel.DeliveryMode.GUARANTEED_DELIVERY, 0);
    }

    @Override
    public final <T> void sendMessage(String aType, T aContent, ClientChannel.DeliveryMode deliveryMode, long ttl) {
        // The message's guaranteed flag follows the requested mode.
        final Message<T> message = new MessageImpl<T>(aType, aContent, ttl,
                deliveryMode == ClientChannel.DeliveryMode.GUARANTEED_DELIVERY);

        // Only a warning: the ttl is still passed on unchanged to the sender.
        if (deliveryMode == ClientChannel.DeliveryMode.NOT_GUARANTEED_DELIVERY && ttl > 0) {
            Logger.w("ClientChannel", "Message will be sent with NO GUARANTEED DELIVERY. TTL will be ignored.");
        }

        this.<T>createSender(deliveryMode).send(message, deliveryMode, ttl);
    }

    @Override
    public final void registerMessageProcessor(final String aType,
            final MessageListener<? extends Object> aListener) {
        // Each registration creates a new receiver. The unchecked cast lets any listener type be
        // attached.
        createReceiver(aType).setListener((MessageListener<Object>) aListener);
    }

    @Override
    public final void unregisterMessageProcessor(final String aType,
            final MessageListener<? extends Object> aListener) {
        // Matches by type and by listener identity, and unregisters every match, not just the
        // first.
        for (final Receiver<?> receiver : ImmutableList.copyOf(receivers)) {
            if (receiver.getType().equals(aType) && receiver.getListener() == aListener) {
                receiver.unregister();
            }
        }
    }

    @Override
    public final void unregisterForAllMessageTypesMessageProcessor(final MessageListener<? extends Object> aListener) {
        // Same as above, but for all types, so one listener registered under several types is
        // removed from each.
        for (final Receiver<?> receiver : ImmutableList.copyOf(this.receivers)) {
            if (receiver.getListener() == aListener) {
                receiver.unregister();
            }
        }
    }

    @Override
    public final <Q, R> int sendRequest(final Request<Q, R> aRequest, final Request.Callback<Q, R> aCallback,
            final long aTimeoutValue) {
        return sendRequest(aRequest, aCallback, aTimeoutValue, ClientChannel.DeliveryMode.GUARANTEED_DELIVERY, 0);
    }

    @Override
    public final <Q, R> int sendRequest(Request<Q, R> aRequest, Request.Callback<Q, R> aCallback, long aTimeoutValue,
            ClientChannel.DeliveryMode aDeliveryMode, long ttl) {
        return requestSender.sendRequest(aRequest, aCallback, aTimeoutValue, aDeliveryMode, ttl);
    }

    @Override
    public final void cancelRequest(final int callId) {
        requestSender.cancelRequest(callId);
    }

    @Override
    public final void removeReceiver(final Receiver<?> aReceiver) {
        receivers.remove(aReceiver);
    }

    @Override
    public final void addSerializables(final com.google.common.collect.ImmutableMap<String, Class<?>> aSerializables) {
        checkNotNull(aSerializables, "aSerializables cannot be null");

        // Each type name is registered with its class in the resolvers, one entry at a time.
        for (final Map.Entry<String, Class<?>> entry : aSerializables.entrySet()) {
            resolvers.register(entry.getKey(), entry.getValue());
        }
    }

    private void notifyRejection(final String message, final boolean isTerminal) {
        checkNotNull(message);

        // commons-lang split treats adjacent separators as one and yields no empty parts.
        // "Title|Body|link" gives three parts, while "Title||link" gives two and fails the check.
        final String[] parts = StringUtils.split(message, '|');
        checkState(parts.length == 3,
                "Server rejection reason does not contains the requested (3) number of elements:%s",
                parts.length);

        final String title = parts[0];
        final String longMessage = parts[1];
        final String upgradeUrl = parts[2];

        checkArgument(!StringUtils.isEmpty(title), "The title of the notification cannot be empty.");
        checkArgument(!StringUtils.isEmpty(longMessage), "The message of the notification cannot be empty.");
        checkArgument(!StringUtils.isEmpty(upgradeUrl), "The url of the notifiaction cannot be empty.");

        // isTerminal is true only for the reject path; update info sent with READY passes false.
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new ClientUpdateIntent(title, longMessage, upgradeUrl, isTerminal));
    }
}
