package com.obletia.digestionpatient.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.GastroscopyDetailBean;
import com.obletia.digestionpatient.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyScanActivityTest {

    /** The text a QR code bitmap holds. */
    static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The first view of that class in the tree, depth first. */
    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheOwnIdCardCodeWithTheHintAndEnlargesItOnATap() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "idcardNo", "11010119900307123X");
        MyScanActivity activity = Robolectric.buildActivity(MyScanActivity.class).setup().get();

        ImageView code = activity.findViewById(R.id.iv_pay_success_QrCode);
        assertEquals("11010119900307123X", decode(bitmapOf(code)));
        assertEquals("请到院后向护士出示该二维码", ((TextView) activity.findViewById(R.id.tv_show_hint)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_pay_success_countdown_tips).getVisibility());

        code.performClick();
        ImageView enlarged = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ImageView.class);
        assertSame(bitmapOf(code), bitmapOf(enlarged));
        enlarged.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withAGastroscopyBeanShowsItsPatientsCodeAndCheckTime() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "idcardNo", "11010119900307123X");
        GastroscopyDetailBean bean = new Gson().fromJson("{\"orderCheckTime\":\"2024-05-06 09:30\","
                + "\"patientInfo\":{\"idcardNo\":\"330102200001010021\"}}", GastroscopyDetailBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyScanActivity.class).putExtra("bean", bean);
        MyScanActivity activity = Robolectric.buildActivity(MyScanActivity.class, intent).setup().get();

        assertEquals("330102200001010021", decode(bitmapOf(activity.findViewById(R.id.iv_pay_success_QrCode))));
        TextView time = activity.findViewById(R.id.tv_pay_success_countdown_tips);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertTrue(time.getText().toString().contains("2024-05-06 09:30"));
    }
}
