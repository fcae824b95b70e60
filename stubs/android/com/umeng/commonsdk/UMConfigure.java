/*
 * Stand-in for Umeng's UMConfigure (analytics/share SDK set-up, not served here): it keeps the
 * settings the app passes; nothing is sent anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    private static boolean logEnabled;
    private static boolean encryptEnabled;
    private static String appKey;
    private static boolean initialized;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setEncryptEnabled(boolean enabled) {
        encryptEnabled = enabled;
    }

    public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
        // channel, deviceType and pushSecret are ignored here, though Umeng's init uses them.
        appKey = key;
        initialized = true;
    }

    public static boolean isInit(Context context) {
        return initialized;
    }
}
