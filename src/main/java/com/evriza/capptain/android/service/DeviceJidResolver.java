/*
 * Resolves a device ID to a device JID in the background, keeping up to 10 results and sharing one
 * lookup among concurrent requests for the same ID. resolve answers from the cache at once, or
 * queues the callback under the ID and starts a ResolveTask only for the first waiter. That task
 * posts a ResultDelivery to mainHandler, which fills the cache and calls every queued callback.
 * shutdown clears this shared state, and the next resolve rebuilds it empty.
 */
package com.evriza.capptain.android.service;

import android.os.Handler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Retrieve DJID from DID
 */
public final class DeviceJidResolver {

    /**
     * A single daemon thread runs lookups one at a time in submission order and does not keep the
     * process alive.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public final Thread newThread(Runnable runnable) {
            final Thread thread = new Thread(runnable, "Device JID Resolver");
            thread.setDaemon(true);
            return thread;
        }
    });
    static final Handler mainHandler = CapptainContext.getHandler();

    // Access-ordered, so the first key is the least recently used one
    static LinkedHashMap resolvedCache = new LinkedHashMap(16, 0.75f, true);
    /**
     * Maps a device ID to its waiting callbacks; a key being present means a lookup for that ID is
     * already queued or running.
     */
    static Map pendingCallbacks = new HashMap();

    /**
     * Asynchronously resolve a Device JID from the provided Device ID.
     */
    public static void resolve(String deviceId, ResolveCallback resolveCallback) {
        // Only true after shutdown: the executor and both maps are recreated, so earlier cached
        // results are gone.
        if(executor == null) {
            executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public final Thread newThread(Runnable runnable) {
                    final Thread thread = new Thread(runnable, "Device JID Resolver");
                    thread.setDaemon(true);
                    return thread;
                }
            });
            resolvedCache = new LinkedHashMap(16, 0.75f, true);
            pendingCallbacks = new HashMap();
        }
        String djid = (String)resolvedCache.get(deviceId);
        if(djid != null) {
            resolveCallback.onResolved(djid);
        }
        else {
            List callbacks = (List)pendingCallbacks.get(deviceId);
            // Two calls for the same ID before its result arrives: the first creates the list and
            // submits the task, the second only appends, and both are called with the one result.
            if(callbacks == null) {
                callbacks = new LinkedList();
                pendingCallbacks.put(deviceId, callbacks);
                executor.execute(new ResolveTask(deviceId));
            }
            callbacks.add(resolveCallback);
        }
    }

    /**
     * Interrupts the background thread immediately.
     */
    public static void shutdown() {
        if(executor != null) {
            // Interrupts a running lookup; clearing the cache makes any result posted afterwards
            // be dropped by ResultDelivery.
            executor.shutdownNow();
            executor = null;
            resolvedCache = null;
            pendingCallbacks = null;
        }
    }

    /**
     * Callback interface for resolution result handling
     */
    public static interface ResolveCallback {

        public void onResolved(String djid);
    }
}
