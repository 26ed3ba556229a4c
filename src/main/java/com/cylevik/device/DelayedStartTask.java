/*
 * Timer task that sends a start request when run, without any condition. TrackingCallback
 * schedules it two seconds after the install request.
 */
package com.cylevik.device;

import android.content.Context;

import java.util.TimerTask;

class DelayedStartTask extends TimerTask {
    final TrackingCallback outer;
    private final Context context;

    DelayedStartTask(TrackingCallback globalContext, Context context) {
        this.outer = globalContext;
        this.context = context;
    }

    public void run() {
        CylevikTracker.sendStartRequest(context);
    }
}
