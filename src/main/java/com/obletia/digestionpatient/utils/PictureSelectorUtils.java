/*
 * Opens the system gallery for images under the caller's request code.
 */
package com.obletia.digestionpatient.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.lcw.library.imagepicker.LocalMedia;

import java.util.List;

/**
 * 打开系统相册选图，结果在 onActivityResult(requestCode) 中用 MediaResultUtils.getSelectedMedia 读取。
 */
public class PictureSelectorUtils {

    /**
     * maxCount 大于 1 时可多选；系统相册无法预先勾选，selected 不使用。
     */
    public static void selectPicture(Activity activity, int maxCount, List<LocalMedia> selected, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Only whether several images may be chosen reaches the picker; maxCount itself is not
        // passed, so this code does not enforce the count.
        if (maxCount > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
