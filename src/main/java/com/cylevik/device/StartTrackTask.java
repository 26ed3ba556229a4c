/*
 * Timer task scheduled by start when a token is stored but no install success is recorded. After
 * five seconds it sends a start request, but only if the install is still not marked sent.
 */
package com.cylevik.device;

import android.content.Context;

import java.util.TimerTask;

class StartTrackTask extends TimerTask{
    private final Context context;

    StartTrackTask(Context context) {
        this.context = context;
    }

    public void run() {
        if(!Prefs.isInstallSent(context)) {
            CylevikTracker.sendStartRequest(context);
        }
    }
}
