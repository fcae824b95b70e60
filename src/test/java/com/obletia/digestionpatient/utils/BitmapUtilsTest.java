package com.obletia.digestionpatient.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.obletia.digestionpatient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;

/** BitmapUtils on real (native) bitmaps, its share popup and its camera call. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest {

    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void bitmapsAreCentredOverlaidScaledRotatedAndConverted() {
        Bitmap centred = BitmapUtils.drawCentered(solid(40, 60, Color.RED), solid(100, 100, Color.BLUE));
        assertEquals(100, centred.getWidth());
        assertEquals(Color.RED, centred.getPixel(30, 20));
        assertEquals(Color.RED, centred.getPixel(69, 79));
        assertEquals(Color.BLUE, centred.getPixel(29, 20));
        assertEquals(Color.BLUE, centred.getPixel(70, 80));

        Bitmap overlaid = BitmapUtils.overlayBitmaps(solid(50, 30, Color.BLUE), solid(10, 10, Color.RED));
        assertEquals(50, overlaid.getWidth());
        assertEquals(30, overlaid.getHeight());
        assertEquals(Color.RED, overlaid.getPixel(49, 29));

        Bitmap scaled = BitmapUtils.scaleBitmap(solid(200, 100, Color.RED), 100, 100);
        assertEquals(100, scaled.getWidth());
        assertEquals(100, scaled.getHeight());

        Bitmap old = solid(200, 100, Color.RED);
        Bitmap rotated = BitmapUtils.rotateBitmap(old, 90);
        assertEquals(100, rotated.getWidth());
        assertEquals(200, rotated.getHeight());
        assertTrue(old.isRecycled());
        Bitmap unchanged = Bitmap.createBitmap(new int[]{Color.RED, Color.RED, Color.RED, Color.RED}, 2, 2, Bitmap.Config.ARGB_8888);
        assertSame(unchanged, BitmapUtils.rotateBitmap(unchanged, 0));
        assertFalse(unchanged.isRecycled());

        ShapeDrawable opaque = new ShapeDrawable();
        opaque.getPaint().setColor(Color.GREEN);
        opaque.setIntrinsicWidth(8);
        opaque.setIntrinsicHeight(6);
        Bitmap fromShape = BitmapUtils.drawableToBitmap(opaque);
        assertEquals(Bitmap.Config.RGB_565, fromShape.getConfig());
        assertEquals(8, fromShape.getWidth());
        assertEquals(Color.GREEN, fromShape.getPixel(7, 5));
        Bitmap sized = BitmapUtils.drawableToBitmapSized(new BitmapDrawable(solid(4, 4, Color.RED)), 20, 10);
        assertEquals(Bitmap.Config.ARGB_8888, sized.getConfig());
        assertEquals(Color.RED, sized.getPixel(19, 9));
        try {
            BitmapUtils.drawableToBitmap(new ColorDrawable(Color.RED));
            throw new AssertionError("a drawable without intrinsic size must be refused");
        } catch (IllegalArgumentException expected) {
            // intrinsic size -1
        }

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        solid(12, 7, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, png);
        Bitmap decoded = BitmapUtils.bytesToBitmap(png.toByteArray(), null);
        assertEquals(12, decoded.getWidth());
        assertEquals(Color.RED, decoded.getPixel(11, 6));
        assertNull(BitmapUtils.bytesToBitmap(new byte[]{1, 2, 3}, null));
    }

    @Test
    public void sharePopupShowsOverTheViewAndSharesTheSavedPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BitmapUtils.showSharePopup(activity, activity.getWindow().getDecorView(), "/sdcard/shot.png");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        popup.getContentView().findViewById(R.id.tv_share_sina).performClick();
        assertFalse(popup.isShowing());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareAction");
        assertEquals("share to SINA: text=来自消化患者, media=UMImage[file /sdcard/shot.png]", logs.get(logs.size() - 1).msg);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraCallStartsTheCameraIntent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BitmapUtils.processCamera(activity, null, 0, "/sdcard/shot.png");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
