/*
 * Reports app install, start and update events to remote endpoints, each send on its own
 * background thread. Failed install and update requests are kept in Prefs so that the next start
 * call resends them. start is the entry point: it replays saved requests first, then sends update
 * and start requests once the install is marked sent, or otherwise defers install handling to a
 * file search or a 5-second timer. On a successful install, onRequestSucceeded marks it sent and
 * stores the version code that later start calls compare against.
 */
package com.cylevik.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;

public final class CylevikTracker {
    final static String APP_START_LINK = "https://track.example/ae/?";
    final static String INSTALL_LINK = "https://track.example/cn/?";

    /**
     * Shared static set by start and sendInstallRequest, and read when start and update requests
     * are built, so those builders must run after one of the setters.
     */
    static String packageName;

    public static void start(Context context, boolean imitateReferrerCall) {
        packageName = context.getPackageName();
        // Runs before the phase checks, so a request that failed in an earlier session is retried
        // even when this call sends nothing new.
        sendSavedRequests(context);

        if(Prefs.isInstallSent(context)) {
            int oldVersion = Prefs.getVersionCode(context);
            int newVersion = getVersionCode(context);

            // getVersionCode returns 0 if the package lookup fails, which never counts as newer;
            // sendUpdateRequest repeats this comparison and also skips a stored -1.
            if(newVersion > oldVersion) {
                sendUpdateRequest(context);
            }

            sendStartRequest(context); //send start request
        } else {
            // imitateReferrerCall matters only while no token is stored; once a token exists, the
            // timer branch below is taken regardless of the flag.
            if(imitateReferrerCall && !Prefs.hasToken(context)) {
                FileSearch.search(context, new TrackingCallback(context));
            } else if(!Prefs.hasToken(context)) { //wait 5 seconds for InstallReceiver to be called
                Log.d("CylevikTracker", "waiting 5 secs for install intent...");
                Timer timer = new Timer();
                timer.schedule(new InstallRetryTask(context), 5000);
            } else {
                // A token is stored but the install is not yet marked sent, so a delayed
                // StartTrackTask is scheduled instead of sending now.
                Timer timer = new Timer();
                timer.schedule(new StartTrackTask(context), 5000);
            }
        }
    }

    static void sendSavedRequests(Context context) {
        String installRequest = Prefs.getInstallRequest(context);
        // An empty string is treated like null, meaning nothing is saved; a saved install and a
        // saved update can both be resent in one call.
        if(installRequest != null && !installRequest.equals("")) {
            sendInBackground(context, installRequest, AppPhase.Install);
            Log.d("CylevikTracker", "had saved install request");
        }
        String updateRequest = Prefs.getUpdateRequest(context);
        if(updateRequest != null && !updateRequest.equals("")) {
            sendInBackground(context, updateRequest, AppPhase.Update);
            Log.d("CylevikTracker", "had saved udpate request");
        }
    }

    static void sendStartRequest(Context context) {
        String appStartRequest = DeviceInfo.buildRequestParams(context, packageName, APP_START_LINK,
                AppPhase.Start);
        sendInBackground(context, appStartRequest, AppPhase.Start);
    }
    static void sendUpdateRequest(Context context) {
        int oldVersion = Prefs.getVersionCode(context);
        int newVersion = getVersionCode(context);

        Log.d("CylevikTracker", "old app version: "+oldVersion);
        Log.d("CylevikTracker", "new app version: "+newVersion);

        // For example, a stored 3 and a current 4 send an update, while a stored -1 sends nothing.
        // The update goes to the app-start link, tagged with the Update phase.
        if(oldVersion != -1 && newVersion > oldVersion) {
            String updateRequest = DeviceInfo.buildRequestParams(context, packageName, APP_START_LINK,
                    AppPhase.Update);
            sendInBackground(context, updateRequest, AppPhase.Update);
        }
    }

    static void sendInstallRequest(Context context, String token) {
        packageName = context.getPackageName();

        // Until an install success marks it sent, each call overwrites the stored token and
        // first-install time and sends again.
        if(!Prefs.isInstallSent(context)) {
            Prefs.saveFirstInstallTime(context);
            Prefs.saveToken(context, token);

            String installRequest = DeviceInfo.buildRequestParams(context, packageName, INSTALL_LINK,
                AppPhase.Install);
            sendInBackground(context, installRequest, AppPhase.Install);
        }
    }

    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean result = cm.getActiveNetworkInfo() != null &&
                         cm.getActiveNetworkInfo().isAvailable() &&
                         cm.getActiveNetworkInfo().isConnected();

        return result;
    }

    static String appendToken(Context context, String request) {
        // The check stops a replayed request from gaining a second token; if no token is stored,
        // the request is returned unchanged.
        if (!request.contains("token=")) {
            String token = Prefs.getToken(context);

            if(token != null){
                request += "&token=" + encodeParam(token);
            }
        }
        return request;
    }

    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }

    static String appendConversionTime(Context context, String request) {
        if (!request.contains("conversion_time=")) {
            long now = System.currentTimeMillis();
            long firthInstall = Prefs.getFirstInstallTime(context);
            int timeToConvert = 0;
            // With no first-install time stored (0 or less), the value sent is 0. For example, a
            // first install at 1,000,000 ms and now at 1,090,500 ms give 90, because integer
            // division truncates.
            if(firthInstall > 0) {
                timeToConvert = (int)((now-firthInstall)/1000);
            }
            request += "&conversion_time=" + String.valueOf(timeToConvert);
        }
        return request;
    }

    /**
     * The lock covers only thread creation; sends run concurrently, with no ordering between them.
     */
    private static synchronized void sendInBackground(Context context, String request, AppPhase phase) {
        RequestSender sender = new RequestSender(phase, context, request);
        new Thread(sender).start();
    }

    /**
     * Start failures are only logged and never saved, so they are not retried.
     */
    static void onRequestFailed(Context context, String request, AppPhase phase) {
        switch(phase) {
            case Install:
                Prefs.saveInstallRequest(context, request);
                Log.d("CylevikTracker", "install requestFailed");
                break;
            case Start:
                Log.d("CylevikTracker", "AppStart requestFailed");
                break;
            case Update:
                Prefs.saveUpdateRequest(context, request);
                Log.d("CylevikTracker", "update requestFailed");
                break;
        }
    }

    static void onRequestSucceeded(Context context, AppPhase phase) {
        switch(phase) {
            case Install:
                // After this clear, conversion_time added to later requests is 0.
                Prefs.clearFirstInstall(context);
                Prefs.markInstallSent(context);
                int newVersion = getVersionCode(context);
                Prefs.saveVersionCode(context, newVersion);

                Log.d("CylevikTracker", "install requestSucceeded");

                Prefs.clearInstallRequest(context);
                break;
            case Start:
                Log.d("CylevikTracker", "AppStart requestSucceeded");
                break;
            case Update:
                // Reuses the variable declared in the Install case, since the whole switch shares
                // one scope.
                newVersion = getVersionCode(context);
                Prefs.saveVersionCode(context, newVersion);

                Prefs.clearUpdateRequest(context);
                Log.d("CylevikTracker", "update requestSucceeded");
            break;
        }
    }

    private static int getVersionCode(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }

        return packageInfo.versionCode;
    }

    public enum AppPhase {
        Install(0), Start(1), Update(2);

        final int code;

        AppPhase(int code) {
            this.code = code;
        }
    }
}
