// Stand-in for an internal class of the Ad4Screen SDK that the tree's com/ad4screen files use:
// the SDK's log, written to the Android log under the tag "A4S".
package com.ad4screen.sdk;

public final class Log {

    private static final String TAG = "A4S";

    private Log() {
    }

    public static void debug(String message) {
        android.util.Log.d(TAG, message);
    }

    public static void warn(String message) {
        android.util.Log.w(TAG, message);
    }

    public static void error(String message) {
        android.util.Log.e(TAG, message);
    }

    public static void error(String message, Throwable t) {
        android.util.Log.e(TAG, message, t);
    }

    public static void internal(String message) {
        android.util.Log.v(TAG, message);
    }

    public static void internal(String message, Throwable t) {
        android.util.Log.v(TAG, message, t);
    }
}
