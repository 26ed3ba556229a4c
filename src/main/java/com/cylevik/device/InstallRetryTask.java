/*
 * Timer task that start schedules five seconds after launch. If no install success has been
 * recorded by then, it sends the install request with a null token.
 */
package com.cylevik.device;

import android.content.Context;

import java.util.TimerTask;

class InstallRetryTask extends TimerTask{
    private final Context context;

    InstallRetryTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if(!Prefs.isInstallSent(context)) {
            CylevikTracker.sendInstallRequest(context, null);
        }
    }
}
