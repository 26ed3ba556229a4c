/*
 * Builds a query string of device, network and app details for an analytics request.
 * buildRequestParams is the entry point: it calls each private helper once and appends the values
 * as key=value pairs after a caller-supplied base URL. getUserAgent is public. It first tries a
 * reflective WebSettings constructor and falls back to a real WebView or the JVM's http.agent
 * property, with the fallback depending on the calling thread.
 */
package com.cylevik.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

import org.apache.http.conn.util.InetAddressUtils;

public class DeviceInfo {

    /**
     * Cleared at the start of every getUserAgent call and assigned only when the agent comes from
     * a WebView built off the main thread.
     */
    private static String cachedUserAgent;



    /**
     * Returns null with no active network, "wifi" on Wi-Fi, and otherwise the mobile subtype name
     * reported by the platform (for example "LTE").
     */
    private static String getNetworkType(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = mgr.getActiveNetworkInfo();
        if (netInfo == null) return null;

        return (netInfo.getType() == ConnectivityManager.TYPE_WIFI) ? "wifi" : netInfo.getSubtypeName();
    }



    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The pairs are appended directly after baseUrl, so baseUrl must already end with "?" or "&".
     * Only carrier, mac and device_id are skipped when null; the other values are concatenated as
     * they are, so a null one appears as the text "null".
     */
    static String buildRequestParams(Context context, String appKey, String baseUrl, CylevikTracker.AppPhase phase) {
        int phaseValue = phase.code;
        String carrier = getNetworkType(context);
        String mkVersion = getAppVersion(context);
        String userAgent = getUserAgent(context);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String uniqueDeviceIdentifier = telephonyManager.getDeviceId();
        String advertisingID = getAndroidId(context);
        String deviceName = getDeviceModel(context);
        String ipAddress = getLocalIpAddress();
        String macAddress = getWifiMacAddress(context);
        // This reads the same TelephonyManager.getDeviceId value as uniqueDeviceIdentifier, so
        // udid and device_id carry the same string.
        String deviceId = getDeviceId(context);
        String deviceLanguage = getLanguage();
        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl);
        sb.append("phase=" + phaseValue + "&");
        sb.append("app_id=" + appKey + "&");
        if (carrier != null) {
            sb.append("carrier=" + carrier + "&");
        }
        sb.append("language=" + deviceLanguage + "&");
        sb.append("mk_version=" + mkVersion + "&");
        sb.append("udid=" + uniqueDeviceIdentifier + "&");
        sb.append("adid=" + advertisingID + "&");
        sb.append("sdk_version=2.4.1&");
        sb.append("os=" + "android" + "&");
        sb.append("app_ua=" + userAgent + "&");
        sb.append("device_name=" + deviceName + "&");
        sb.append("ip_address=" + ipAddress + "&");
        if (macAddress != null) {
            sb.append("mac=" + macAddress + "&");
        }
        // device_id is the last pair and gets no trailing "&"; when it is absent, the string ends
        // with the "&" left by the previous pair.
        if (deviceId != null) {
            sb.append("device_id=" + deviceId);
        }
        return sb.toString();
    }

    /**
     * Falls back to an empty string rather than null, so mk_version is always present in the
     * request.
     */
    private static String getAppVersion(Context context) {
        String appVersion = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Own package not found: keep the empty version
        }
        return appVersion;
    }

    private static String getDeviceModel(Context context) {
        String deviceModel = Build.MODEL;
        return deviceModel;
    }

    /**
     * Walks every interface and address in enumeration order and returns the first non-loopback
     * address whose text is IPv4. IPv6 addresses are skipped, and null is returned when none is
     * found.
     */
    private static String getLocalIpAddress() {
        try {
            for (Iterator it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator(); it.hasNext();) {
                NetworkInterface intf = (NetworkInterface)it.next();
                for (Iterator list = Collections.list(intf.getInetAddresses()).iterator(); list.hasNext();) {
                    InetAddress inetAddress = (InetAddress)list.next();
                    if (!inetAddress.isLoopbackAddress()) {
                        String sAddr = inetAddress.getHostAddress().toString();
                        if (InetAddressUtils.isIPv4Address(sAddr))
                            return sAddr;
                    }
                }
            }
        } catch (SocketException e) {
            // No address available
        }
        return null;
    }

    private static String getWifiMacAddress(Context context) {
        WifiManager manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        String address = info.getMacAddress();
        return address;
    }

    private static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
        return telephonyManager.getDeviceId();
    }

    /**
     * Lets a user agent be read without building a WebView: the hidden WebSettings(Context,
     * WebView) constructor is invoked with a null WebView. Any exception from that path leads to
     * the WebView fallbacks below.
     */
    public static String getUserAgent(Context context) {
        String userAgentString = null;

        cachedUserAgent = null;
        try {
            Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
            constructor.setAccessible(true);
            try {
                WebSettings settings = constructor.newInstance(context, null);
                userAgentString = settings.getUserAgentString();
            } finally {
                // Restoring accessibility in finally keeps the reflective flag from leaking even
                // if newInstance throws.
                constructor.setAccessible(false);
            }
        } catch (Exception e) {
            // The main thread can build a WebView directly. Other threads need a Looper first, and
            // Looper.prepare throws if the thread already has one. That failure, or any WebView
            // failure, ends at the http.agent system property.
            if (Thread.currentThread().getName().equalsIgnoreCase("main")) { // UI Thread
                WebView wv = new WebView(context);
                WebSettings settings = wv.getSettings();
                userAgentString = settings.getUserAgentString();
            } else {
                try {
                    Looper.prepare();
                    WebView wv = new WebView(context);
                    WebSettings settings = wv.getSettings();
                    cachedUserAgent = settings.getUserAgentString();
                    userAgentString = cachedUserAgent;
                } catch(Exception e1) {
                    userAgentString = System.getProperty("http.agent");
                }
            }
        }
        return userAgentString;
    }

    /**
     * Converts the locale to a hyphenated tag and replaces the legacy Java codes with current
     * ones. For example, "iw_IL" becomes "he_IL" and then "he-IL", and "en_US" becomes "en-US".
     */
    static String getLanguage() {
        String language = Locale.getDefault().toString();
        if (language.startsWith("iw")) {
            language = language.replace("iw", "he");
        }
        if (language.startsWith("in")) {
            language = language.replace("in", "id");
        }
        if (language.startsWith("ji")) {
            language = language.replace("ji", "yi");
        }
        language = language.replace("_", "-");
        return language;
    }
}
