/*
 * Drives the personal-info screen under Robolectric against a stub patient server that each test
 * starts fresh. The own profile is seeded through SpUtils and opened with comeFrom "个人中心". A
 * family member is passed as a serialized ProfileBean with comeFrom "亲情号". Each test taps views
 * through the Views helpers and reads the dialog shown last. It then checks both the screen and
 * what the server recorded as requests or wrote into its live patient maps. Results arrive
 * asynchronously, so waits on toasts and server state go through Await.until rather than plain
 * assertions.
 */
package com.obletia.digestionpatient.ui.activity;

import static com.obletia.digestionpatient.ui.activity.Views.addMember;
import static com.obletia.digestionpatient.ui.activity.Views.bitmapOf;
import static com.obletia.digestionpatient.ui.activity.Views.click;
import static com.obletia.digestionpatient.ui.activity.Views.clickText;
import static com.obletia.digestionpatient.ui.activity.Views.dialog;
import static com.obletia.digestionpatient.ui.activity.Views.rows;
import static com.obletia.digestionpatient.ui.activity.Views.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.allen.library.SuperTextView;
import com.google.gson.Gson;
import com.obletia.digestionpatient.Await;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.PersonalInfoBean;
import com.obletia.digestionpatient.stubserver.PatientServer;
import com.obletia.digestionpatient.stubserver.Request;
import com.obletia.digestionpatient.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    /**
     * The same number is given to the server patient and to the stored own profile, so later
     * checks compare both the tel field and the server record against it.
     */
    private static final String MOBILE = "13800138000";
    private PatientServer server;
    /**
     * This is the server's live record for the patient: edits the server accepts are written into
     * this map, so tests read results such as city and mobile straight from it.
     */
    private Map<String, Object> patient;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The TestScheduler is never advanced, so no countdown tick ever fires.
        // RxJavaPlugins.reset in tearDown restores the default handlers for the next test.
        RxJavaPlugins.setComputationSchedulerHandler(s -> new TestScheduler()); // the code countdown stands still
        server = PatientServer.start();
        app = RuntimeEnvironment.getApplication();
        patient = server.patients.create(MOBILE);
        // Storing the server patient's id as patientAppId makes the activity's requests name this
        // patient, which the avatar test checks on the upload.
        SpUtils.putString(app, "patientAppId", (String) patient.get("id"));
    }

    @After
    public void tearDown() throws Exception {
        // Idling first lets work posted by the last click run while the server still answers,
        // before it is shut down.
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
        RxJavaPlugins.reset();
    }

    /** Own profile (comeFrom "个人中心") or, with a member, the family one ("亲情号"). */
    private PersonalInfoActivity open(Map<String, Object> member) {
        Bundle extras = new Bundle();
        extras.putString("comeFrom", member == null ? "个人中心" : "亲情号");
        if (member != null) {
            // Round-tripping the server map through Gson turns it into the ProfileBean the
            // activity reads from the "infoBean" extra. Gson drops map keys the bean has no field
            // for.
            extras.putSerializable("infoBean", new Gson().fromJson(new Gson().toJson(member), PersonalInfoBean.ProfileBean.class));
        }
        Intent intent = new Intent(app, PersonalInfoActivity.class).putExtras(extras);
        // setup() takes the activity through create, start and resume, so the returned screen has
        // already bound its extras and stored values.
        return Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
    }

    /** Stores the own profile as the app keeps it. */
    private void store(String name, String idCard, String birthday, String city) {
        // Sex "1" is what the first test expects to see shown as 男.
        String[][] values = {{"name", name}, {"idcardNo", idCard}, {"birthday", birthday}, {"city", city}, {"sex", "1"}, {"mobile", MOBILE}};
        for (String[] v : values) {
            SpUtils.putString(app, v[0], v[1]);
        }
    }

    private static String right(Activity activity, int id) {
        return ((SuperTextView) activity.findViewById(id)).getRightString();
    }

    private static void awaitToast(String text) {
        // This polls until the latest toast matches exactly. A toast with the same text left from
        // an earlier step satisfies it at once, which is why the avatar test resets toasts between
        // uploads.
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void ownProfileShowsTheStoredFieldsAndSubmitsThePickedOnes() {
        store("张三", "11010119900307123x", "1990-03-07", "北京市北京市");
        PersonalInfoActivity a = open(null);
        assertEquals("张三 11010119900307123x", text(a.getWindow().getDecorView(), R.id.et_personal_name) + " "
                + text(a.getWindow().getDecorView(), R.id.tv_personal_id));
        assertEquals("1990-03-07 北京市北京市 男 " + MOBILE, right(a, R.id.tv_personal_birthday) + " "
                + right(a, R.id.tv_personal_city) + " " + right(a, R.id.tv_personal_gender) + " " + right(a, R.id.tv_personal_tel));
        assertEquals(View.GONE, a.findViewById(R.id.ll_personal_relationship).getVisibility());

        click(a.findViewById(R.id.tv_personal_gender));
        clickText(dialog(), "女");
        click(a.findViewById(R.id.tv_personal_birthday));
        // DatePicker months are zero-based, so month 5 is June and the field then reads
        // 1985-06-20.
        Views.find(dialog(), DatePicker.class).updateDate(1985, 5, 20);
        clickText(dialog(), "确定");
        // The birthday dialog is kept so the wait below can tell when the city picker has become
        // the latest dialog.
        Dialog birthdayPicker = ShadowDialog.getLatestDialog();
        click(a.findViewById(R.id.tv_personal_city));
        Await.until(() -> ShadowDialog.getLatestDialog() != birthdayPicker);
        // The city picker shows one ListView per level. Clicking position 1 in the first and then
        // the second level selects the pair the assertion expects, 广东省深圳市.
        List<ListView> levels = Views.all(dialog(), ListView.class);
        levels.get(0).performItemClick(null, 1, 1);
        levels.get(1).performItemClick(null, 1, 1);
        clickText(dialog(), "确定");
        assertEquals("女 1985-06-20 广东省深圳市", right(a, R.id.tv_personal_gender) + " "
                + right(a, R.id.tv_personal_birthday) + " " + right(a, R.id.tv_personal_city));

        click(a.findViewById(R.id.btn_mine_done));
        awaitToast("修改成功");
        Request sent = server.last("POST", "patient/profile");
        // Sex 女 goes out as "2". The ID card is sent with its trailing x uppercased, although it
        // was stored in lowercase.
        assertEquals("张三 2 1985-06-20 广东省深圳市 11010119900307123X", sent.param("name") + " " + sent.param("sex")
                + " " + sent.param("birthday") + " " + sent.param("city") + " " + sent.param("idcardNo"));
        // The server wrote the new city into the live patient map.
        assertEquals("广东省深圳市", patient.get("city"));
    }

    @Test
    public void anEmptyNameGenderBirthdayOrIdCardIsRefusedInTurnAndNothingIsSent() {
        PersonalInfoActivity a = open(null);
        View done = a.findViewById(R.id.btn_mine_done);
        click(done);
        assertEquals("请输入姓名", toast());
        ((EditText) a.findViewById(R.id.et_personal_name)).setText("张三");
        click(done);
        assertEquals("请选择性别", toast());
        click(a.findViewById(R.id.tv_personal_gender));
        clickText(dialog(), "男");
        click(done);
        assertEquals("请选择出生日期", toast());
        click(a.findViewById(R.id.tv_personal_birthday));
        // Confirming without moving the picker takes its default date, 1990-01-01.
        clickText(dialog(), "确定");
        assertEquals("1990-01-01", right(a, R.id.tv_personal_birthday));
        click(done);
        assertEquals("请输入身份证号", toast());
        // Null here means no profile POST ever reached the server, not even after the last
        // refusal.
        assertNull(server.last("POST", "patient/profile"));
    }

    @Test
    public void aFamilyMembersRelationAndPhoneAreEditedAndTheListReloadsOnReturn() {
        // addMember starts the member with relation "1", shown as 父亲, which the detail screen must
        // display on opening.
        Map<String, Object> father = addMember(server, patient.get("id"), "王大", "1");
        Intent listIntent = new Intent(app, MyFamilyMemberActivity.class).putExtra("title", "亲情号");
        MyFamilyMemberActivity list = Robolectric.buildActivity(MyFamilyMemberActivity.class, listIntent).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_my_family_number);
        Await.until(() -> rv.getAdapter().getItemCount() == 1);
        click(rows(rv).get(0));
        // The list starts the detail screen for a result. Building the activity from that same
        // intent gives it exactly the extras the list put in.
        IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        PersonalInfoActivity a = Robolectric.buildActivity(PersonalInfoActivity.class, opened.intent).setup().get();
        assertEquals("王大 父亲", text(a.getWindow().getDecorView(), R.id.et_personal_name) + " "
                + text(a.getWindow().getDecorView(), R.id.et_personal_relationship));

        // The relationship row is tapped twice, picking position 2 (配偶) both times. The first tap
        // loads the relation dictionary, and the single dict/relation request below shows that the
        // second tap reuses it.
        for (int tap = 0; tap < 2; tap++) {
            click(a.findViewById(R.id.ll_personal_relationship));
            // The relation dialog only gets its ListView once the dictionary has arrived, so the
            // wait covers the first tap's request.
            Await.until(() -> !Views.all(dialog(), ListView.class).isEmpty());
            Views.find(dialog(), ListView.class).performItemClick(null, 2, 2);
        }
        assertEquals("配偶", text(a.getWindow().getDecorView(), R.id.et_personal_relationship));
        assertEquals(1, server.requests.stream().filter(r -> r.path.equals("dict/relation")).count());

        EditText tel = a.findViewById(R.id.et_personal_tel);
        tel.setText("12345");
        click(a.findViewById(R.id.btn_mine_done));
        // Five digits fail the phone check on the device, so no family edit request is recorded.
        assertEquals("请输入正确的手机号", toast());
        assertNull(server.last("POST", "patient/family/edit"));
        tel.setText("13900001111");
        ((EditText) a.findViewById(R.id.et_personal_name)).setText("王老大");
        click(a.findViewById(R.id.btn_mine_done));
        awaitToast("修改成功");
        // The server applied the new name, relation name and phone to the member's live map.
        assertEquals("王老大 配偶 13900001111", father.get("name") + " " + father.get("relationName") + " " + father.get("mobile"));

        a.finish();
        // Finishing after a successful edit sets RESULT_OK for the list screen.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Handing the result back makes the list reload. The row then shows the new name while the
        // count stays at one, so the reload replaces the rows rather than appending to them.
        shadowOf(list).receiveResult(opened.intent, Activity.RESULT_OK, null);
        Await.until(() -> "王老大".equals(text(rows(rv).get(0), R.id.tv_member_name)));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    /** Robolectric's legacy graphics cannot decode a file through ImageDecoder: show it through BitmapFactory. */
    @Implements(ImageView.class)
    public static class FileUriImageView extends ShadowView {
        @RealObject
        private ImageView real;

        @Implementation
        protected void setImageURI(Uri uri) {
            // Decoding the URI's path as a local file means the activity hands the ImageView a
            // file URI, not the content URI that was picked.
            real.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        }
    }

    /** Picks the image in the system picker the activity opened. */
    private void pick(Activity activity, String name, byte[] image) {
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The picker must be started with ACTION_PICK and request code 188, or the result below
        // would not reach the handler.
        assertEquals(Intent.ACTION_PICK + " 188", picker.intent.getAction() + " " + picker.requestCode);
        Uri uri = Uri.parse("content://media/external/images/media/" + name);
        // The content URI is made up. Registering a stream for it lets the content resolver serve
        // the activity exactly these image bytes.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        // A RESULT_OK reply whose data is the URI stands in for the gallery returning the picked
        // image.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    @Config(shadows = FileUriImageView.class)
    public void aPickedAvatarIsUploadedForThePatientOrTheMemberAndShown() throws Exception {
        // Granting the storage and camera permissions up front lets the avatar tap go straight to
        // the picker without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The 40×30 PNG's width is checked again once the avatar is shown.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] image = png.toByteArray();
        PersonalInfoActivity a = open(null);
        click(a.findViewById(R.id.ll_personal_avatar));
        pick(a, "7", image);
        awaitToast("头像上传成功");
        Request sent = server.last("POST", "patient/avatar");
        assertEquals(patient.get("id"), sent.param("patientAppId"));
        // The uploaded part must match the picked bytes exactly, so the image goes out without
        // being re-encoded.
        assertArrayEquals(image, sent.parts.get("avatar"));
        assertEquals(40, bitmapOf(a.findViewById(R.id.iv_personal_avatar)).getWidth());
        // No file is left in the app's external Pictures directory after the upload.
        assertEquals(0, app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles().length);

        Map<String, Object> member = addMember(server, patient.get("id"), "王大", "1");
        PersonalInfoActivity m = open(member);
        click(m.findViewById(R.id.ll_personal_avatar));
        // Without this reset, the first upload's success toast would satisfy the wait below before
        // the member upload finishes.
        ShadowToast.reset();
        pick(m, "8", image);
        awaitToast("头像上传成功");
        // A member's avatar goes to the family endpoint, keyed by familyId instead of
        // patientAppId.
        assertEquals(member.get("id"), server.last("POST", "patient/family/avatar").param("familyId"));
        m.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
    }

    @Test
    public void changePhoneRefusesABadNumberOrCodeAndTheRightCodeShowsTheNewNumber() {
        // The stored city is empty here, so only the phone flow is under test.
        store("张三", "11010119900307123X", "1990-03-07", "");
        PersonalInfoActivity a = open(null);
        click(a.findViewById(R.id.tv_personal_tel));
        View d = dialog();
        EditText phone = d.findViewById(R.id.et_verify_phone);
        EditText code = d.findViewById(R.id.et_verify_code);
        phone.setText("1391111");
        // Seven digits are refused on the device, so no SMS request is sent.
        click(d.findViewById(R.id.tv_verify_code));
        assertEquals("请输入正确的手机号", toast());
        assertNull(server.last("POST", "sms/send"));

        phone.setText("13911112222");
        click(d.findViewById(R.id.tv_verify_code));
        awaitToast("验证码已发送到您手机");
        String sms = server.patients.smsCode("13911112222");
        // This picks a code that is surely wrong: "0000" unless the server sent "0000", in which
        // case "1111".
        code.setText("0000".equals(sms) ? "1111" : "0000");
        click(d.findViewById(R.id.tv_verify_submit));
        Await.until(() -> d.findViewById(R.id.ll_verify_fail).getVisibility() == View.VISIBLE);
        assertEquals("验证码错误", text(d, R.id.tv_verify_fail));
        // A wrong code hides the input panel and shows the failure panel instead.
        assertEquals(View.GONE, d.findViewById(R.id.ll_verify).getVisibility());
        click(d.findViewById(R.id.tv_verify_again));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_verify).getVisibility());
        // Retrying brings back the input panel with both fields cleared and the code button at its
        // initial label. The label is unchanged only because the countdown scheduler never ticks.
        assertEquals("||获取验证码", text(d, R.id.et_verify_phone) + "|" + text(d, R.id.et_verify_code) + "|" + text(d, R.id.tv_verify_code));
        // The failed attempt left the server's mobile unchanged.
        assertEquals(MOBILE, patient.get("mobile"));

        // The number is typed again because the retry cleared the field.
        phone.setText("13911112222");
        code.setText(sms);
        click(d.findViewById(R.id.tv_verify_submit));
        awaitToast("手机号修改成功!");
        assertEquals("13911112222", right(a, R.id.tv_personal_tel));
        assertEquals("13911112222", patient.get("mobile"));
        // A successful change closes the verify dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
