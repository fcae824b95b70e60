package com.obletia.digestionpatient.utils;

import android.content.Context;
import android.view.View;

public class StatusBarUtils {

    public static void setHeightForStatusBar(boolean immersive, View statusBarView) {
        if (immersive) {
            statusBarView.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(statusBarView.getContext());
        }
    }

    /**
     * Reads the status bar height through reflection on an internal resource class. Returns 0 if
     * any step fails.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // read the internal status_bar_height dimension id via reflection
            Class clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The field holds a resource id, which is turned into text and parsed back to an int
            // before the lookup.
            String height = clazz.getField("status_bar_height").get(object).toString();
            int temp = Integer.parseInt(height);
            statusBarHeight = context.getResources().getDimensionPixelSize(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
}
