/* Stand-in for Umeng's share SDK (not served here): an image to share, from a URL, a bitmap or a file. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {
    /**
     * A label is kept instead of the image Umeng shares.
     */
    private final String source;

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap == null ? "null" : "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    public UMImage(Context context, File file) {
        source = "file " + file.getPath();
    }

    @Override
    public String toString() {
        return "UMImage[" + source + "]";
    }
}
