/*
 * Shows MineFragment for a patient stored on a local PatientServer and waits until the fragment's
 * profile answer has been copied into SpUtils as name, birthday, mobile and city. It then clicks
 * three rows and checks which activity each one starts and with which extra. The server is started
 * inside the test and stopped in tearDown.
 */
package com.obletia.digestionpatient.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.obletia.digestionpatient.Await;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.stubserver.PatientServer;
import com.obletia.digestionpatient.ui.activity.MyFamilyMemberActivity;
import com.obletia.digestionpatient.ui.activity.MyScanActivity;
import com.obletia.digestionpatient.ui.activity.PersonalInfoActivity;
import com.obletia.digestionpatient.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private PatientServer server;

    @After
    public void tearDown() throws Exception {
        // Stops the server the test started, and also runs after a failed assertion.
        server.shutdown();
    }

    @Test
    public void storesTheOwnProfileAndItsRowsOpenProfileFamilyAndQrCode() throws Exception {
        server = PatientServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Object> patient = server.patients.create("13800138000");
        patient.put("name", "张三");
        patient.put("birthday", "1990-03-07");
        patient.put("city", "浙江省杭州市");
        // Storing the new record's id points the fragment at this patient and no other.
        SpUtils.putString(app, "patientAppId", (String) patient.get("id"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.getInstance()).commitNow();
        // Polls until the city is saved, which marks the answer as handled; the mobile checked
        // next is the number the record was created with.
        Await.until(() -> "浙江省杭州市".equals(SpUtils.getString(app, "city")));
        assertEquals("张三 1990-03-07 13800138000", SpUtils.getString(app, "name") + " "
                + SpUtils.getString(app, "birthday") + " " + SpUtils.getString(app, "mobile"));

        int[] rows = {R.id.tv_mine_personal_info, R.id.tv_mine_family, R.id.tv_mine_qrcode};
        String[] opened = {PersonalInfoActivity.class.getName() + " 个人中心", MyFamilyMemberActivity.class.getName() + " 亲情号",
                MyScanActivity.class.getName() + " null"};
        for (int i = 0; i < rows.length; i++) {
            host.findViewById(rows[i]).performClick();
            // Runs any work the click posted to the main looper before the started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(host).getNextStartedActivity();
            // Row 0 passes its origin as comeFrom and the other rows pass a title; the QR row
            // sends none, which is why null is expected.
            String extra = i == 0 ? intent.getStringExtra("comeFrom") : intent.getStringExtra("title");
            assertEquals(opened[i], intent.getComponent().getClassName() + " " + extra);
        }
    }
}
