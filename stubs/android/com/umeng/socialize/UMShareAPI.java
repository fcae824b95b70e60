/*
 * Stand-in for Umeng's UMShareAPI (share SDK, not served here): no share platform is reached,
 * so there is no platform result to hand back; it keeps the last result it was given.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;
    private int lastRequestCode;
    private int lastResultCode;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        lastRequestCode = requestCode;
        lastResultCode = resultCode;
    }
}
