/*
 * Persists tracker state in the private "com.cylevik" SharedPreferences: the token, the
 * install-sent and receiver-called flags, the first-install time, the last reported version code,
 * and failed install or update URLs waiting to be resent. Every method lazily sets up the static
 * prefs and editor from the first context it sees. Writers commit synchronously so flags are on
 * disk before later readers check them. One editor is shared across threads.
 */
package com.cylevik.device;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    /**
     * init sets both fields together. The methods test only editor, so prefs is non-null whenever
     * editor is.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    static void init(Context context){
        prefs = context.getSharedPreferences("com.cylevik", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    static void markInstallReceiverCalled(Context context) {
        if(editor == null) {init(context);}

        editor.putBoolean("installReceiverCalled", true);
        editor.commit();
    }

    static void saveToken(Context context, String token) {
        if(editor == null) {init(context);}

        editor.putString("token", token);
        editor.commit();
    }

    static void markInstallSent(Context context) {
        if(editor == null) {init(context);}

        editor.putBoolean("installSent", true);
        editor.commit();
    }

    static boolean isInstallSent(Context context) {
        if(editor == null) {init(context);}

        // False until an install request succeeds, and it decides which branch start takes.
        return prefs.getBoolean("installSent", false);
    }

    static void saveFirstInstallTime(Context context) {
        if(editor == null) {init(context);}

        editor.putLong("firstInstall", System.currentTimeMillis());
        editor.commit();
    }

    static long getFirstInstallTime(Context context) {
        if(editor == null) {init(context);}

        // 0 means no time is stored, and appendConversionTime then reports 0.
        return prefs.getLong("firstInstall", 0);
    }

    public static String getToken(Context context) {
        if(editor == null) {init(context);}

        return prefs.getString("token", null);
    }

    static boolean hasToken(Context context) {
        if(editor == null) {init(context);}

        String token = prefs.getString("token", null);
        // An empty string counts as no token, unlike getToken, which returns it as it is.
        return token != null && !token.equals("");
    }

    static void clearFirstInstall(Context context){
        if(editor == null) {init(context);}

        editor.remove("firstInstall").commit();
    }

    static void saveVersionCode(Context context, int version) {
        if(editor == null) {init(context);}

        editor.putInt("versionCode", version);
        editor.commit();
    }

    static int getVersionCode(Context context) {
        if(editor == null) {init(context);}

        // -1 until an install succeeds, which sendUpdateRequest relies on to skip update
        // reporting.
        return prefs.getInt("versionCode", -1);
    }

    static void saveInstallRequest(Context context, String request) {
        if(editor == null) {init(context);}

        // Only the most recent failed URL per phase is kept, because each save overwrites the
        // last.
        editor.putString("installRequest", request);
        editor.commit();
    }

    static String getInstallRequest(Context context){
        if (editor == null) {init(context);}

        return prefs.getString("installRequest", null);
    }

    static void saveUpdateRequest(Context context, String request) {
        if(editor == null) {init(context);}

        editor.putString("updateRequest", request);
        editor.commit();
    }

    static String getUpdateRequest(Context context) {
        if(editor == null) {init(context);}

        return prefs.getString("updateRequest", null);
    }

    static void clearInstallRequest(Context context) {
        if(editor == null) {init(context);}

        editor.remove("installRequest").commit();
    }

    static void clearUpdateRequest(Context context) {
        if(editor == null) {init(context);}

        editor.remove("updateRequest").commit();
    }
}
