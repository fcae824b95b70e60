/*
 * Reads the device's ANDROID_ID from secure settings through the application context, so it can be
 * called without an activity.
 */
package com.obletia.digestionpatient.utils;

import android.provider.Settings;

import com.obletia.digestionpatient.MyApplication;

/**
 * 设备信息
 */
public class DeviceUtils {

    /** 本机的 ANDROID_ID */
    public static String getDeviceId() {
        return Settings.Secure.getString(MyApplication.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
