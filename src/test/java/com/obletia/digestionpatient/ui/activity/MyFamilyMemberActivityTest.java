/*
 * Tests the family-member list against a stub PatientServer whose owner patient is 张三 with sex
 * "1". In the normal mode rows show name, sex and age and a QR icon, and the create button opens
 * AddPatientInfoActivity for a result that triggers a reload. In picker mode, set by the isSelect
 * extra, the row with that id is marked, and a tap returns the tapped patient's name, id and sex
 * and finishes. The view helpers come from Views, and the main looper is drained on teardown so
 * posted work does not leak into the next test.
 */
package com.obletia.digestionpatient.ui.activity;

import static com.obletia.digestionpatient.ui.activity.Views.addMember;
import static com.obletia.digestionpatient.ui.activity.Views.click;
import static com.obletia.digestionpatient.ui.activity.Views.rows;
import static com.obletia.digestionpatient.ui.activity.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.obletia.digestionpatient.Await;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.stubserver.PatientServer;
import com.obletia.digestionpatient.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyFamilyMemberActivityTest {

    private PatientServer server;
    private Map<String, Object> patient;

    @Before
    public void setUp() throws Exception {
        server = PatientServer.start();
        patient = server.patients.create("13800138000");
        patient.put("name", "张三");
        patient.put("sex", "1");
        // Stored as patientAppId so the list loads this owner's members.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "patientAppId", (String) patient.get("id"));
    }

    @After
    public void tearDown() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    private MyFamilyMemberActivity open(Intent intent) {
        MyFamilyMemberActivity list = Robolectric.buildActivity(MyFamilyMemberActivity.class, intent).setup().get();
        // Waits until the server's answer has filled the adapter.
        Await.until(() -> ((RecyclerView) list.findViewById(R.id.rv_my_family_number)).getAdapter().getItemCount() > 0);
        return list;
    }

    private static List<View> rowsOf(Activity list) {
        return rows(list.findViewById(R.id.rv_my_family_number));
    }

    @Test
    public void membersLoadAndACreatedMemberAppearsOnReturn() {
        // addMember stores 王大 with sex "1" as a member of the owner.
        addMember(server, patient.get("id"), "王大", "1");
        MyFamilyMemberActivity list = open(new Intent(RuntimeEnvironment.getApplication(), MyFamilyMemberActivity.class)
                .putExtra("title", "亲情号"));
        View row = rowsOf(list).get(0);
        assertEquals("王大", text(row, R.id.tv_member_name));
        // Sex "1" shows as 男, followed by a full-width space and any whole number of years.
        assertTrue(text(row, R.id.tv_member_gender).matches("男　\\d+岁"));
        // The QR icon is shown in the normal mode.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_qrcode_pic).getVisibility());

        click(list.findViewById(R.id.btn_create_family_number));
        IntentForResult create = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AddPatientInfoActivity.class.getName(), create.intent.getComponent().getClassName());
        // The form is built from the started intent so it gets the extras the list sent.
        AddPatientInfoActivity add = Robolectric.buildActivity(AddPatientInfoActivity.class, create.intent).setup().get();
        ((EditText) add.findViewById(R.id.et_add_name)).setText("王小");
        ((RadioButton) add.findViewById(R.id.rb_add_female)).setChecked(true);
        ((EditText) add.findViewById(R.id.et_add_idcard)).setText("110101201001011248");
        // The id card typed above encodes the birth date 2010-01-01 in digits 7 to 14.
        click(add.findViewById(R.id.btn_add_submit));
        Await.until(add::isFinishing);
        // A successful submit finishes the form with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The result is delivered by hand; it makes the list reload, and the new member appears as
        // the second row.
        shadowOf(list).receiveResult(create.intent, Activity.RESULT_OK, null);
        Await.until(() -> rowsOf(list).size() == 2);
        assertEquals("王小", text(rowsOf(list).get(1), R.id.tv_member_name));
        // Born on 1 January, so the full years of age always equal the year difference, for
        // example 2030 − 2010 = 20.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 2010; // the id card's birth date: 2010-01-01
        assertEquals("女　" + age + "岁", text(rowsOf(list).get(1), R.id.tv_member_gender));
    }

    @Test
    public void pickerModeMarksTheSelectedRowAndReturnsTheTappedPatient() {
        Map<String, Object> father = addMember(server, patient.get("id"), "王大", "1");
        MyFamilyMemberActivity list = open(new Intent(RuntimeEnvironment.getApplication(), MyFamilyMemberActivity.class)
                .putExtra("title", "选择患者").putExtra("isSelect", (String) father.get("id")));
        List<View> rows = rowsOf(list);
        assertEquals(2, rows.size());
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.iv_member_select).getVisibility());
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.iv_member_select).getVisibility());
        // In picker mode the QR icon and the right arrow are hidden.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.iv_qrcode_pic).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.iv_right_pic).getVisibility());

        // Tapping the owner's row returns the owner, not the marked member.
        click(rows.get(0));
        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Name, id and sex are joined so a single assertion checks the whole result; sex comes
        // back as the stored "1".
        assertEquals("张三 " + patient.get("id") + " 1", result.getStringExtra("name") + " "
                + result.getStringExtra("id") + " " + result.getStringExtra("sex"));
    }
}
