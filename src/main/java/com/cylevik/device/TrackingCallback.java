/*
 * Called on the search thread with the token it found. It sends the install request with that
 * token, even a null one, then schedules a start request two seconds later on a new Timer.
 */
package com.cylevik.device;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

class TrackingCallback implements TokenCallback{
    private final Context context;

    TrackingCallback(Context context) {
        this.context = context;
    }

    public void onToken(String token) {
        CylevikTracker.sendInstallRequest(context, token);
        Timer timer = new Timer();
        TimerTask task = new DelayedStartTask(this, context);
        timer.schedule(task, 2000);
    }
}
