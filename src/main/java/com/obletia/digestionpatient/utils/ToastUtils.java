/*
 * Shows toasts with preset durations. Every method except showSingle checks the public enabled
 * flag first and builds a new toast per call. showSingle ignores the flag and reuses the shared
 * toast field, so its messages replace each other instead of queuing.
 */
package com.obletia.digestionpatient.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Shared by showSingle, so repeated calls update one toast instead of queuing new ones. It
     * keeps the application context of the first call, and centered gravity is set only once.
     */
    public static Toast toast = null;
    /**
     * Setting this to false silences every method except showSingle.
     */
    public static boolean enabled = true;

    private ToastUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void showShort(Context context, CharSequence text) {
        if (enabled) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showSingle(Context context, String message) {
        if (toast == null) {
            // The application context is used, so the cached toast refers to the application
            // rather than to the calling activity.
            toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            toast.setText(message);
            toast.show();
        }
    }

    public static void showRes(Context context, int resId) {
        if (enabled) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLong(Context context, CharSequence text) {
        if (enabled) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    public static void showLongRes(Context context, int resId) {
        if (enabled) {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * duration is passed straight to Toast, normally LENGTH_SHORT or LENGTH_LONG.
     */
    public static void showWithDuration(Context context, CharSequence text, int duration) {
        if (enabled) {
            Toast.makeText(context, text, duration).show();
        }
    }

    public static void showResWithDuration(Context context, int resId, int duration) {
        if (enabled) {
            Toast.makeText(context, resId, duration).show();
        }
    }
}
