/*
 * Checks that the scan screen draws the stored id card number as a QR code, decoding the bitmap
 * back with Views.decode. A tap opens a dialog showing the same Bitmap instance, and a tap on that
 * closes it. The profile's QR dialog is checked to show the same code under the user's name. When
 * a GastroscopyDetailBean extra is passed, the code comes from the bean's patient instead, and the
 * tips line shows the bean's check time.
 */
package com.obletia.digestionpatient.ui.activity;

import static com.obletia.digestionpatient.ui.activity.Views.bitmapOf;
import static com.obletia.digestionpatient.ui.activity.Views.click;
import static com.obletia.digestionpatient.ui.activity.Views.decode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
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

    @Test
    public void theOwnIdCardCodeShowsWithTheHintEnlargesOnATapAndInTheProfileDialog() throws Exception {
        // The stored number is read by both the scan screen and the profile dialog below.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "idcardNo", "11010119900307123X");
        MyScanActivity activity = Robolectric.buildActivity(MyScanActivity.class).setup().get();

        ImageView code = activity.findViewById(R.id.iv_pay_success_QrCode);
        assertEquals("11010119900307123X", decode(bitmapOf(code)));
        assertEquals("请到院后向护士出示该二维码", ((TextView) activity.findViewById(R.id.tv_show_hint)).getText().toString());
        // Without a bean the check-time tips line stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_pay_success_countdown_tips).getVisibility());

        click(code);
        // Takes the first ImageView in the dialog most recently shown.
        ImageView enlarged = Views.find(Views.dialog(), ImageView.class);
        // assertSame requires the very same Bitmap object, not just an equal image.
        assertSame(bitmapOf(code), bitmapOf(enlarged));
        enlarged.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the profile's QR dialog shows the same code under the name
        SpUtils.putString(RuntimeEnvironment.getApplication(), "name", "张三");
        // The comeFrom value 个人中心 is passed to open the user's own profile.
        Intent own = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class).putExtra("comeFrom", "个人中心");
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class, own).setup().get();
        click(profile.findViewById(R.id.ll_personal_QRcode));
        View dialog = Views.dialog();
        // The dialog title is the stored name followed by 的个人信息.
        assertEquals("张三的个人信息", Views.text(dialog, R.id.tv_perinfo_name));
        assertEquals("11010119900307123X", decode(bitmapOf(dialog.findViewById(R.id.iv_qrcode_pic))));
        click(dialog.findViewById(R.id.iv_cancle_pic));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withAGastroscopyBeanShowsItsPatientsCodeAndCheckTime() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "idcardNo", "11010119900307123X");
        // The bean is parsed from JSON holding only a check time and the patient's id card number.
        GastroscopyDetailBean bean = new Gson().fromJson("{\"orderCheckTime\":\"2024-05-06 09:30\","
                + "\"patientInfo\":{\"idcardNo\":\"330102200001010021\"}}", GastroscopyDetailBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyScanActivity.class).putExtra("bean", bean);
        MyScanActivity activity = Robolectric.buildActivity(MyScanActivity.class, intent).setup().get();

        // A stored number is also present, so decoding the bean's number shows that the bean takes
        // precedence.
        assertEquals("330102200001010021", decode(bitmapOf(activity.findViewById(R.id.iv_pay_success_QrCode))));
        TextView time = activity.findViewById(R.id.tv_pay_success_countdown_tips);
        assertEquals(View.VISIBLE, time.getVisibility());
        // The tips line contains the bean's check time, though it may hold other text as well.
        assertTrue(time.getText().toString().contains("2024-05-06 09:30"));
    }
}
