/*
 * Static helpers that compose, resize, rotate and convert Android bitmaps and drawables, plus two
 * UI entry points that open the camera helper or show a share popup. overlayBitmaps relies on
 * drawableToBitmapSized to render a layered drawable into a new bitmap of the base's size.
 * rotateBitmap consumes its input, so callers must keep using only its return value. The other
 * bitmap methods don't recycle their inputs.
 */
package com.obletia.digestionpatient.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.Camera;
import android.view.Gravity;
import android.view.View;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.ui.view.SharePopup;

public class BitmapUtils {

    public static void processCamera(Activity activity, Camera camera, int cameraId, String savePath) {
        CameraUtils.openCamera(activity);
    }

    public static void showSharePopup(Activity activity, View rootView, String savePath) {
        try {
            // The popup is shown only when it isn't already visible, anchored to the bottom centre
            // of rootView with no offset. Any exception from creating or showing it is logged, not
            // thrown.
            final SharePopup sharePop = SharePopup.create(activity, savePath, R.layout.share_main);
            if (!sharePop.isShowing()) {
                sharePop.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } catch (Exception e) {
            LogUtils.logError(e, "拍照异常");
        }
    }

    public static Bitmap drawCentered(Bitmap drawn, Bitmap base) {
        // Drawing happens on a mutable copy in the base's config, so base itself is left
        // unchanged.
        Bitmap res = base.copy(base.getConfig(), true);
        Canvas canvas = new Canvas(res);
        int width = base.getWidth();
        int height = base.getHeight();
        int drawnwidth = drawn.getWidth();
        int drawnheight = drawn.getHeight();
        // The offset is the absolute half-difference of the sizes, so it is never negative. For
        // example, a 60x40 drawn bitmap on a 100x80 base lands at (20, 20).
        canvas.drawBitmap(drawn, Math.abs(width - drawnwidth) / 2, Math.abs(height - drawnheight) / 2, null);
        canvas.save();
        canvas.restore();
        return res;
    }

    /**
     * The result has base's size. overlay is stretched to the same bounds and drawn on top, because
     * later layers draw last.
     */
    public static Bitmap overlayBitmaps(Bitmap base, Bitmap overlay) {
        Drawable[] myImageList = new Drawable[] { new BitmapDrawable(base), new BitmapDrawable(overlay) };
        final LayerDrawable imageLayer = new LayerDrawable(myImageList);
        imageLayer.setLayerInset(1, 0, 0, 0, 0); // return with original size
        imageLayer.setLayerInset(0, 0, 0, 0, 0); // return with original size
        return drawableToBitmapSized(imageLayer, base.getWidth(), base.getHeight());
    }

    public static Bitmap drawableToBitmapSized(Drawable drawable, int width, int height) {
        // A drawable that isn't fully opaque needs an alpha channel, so it gets ARGB_8888. An
        // opaque one uses RGB_565, which has no alpha and takes half the memory per pixel.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the bitmap, or the drawable draws at its old bounds instead of
        // filling the canvas.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float newWidth, float newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The factors are target size over source size. A 200x100 bitmap scaled to 100x100 gets
        // 0.5 horizontally and 1.0 vertically, and filtering smooths the resampled pixels.
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Rotates the bitmap by the given degrees. Falls back to the original
     * bitmap when out of memory; otherwise the original is recycled.
     *
     * @param oldBitmap
     * @param degrees
     * @return
     */
    public static Bitmap rotateBitmap(Bitmap oldBitmap, int degrees) {
        Matrix rotateMatrix = new Matrix();
        rotateMatrix.postRotate(degrees);
        Bitmap rotatedBitmap = null;
        try {
            rotatedBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.getWidth(), oldBitmap.getHeight(), rotateMatrix, true);
        } catch (final OutOfMemoryError e) {
        }
        if (rotatedBitmap == null) {
            rotatedBitmap = oldBitmap;
        }
        // Bitmap.createBitmap may return the source itself, and the OutOfMemoryError fallback does
        // too. Recycling therefore happens only when a distinct bitmap came back, since recycling
        // the returned object would hand the caller an unusable bitmap.
        if (oldBitmap != rotatedBitmap) {
            oldBitmap.recycle();
        }
        return rotatedBitmap;
    }

    /**
     * Create Bitmap from Drawable object.
     *
     * @param drawable
     * @return
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The intrinsic size is used as is. A drawable without one reports -1, and
        // Bitmap.createBitmap rejects sizes that aren't positive.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap bytesToBitmap(byte[] data, Camera mCamera) {
        // Decodes the whole array. BitmapFactory returns null when the bytes aren't a decodable
        // image.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

}
