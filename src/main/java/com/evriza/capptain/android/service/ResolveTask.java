/*
 * Runs on the resolver's background thread: looks up the device ID, then posts the JID to the main
 * handler. For device "abc", domain "d" and package "p" the JID is "abc@d/p".
 */
package com.evriza.capptain.android.service;

final class ResolveTask implements Runnable {

    final String deviceId;

    ResolveTask(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public final void run() {
        try {
            DiscoClient.DiscoResult result = DiscoClient.resolve(deviceId, null, null, null);
            if(result.error != null) throw result.error;
            String djid = deviceId + "@" + result.domain + "/" + CapptainContext.getContext().getPackageName();
            DeviceJidResolver.mainHandler.post(new ResultDelivery(this, djid));
        }
        catch(Exception ex) {
            // Waiting callbacks are dropped uncalled, so a later resolve for this ID starts a new
            // lookup.
            DeviceJidResolver.pendingCallbacks.remove(deviceId);
        }
    }
}
