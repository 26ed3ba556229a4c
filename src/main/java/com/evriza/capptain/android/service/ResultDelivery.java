/*
 * Runs on the main handler to store one resolved JID in the cache, evict the least recently used
 * entry past 10, and call and release every callback waiting for that device ID.
 */
package com.evriza.capptain.android.service;

import java.util.Iterator;
import java.util.List;

final class ResultDelivery implements Runnable {

    final ResolveTask task;
    final String djid;

    ResultDelivery(ResolveTask task, String djid) {
        this.task = task;
        this.djid = djid;
    }

    @Override
    public final void run() {
        // Null only after shutdown, so the result is discarded.
        if(DeviceJidResolver.resolvedCache == null) {
            return;
        }
        // Keep only 10 elements maximum
        DeviceJidResolver.resolvedCache.put(task.deviceId, djid);
        // An 11th distinct entry makes size 11, so the first key in access order, the least
        // recently used, is removed.
        if(DeviceJidResolver.resolvedCache.size() > 10) {
            Iterator it = DeviceJidResolver.resolvedCache.keySet().iterator();
            it.next();
            it.remove();
        }
        // Call back
        for(Iterator it = ((List)DeviceJidResolver.pendingCallbacks.remove(task.deviceId)).iterator(); it.hasNext();) {
            ((DeviceJidResolver.ResolveCallback)it.next()).onResolved(djid);
        }
    }
}
