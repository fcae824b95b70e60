/*
 * Stand-in for Umeng's UMShareAPI (share SDK, not served here): the SDK hands a share platform's
 * activity result back to that platform; no share platform is reached here, so there is none to
 * hand back.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Results of share platforms' screens; none is opened by this stand-in. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
