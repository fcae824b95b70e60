/*
 * Drives the login screen against a stub PatientServer, with RxJava's computation scheduler
 * replaced by a TestScheduler so that countdowns and tap throttling move only when pass() advances
 * the clock. requestCode() types a number, taps confirm and waits for the code request to come
 * back, and enterCode() submits a code and waits for the progress dialog to close. The tests cover
 * the resend countdown and a failed send, a wrong code, and a first login that routes through the
 * profile form before a later direct login. The last test covers the two links in the info text.
 */
package com.obletia.digestionpatient.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Eleven digits; requestCode() first types the ten-digit prefix to show that confirm stays
     * disabled until the number is complete.
     */
    private static final String MOBILE = "13800138000";
    private PatientServer server;
    /**
     * A single clock is shared by every computation-scheduler task in a test; its time never moves
     * on its own.
     */
    private final TestScheduler clock = new TestScheduler();
    private LoginActivity activity;
    private EditText input;
    private Button confirm;
    private Button countDown;

    @Before
    public void setUp() throws Exception {
        // the buttons drop taps within 2 s (throttleFirst on the computation scheduler)
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        server = PatientServer.start();
        // The handler is installed above, before this build, so schedulers the activity obtains
        // during setup already run on the clock.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        input = activity.findViewById(R.id.et_input_phone_number);
        confirm = activity.findViewById(R.id.btn_login_confirm);
        countDown = activity.findViewById(R.id.btn_login_count_down);
    }

    @After
    public void tearDown() throws Exception {
        // ButterKnife turns its clicks back on through a post: run it, or later tests' clicks are lost
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
        // Removes the scheduler handler so later test classes get the real computation scheduler
        // again.
        RxJavaPlugins.reset();
    }

    /** Lets seconds pass for the countdown and the 2 s tap guard (both on the computation scheduler). */
    private void pass(int seconds) {
        // Advancing the clock runs the due timer work; idling the main looper then runs whatever
        // that work posted to the UI thread. pass(0) only drains the looper.
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(Button button) {
        // Waiting 3 s clears the 2 s tap guard so every tap is accepted, but it also moves any
        // running countdown down by 3 s.
        pass(3);
        button.performClick();
    }

    private void requestCode() {
        input.setText("1380013800");
        assertFalse(confirm.isEnabled());
        input.setText(MOBILE);
        assertTrue(confirm.isEnabled());
        tap(confirm);
        // The confirm button's text switches to 登录 once the server has answered the code request.
        Await.until(() -> "登录".contentEquals(confirm.getText()));
        pass(0);
    }

    private void enterCode(String code) {
        // The same field is reused for the code after requestCode(), which clears it and changes
        // its hint.
        input.setText(code);
        tap(confirm);
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the login answer is handled
    }

    @Test
    public void aValidNumberGetsACodeAndTheCountdownGuardsTheResend() {
        requestCode();
        assertEquals("请输入验证码", input.getHint().toString());
        assertEquals("", input.getText().toString());
        // The countdown starts at 60 s as soon as the code is sent.
        assertEquals("60s", countDown.getText().toString());

        tap(countDown); // still counting: nothing is sent
        // 57 is the 60 s start minus the 3 s that tap() passed before clicking.
        assertEquals("57s", countDown.getText().toString());
        assertEquals(1, server.requests.size());

        // The remaining 57 s bring the countdown to zero, so the button shows its request text
        // again.
        pass(57);
        assertEquals("获取验证码", countDown.getText().toString());
        tap(countDown);
        // The second answer arrives on another thread and is posted to the main looper, so each
        // poll drains the looper before it reads the text.
        Await.until(() -> {
            pass(0);
            return "60s".contentEquals(countDown.getText());
        });
        // Exactly two sends reach the server: the first request and the one after the countdown
        // ended.
        assertEquals(2, server.requests.size());
    }

    @Test
    public void aFailedSendCanBeRetried() throws Exception {
        requestCode();
        pass(60);
        // With the server down, the resend fails and the countdown button offers a retry instead
        // of counting.
        server.shutdown();
        tap(countDown);
        Await.until(() -> "请重试".contentEquals(countDown.getText()));

        server = PatientServer.start();
        tap(countDown);
        // The server restarted above has a new store, so a stored code shows the retry reached it.
        Await.until(() -> server.patients.smsCode(MOBILE) != null);
    }

    @Test
    public void aWrongCodeDoesNotLogIn() {
        requestCode();
        // Picks a code that cannot match: if the stored code is 0000, 1111 is sent, otherwise
        // 0000.
        enterCode("0000".equals(server.patients.smsCode(MOBILE)) ? "1111" : "0000");
        // A rejected code leaves the login flag unset and keeps the login screen open.
        assertFalse(SpUtils.getBoolean(activity, "is_login"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aFirstLoginCompletesTheProfileThenALaterLoginIsDirect() {
        requestCode();
        enterCode(server.patients.smsCode(MOBILE));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddPatientInfoActivity.class.getName(), next.getComponent().getClassName());
        // A first login must complete the profile, without a back button, before the login flag is
        // set.
        assertFalse(next.getBooleanExtra("canBack", true));
        assertFalse(SpUtils.getBoolean(activity, "is_login"));

        AddPatientInfoActivity add = Robolectric.buildActivity(AddPatientInfoActivity.class, next).setup().get();
        ((EditText) add.findViewById(R.id.et_add_name)).setText("张三");
        add.findViewById(R.id.rb_add_male).performClick();
        ((EditText) add.findViewById(R.id.et_add_idcard)).setText("11010519491231002x");
        // The id card was typed ending in a lower-case x; the stored value checked below ends in
        // an upper-case X, so it is upper-cased before it is saved.
        add.findViewById(R.id.btn_add_submit).performClick();
        Await.until(() -> SpUtils.getBoolean(activity, "is_login"));
        String id = SpUtils.getString(activity, "patientAppId");
        assertEquals("张三", server.patients.get(id).get("name"));
        assertEquals("11010519491231002X", SpUtils.getString(activity, "idcardNo"));
        // Submitting the profile finishes both the form and the login screen behind it.
        assertTrue(activity.isFinishing() && add.isFinishing());

        // the profile is filled now: the next login is done at once
        SpUtils.putBoolean(activity, "is_login", false);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The fields are repointed because requestCode() and enterCode() act on the current
        // screen's views.
        activity = again;
        input = again.findViewById(R.id.et_input_phone_number);
        confirm = again.findViewById(R.id.btn_login_confirm);
        countDown = again.findViewById(R.id.btn_login_count_down);
        requestCode();
        enterCode(server.patients.smsCode(MOBILE));
        Await.until(() -> SpUtils.getBoolean(again, "is_login"));
        assertEquals(id, SpUtils.getString(again, "patientAppId"));
        assertTrue(again.isFinishing());
        // The same patient id comes back, and no profile screen is started this time.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** A finger's tap on the character at the offset. */
    private static void tapAt(TextView info, int offset) {
        // The tap lands 1 px right of the character's leading edge, at half the first line's
        // bottom, both offset by the view's total padding.
        float x = info.getTotalPaddingLeft() + info.getLayout().getPrimaryHorizontal(offset) + 1;
        float y = info.getTotalPaddingTop() + info.getLayout().getLineBottom(0) / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the same point make a click; the event time of 0 is fine because
            // no timeout is involved.
            info.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        // Runs click handling that was posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a real text layout, so a tap finds its character
    public void theTermsOpenTheWebViewerAndTheInfoTextTheNoCodeHelp() {
        TextView info = activity.findViewById(R.id.tv_info);
        // Two characters from the end falls inside the final link text.
        tapAt(info, info.length() - 2); // on 服务条款
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("serviceTerms.html"));
        assertNull(shadowOf(activity).getNextStartedActivity()); // the terms alone: the start cancels the pending click

        // Offset 2 lies in the link near the start of the text, which opens the no-code help
        // screen.
        tapAt(info, 2);
        assertEquals(NoAuthCodeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
