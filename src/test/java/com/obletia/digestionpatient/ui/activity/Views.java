/*
 * Static helpers shared by the activity tests. They walk a view tree depth first to find views by
 * class or shown text, and click views while idling the main looper afterwards so posted work has
 * run before the test reads the screen. They also lay out a RecyclerView to reach its rows, read
 * the bitmap or QR text an ImageView holds, and seed a family member record in the stub server.
 */
package com.obletia.digestionpatient.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obletia.digestionpatient.stubserver.PatientServer;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Finding views in screens and dialogs, reading QR codes, family members on the server. */
final class Views {

    private Views() {
    }

    /** The views of that class in the tree, depth first. */
    static <V extends View> List<V> all(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        // The root is checked before its children, so find returns the root itself when it already
        // matches.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    static <V extends View> V find(View root, Class<V> type) {
        // Throws IndexOutOfBoundsException when nothing in the tree matches.
        return all(root, type).get(0);
    }

    /** Clicks the TextView showing exactly this text, then runs what it posted. */
    static void clickText(View root, String text) {
        for (TextView tv : all(root, TextView.class)) {
            // Only an exact match on the shown text counts, and the first match in depth-first
            // order wins.
            if (text.equals(tv.getText().toString())) {
                tv.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** The content of the dialog shown last. */
    static View dialog() {
        // This throws a NullPointerException if no dialog has been shown yet.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Clicks a view, then runs what it posted (ButterKnife turns its clicks back on by a post). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap bitmapOf(ImageView view) {
        // This throws ClassCastException when the drawable is not a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The text a QR code bitmap holds. */
    static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // getPixels fills ARGB ints row by row with a stride of w, which is the layout
        // RGBLuminanceSource takes.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    /** A family member of the patient, kept by the server as AddPatientInfoActivity would create it. */
    static Map<String, Object> addMember(PatientServer server, Object ownerId, String name, String sex) {
        // The member is created with an empty mobile, and ownerId ties it to the given patient.
        Map<String, Object> member = server.patients.create("");
        member.put("ownerId", ownerId);
        member.put("name", name);
        member.put("sex", sex);
        member.put("birthday", "1960-02-01");
        member.put("idcardNo", "110101196002011234");
        // Relation "1" is paired with relationName 父亲, the starting relation that tests read back.
        member.put("relation", "1");
        member.put("relationName", "父亲");
        return member;
    }

    /** The rows of a RecyclerView, laid out now. */
    static List<View> rows(RecyclerView list) {
        // A RecyclerView only creates child rows during layout, so it is measured and laid out at
        // a fixed 1080×1920 first. Only rows that fit in that area are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
