/*
 * Exercises BitmapUtils' drawing helpers on solid-colour bitmaps, its share popup and its camera
 * intent. The pixel test runs in native graphics mode and reads colours directly. The other tests
 * compare the shadow description, which lists the drawing steps. The popup test follows a click on
 * the Sina entry to the ShareAction log and the success toast.
 */
package com.obletia.digestionpatient.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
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
public class BitmapUtilsTest {

    /**
     * Creates a mutable ARGB_8888 bitmap filled with a single colour.
     */
    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    // Robolectric's default (legacy) graphics records what is drawn on a bitmap in its description
    // instead of painting pixels: the tests read the drawing from there.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, and a canvas only on a mutable bitmap
    public void aBitmapIsDrawnCentredOnACopy() {
        // Copying with isMutable false makes the base immutable, so drawCentered has to draw onto
        // a new bitmap; the last assertion confirms the base stayed blue.
        Bitmap base = solid(100, 100, Color.BLUE).copy(Bitmap.Config.ARGB_8888, false); // immutable, as decoded ones are
        Bitmap centred = BitmapUtils.drawCentered(solid(40, 60, Color.RED), base);
        assertEquals(100, centred.getWidth());
        // Worked example: a 40x60 image on a 100x100 base starts at x (100-40)/2 = 30 and y
        // (100-60)/2 = 20, so it covers x 30 to 69 and y 20 to 79; x 29 and y 80 fall just outside
        // it.
        assertEquals(Color.BLUE, centred.getPixel(29, 50));
        assertEquals(Color.RED, centred.getPixel(30, 20));
        assertEquals(Color.RED, centred.getPixel(69, 79));
        assertEquals(Color.BLUE, centred.getPixel(50, 80));
        assertEquals(Color.BLUE, base.getPixel(50, 50));
    }

    @Test
    public void bitmapsAreOverlaidScaledRotatedAndConverted() {
        Bitmap overlaid = BitmapUtils.overlayBitmaps(solid(50, 30, Color.BLUE), solid(10, 10, Color.RED));
        assertEquals(50, overlaid.getWidth());
        assertEquals(30, overlaid.getHeight());
        // Lists the result's size, then the base drawn first, then the overlay on top at its own
        // 10x10 size.
        assertEquals("Bitmap (50 x 30)\nBitmap (50, 30) erased with 0xff0000ff\nBitmap (10, 10) erased with 0xffff0000",
                shadowOf(overlaid).getDescription());

        Bitmap scaled = BitmapUtils.scaleBitmap(solid(200, 100, Color.RED), 100, 100);
        assertEquals(100, scaled.getWidth());
        assertEquals(100, scaled.getHeight());
        // Scaling 200x100 to 100x100 gives factors of 100/200 = 0.5 in x and 100/100 = 1.0 in y.
        assertTrue(shadowOf(scaled).getDescription().contains("post=[scale 0.5 1.0]"));

        Bitmap old = solid(200, 100, Color.RED);
        // A 90 degree turn swaps width and height and recycles the source.
        Bitmap rotated = BitmapUtils.rotateBitmap(old, 90);
        assertEquals(100, rotated.getWidth());
        assertEquals(200, rotated.getHeight());
        assertTrue(old.isRecycled());
        Bitmap unchanged = Bitmap.createBitmap(new int[]{Color.RED, Color.RED, Color.RED, Color.RED}, 2, 2, Bitmap.Config.ARGB_8888);
        // At zero degrees the same instance comes back and is not recycled.
        assertSame(unchanged, BitmapUtils.rotateBitmap(unchanged, 0));
        assertFalse(unchanged.isRecycled());

        Bitmap fromDrawable = BitmapUtils.drawableToBitmap(new BitmapDrawable(solid(8, 6, Color.GREEN)));
        assertEquals(8, fromDrawable.getWidth());
        assertEquals(6, fromDrawable.getHeight());
        Bitmap sized = BitmapUtils.drawableToBitmapSized(new BitmapDrawable(solid(4, 4, Color.RED)), 20, 10);
        assertEquals(Bitmap.Config.ARGB_8888, sized.getConfig());
        // The 4x4 drawable is drawn into an ARGB_8888 bitmap of the requested 20x10 size.
        assertEquals("Bitmap (20 x 10)\nBitmap (4, 4) erased with 0xffff0000", shadowOf(sized).getDescription());
        try {
            // Expects an IllegalArgumentException rather than a bitmap.
            BitmapUtils.drawableToBitmap(new ColorDrawable(Color.RED));
            throw new AssertionError("a drawable without intrinsic size must be refused");
        } catch (IllegalArgumentException expected) {
            // intrinsic size -1
        }

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        solid(12, 7, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Round trip: the PNG bytes of a 12x7 bitmap decode back to width 12, with null passed as
        // the second argument.
        Bitmap decoded = BitmapUtils.bytesToBitmap(png.toByteArray(), null);
        assertEquals(12, decoded.getWidth());
    }

    @Test
    public void sharePopupShowsOverTheViewAndSharesTheSavedPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Anchors the popup on the decor view and passes the path of the picture to share.
        BitmapUtils.showSharePopup(activity, activity.getWindow().getDecorView(), "/sdcard/shot.png");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        // Choosing Sina closes the popup and logs a share with fixed text and the file image.
        popup.getContentView().findViewById(R.id.tv_share_sina).performClick();
        assertFalse(popup.isShowing());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareAction");
        assertEquals("share to SINA: text=来自消化患者, media=UMImage[file /sdcard/shot.png]", logs.get(logs.size() - 1).msg);
        // The success toast is posted, so the looper runs before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraCallStartsTheCameraIntent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Null and 0 go in as the second and third arguments, and only the intent's action is
        // checked.
        BitmapUtils.processCamera(activity, null, 0, "/sdcard/shot.png");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
