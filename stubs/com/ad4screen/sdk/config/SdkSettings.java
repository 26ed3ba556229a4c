// Stand-in for an internal class of the Ad4Screen SDK that the tree's com/ad4screen files use:
// the SDK's identifiers; the stand-in has no partner account, so only the device's time zone is set.
package com.ad4screen.sdk.config;

import android.content.Context;

import java.util.TimeZone;

public final class SdkSettings {

    private static SdkSettings instance;

    public String sharedId;
    public String sdkVersion;
    public String version;
    public String partnerId;
    public String privateKey;
    public String timezone = TimeZone.getDefault().getID();

    private SdkSettings() {
    }

    public static synchronized SdkSettings getInstance(Context context) {
        if (instance == null) {
            instance = new SdkSettings();
        }
        return instance;
    }
}
