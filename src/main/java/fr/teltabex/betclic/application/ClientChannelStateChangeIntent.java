/*
 * Wraps a client channel and its new state in an Intent whose action is the given filter string.
 * FenreroFacade builds one for each state change on its own channel and sends it through the local
 * broadcast manager, and receivers read both values back through the two getters.
 */
package fr.teltabex.betclic.application;

import android.content.Intent;

import com.google.common.base.Preconditions;
import com.fenrero.android.broadcast.ClientChannelIntent;
import com.fenrero.android.network.clientchannel.ClientChannel;

public class ClientChannelStateChangeIntent extends Intent {

    private final ClientChannel channel;
    private final ClientChannelIntent.ClientChannelState channelState;

    public ClientChannelStateChangeIntent(final ClientChannel aClientChannel, final ClientChannelIntent.ClientChannelState aClientChannelState, final String aClientChannelIntentFilter) {
        super(aClientChannelIntentFilter);
        // All three arguments must be non-null, and each null throws NullPointerException with its
        // own message.
        Preconditions.checkNotNull(aClientChannel, "aClientChannel cannot be null");
        Preconditions.checkNotNull(aClientChannelState, "aClientChannelState cannot be null");
        Preconditions.checkNotNull(aClientChannelIntentFilter, "aClientChannelIntentFilter cannot be null");

        // The channel and state live only in these fields and not in extras, so a receiver must
        // cast the intent to this type to read them.
        channel = aClientChannel;
        channelState = aClientChannelState;
    }

    public ClientChannel getChannel() {
        return channel;
    }

    public ClientChannelIntent.ClientChannelState getChannelState() {
        return channelState;
    }

}
