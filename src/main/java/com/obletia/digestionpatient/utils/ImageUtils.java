/*
 * Draws views into bitmaps for screenshots and builds shareable content Uris for files.
 */
package com.obletia.digestionpatient.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.io.File;

/**
 * 截图与文件 Uri
 */
public class ImageUtils {

    /** 把 View 画成图片；ScrollView 取其内容的完整高度。尺寸为 0 时返回 null */
    public static Bitmap getBitmapFromView(View view) {
        int height = view.getHeight();
        // A ScrollView's own height is only its visible window; its first child's height covers
        // the whole content.
        if (view instanceof ScrollView && ((ViewGroup) view).getChildCount() > 0) {
            height = ((ViewGroup) view).getChildAt(0).getHeight();
        }
        // Bitmap.createBitmap throws for a zero size, as with a view not yet laid out.
        if (view.getWidth() <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** 通过应用的 FileProvider 取得可以分享给其他应用的 Uri */
    public static Uri getUriForFile(Context context, File file) {
        // The authority must match the provider declared for this package, or FileProvider throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
