/*
 * Launches the system camera's image-capture screen from a given activity, tagging the request
 * with a fixed code.
 */
package com.obletia.digestionpatient.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * 相机
 */
public class CameraUtils {

    /**
     * onActivityResult tells this request apart by this code.
     */
    private static final int REQUEST_CAMERA = 1001;

    /**
     * Opens the system camera; the picture comes back to the activity's onActivityResult.
     */
    public static void openCamera(Activity activity) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }
}
