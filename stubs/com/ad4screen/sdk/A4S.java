// Stand-in for the Ad4Screen SDK's A4S entry point: activity tracking, events and the in-app lock are accepted and dropped.
package com.ad4screen.sdk;

import android.app.Activity;
import android.content.Context;

public class A4S {

    private static A4S instance;

    private A4S() {
    }

    public static synchronized A4S get(Context context) {
        if (instance == null) {
            instance = new A4S();
        }
        return instance;
    }

    public void startActivity(Activity activity) {
    }

    public void stopActivity(Activity activity) {
    }

    public void trackEvent(long eventId, String... values) {
    }

    public void setInAppDisplayLocked(boolean locked) {
    }
}
