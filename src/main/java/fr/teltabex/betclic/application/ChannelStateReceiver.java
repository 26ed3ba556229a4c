/*
 * Receives client channel state broadcasts from the local broadcast manager and hands each one to
 * FenreroFacade, which keeps only those for its own channel and rebroadcasts them.
 */
package fr.teltabex.betclic.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.common.base.Preconditions;
import com.fenrero.android.broadcast.ClientChannelIntent;

/**
 * Registered by FenreroFacade.init.
 */
class ChannelStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context aContext, final Intent aIntent) {
        // Any other intent type fails here with IllegalArgumentException, before the cast below.
        Preconditions.checkArgument(aIntent instanceof ClientChannelIntent, "Unexpected intent type %s", aIntent);
        FenreroFacade.dispatchChannelStateChange((ClientChannelIntent) aIntent);
    }

}
