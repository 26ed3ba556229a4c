/*
 * Tracks whether the device has an active, connected network by asking the platform connectivity
 * service. It registers a broadcast receiver for connectivity changes as soon as it is built. The
 * receiver is registered on the given context, so unregister must be called once when the owner is
 * done; ConnectionThread does so at the end of its event loop. The callback starts as the default
 * and can be replaced with setCallback.
 */
package com.fenrero.android.network.clientchannel.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

/**
 * Monitors the network connectivity to the Internet.
 */
public final class ConnectivityMonitor implements NetworkMonitor {

    // The application context
    private final Context context;

    // Network status receiver
    private final BroadcastReceiver receiver;

    // Callback notified by the connectivity receiver
    Callback callback;

    // Network state
    private final ConnectivityManager connectivityManager;

    /**
     * Constructor.
     *
     * @param anApplicationContext The application context.
     */
    public ConnectivityMonitor(Context anApplicationContext) {
        this(anApplicationContext, Callback.DEFAULT);
    }

    /**
     * Constructor with an explicit callback.
     *
     * @param anApplicationContext The application context.
     * @param aCallback            The callback notified of connectivity changes
     */
    private ConnectivityMonitor(Context anApplicationContext, Callback aCallback) {
        Preconditions.checkNotNull(anApplicationContext, "anApplicationContext cannot be null");
        Preconditions.checkNotNull(aCallback, "aCallback cannot be null");

        // Member initialization
        context = anApplicationContext;
        // isNetworkAvailable treats a null manager as no network.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        callback = aCallback;

        // Adds a broadcast receiver to monitor the network status
        receiver = new ConnectivityReceiver(this);
        // Registration happens in the constructor, so every instance must later be unregistered to
        // release the receiver.
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setCallback(Callback aCallback) {
        Preconditions.checkNotNull(aCallback, "aCallback cannot be null");
        callback = aCallback;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isNetworkAvailable() {
        boolean isNetworkAvailable = false;
        // No manager or no active network both mean unavailable; otherwise the answer is whether
        // the active network is connected at this moment.
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                isNetworkAvailable = networkInfo.isConnected();
            }
        }
        Logger.d("ConnectivityManager", "Network is %s", isNetworkAvailable ? "available" : "not available");
        return isNetworkAvailable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void unregister() {
        // The platform throws if the receiver is not registered, so this must run only once per
        // instance.
        context.unregisterReceiver(receiver);
    }
}
