/*
 * Handles the install referrer broadcast. A "referrer" extra starting with "pxl" has that prefix
 * removed, the receiver call is recorded, and the rest is sent as the token through
 * sendInstallRequest. Any exception is swallowed.
 */
package com.cylevik.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class InstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                bundle.containsKey(null);
            }

            String str = intent.getStringExtra("referrer");
            Log.d("MB tracker", "extra is: "+str);
            // For values shorter than three characters, such as "ab", substring throws and the
            // catch ignores the broadcast. Example: "pxlabc123" gives token "abc123".
            if(str != null && !str.equals("") && str.substring(0, "pxl".length()).equals("pxl")) {
                str = str.substring("pxl".length());
                Log.d("MB tracker", "got referrer call, token is:"+str);
                Prefs.markInstallReceiverCalled(context);
                CylevikTracker.sendInstallRequest(context, str);
            }

        } catch(Exception e) {

        }
    }
}
