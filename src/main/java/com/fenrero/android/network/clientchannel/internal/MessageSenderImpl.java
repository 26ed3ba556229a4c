/*
 * Encodes a message's content into an MttObject tagged with the message type, wraps it in a
 * DataMessage with TTL and guaranteed flag, and hands it to the guaranteed or the immediate queue.
 */
package com.fenrero.android.network.clientchannel.internal;

import static com.google.common.base.Preconditions.checkNotNull;

import com.fenrero.android.log.Logger;
import com.fenrero.android.network.clientchannel.ClientChannel;
import com.fenrero.android.network.clientchannel.Message;
import com.fenrero.android.protocol.message.DataMessage;
import com.fenrero.android.protocol.primitive.MttObject;
import com.fenrero.android.protocol.primitive.MttPrimitive;
import com.fenrero.android.protocol.serialization.ObjectEncoder;

public final class MessageSenderImpl<T> implements MessageSender<T> {
    private final ClientChannel.DeliveryMode deliveryMode;
    private final ObjectEncoder objectEncoder;
    private final ImmediateQueue immediateQueue;
    /**
     * Declared with the immediate queue's type because only enqueue is called on it;
     * DefaultClientChannel passes its guaranteed queue here.
     */
    private final ImmediateQueue guaranteedQueue;

    public MessageSenderImpl(ClientChannel.DeliveryMode aDeliveryMode, ObjectEncoder anObjectEncoder,
            ImmediateQueue anImmediateSendQueue, ImmediateQueue aGuaranteedDeliveryQueue) {
        checkNotNull(aDeliveryMode, "aDeliveryMode cannot be null");
        checkNotNull(anObjectEncoder, "objectEncoder cannot be null");
        checkNotNull(anImmediateSendQueue, "aImmediateSendQueue cannot be null");
        checkNotNull(aGuaranteedDeliveryQueue, "aGuaranteedDeliveryQueue cannot be null");

        deliveryMode = aDeliveryMode;
        objectEncoder = anObjectEncoder;
        immediateQueue = anImmediateSendQueue;
        guaranteedQueue = aGuaranteedDeliveryQueue;
    }

    @Override
    public final void send(Message<? extends T> aMessage) {
        // Uses the mode given at construction and the message's own TTL.
        send(aMessage, deliveryMode, aMessage.getTtl());
    }

    @Override
    public final void send(Message<? extends T> aMessage, ClientChannel.DeliveryMode aDeliveryMode, long ttl) {
        checkNotNull(aMessage);

        final MttPrimitive primitiveRoot = objectEncoder.encode(aMessage.getContent());
        final MttObject root = new MttObject(aMessage.getType(), primitiveRoot);
        final DataMessage message = new DataMessage(root, (byte) 0);
        // The ttl argument, not the message's own TTL, is what travels with the DataMessage.
        message.setTtl(ttl);
        message.setGuaranteed(aDeliveryMode == ClientChannel.DeliveryMode.GUARANTEED_DELIVERY);

        Logger.d("MessageSender", "Sending %s", message);

        // Guaranteed messages get a sequence number in the guaranteed queue and are kept until
        // acknowledged; others go only to the immediate queue.
        if (message.isGuaranteed()) {
            guaranteedQueue.enqueue(message);
        } else {
            immediateQueue.enqueue(message);
        }
    }
}
