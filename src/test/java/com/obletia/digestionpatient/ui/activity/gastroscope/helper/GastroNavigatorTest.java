/*
 * Drives the gastroscopy routing through the real visit list and home fragments against an
 * in-process stub server. Each test seeds checks with a status and a type, hosts a fragment in a
 * bare FragmentActivity, and waits until its list or card has loaded. It then taps rows and
 * inspects the Intent that Robolectric records as started. Some statuses start a screen during the
 * click itself, so tap sees it; others start it only after a further server answer, so
 * awaitStarted picks it up. GastroNavigator's static lastOpenTime carries over between taps and
 * between tests, so the timing test sets it by reflection.
 */
package com.obletia.digestionpatient.ui.activity.gastroscope.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obletia.digestionpatient.Await;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.GastroscopyDetailBean;
import com.obletia.digestionpatient.bean.InquiryRecordBean;
import com.obletia.digestionpatient.stubserver.GastroRoutes;
import com.obletia.digestionpatient.stubserver.PatientServer;
import com.obletia.digestionpatient.ui.activity.AppointmentNoticeActivity;
import com.obletia.digestionpatient.ui.activity.CommentHospitalActivity;
import com.obletia.digestionpatient.ui.activity.WebActivity;
import com.obletia.digestionpatient.ui.activity.gastroscope.GastroAppoiStep3DetailActivity;
import com.obletia.digestionpatient.ui.activity.gastroscope.GastroDetailActivity;
import com.obletia.digestionpatient.ui.activity.gastroscope.prepare.GastroOverActivity;
import com.obletia.digestionpatient.ui.activity.gastroscope.prepare.GastroReadyActivity;
import com.obletia.digestionpatient.ui.activity.reservation.ReservationActivity;
import com.obletia.digestionpatient.ui.activity.reservation.WarmHintActivity;
import com.obletia.digestionpatient.ui.fragment.MainFragment;
import com.obletia.digestionpatient.ui.fragment.VisitFragment;
import com.obletia.digestionpatient.utils.SpUtils;

import net.idik.lib.slimadapter.SlimAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GastroNavigatorTest {

    /**
     * Started fresh in every setUp and shut down in tearDown, so seeded checks never leak between
     * tests.
     */
    private PatientServer server;
    /**
     * The server's gastroscopy routes; add seeds records here, and the returned maps stay live, so
     * later puts change what the server answers.
     */
    private GastroRoutes checks;
    private String patientId;
    /**
     * The activity from the most recent show call; tap and awaitStarted read started intents from
     * it, so they only see screens started from the latest shown fragment.
     */
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        server = PatientServer.start();
        checks = server.gastro;
        // Every check the test adds belongs to this patient, and the name set on the returned map
        // is the one later asserted in intents, beans and rendered screens.
        Map<String, Object> p = server.patients.create("13800000002");
        p.put("name", "王五");
        patientId = (String) p.get("id");
        // Stored before any fragment is shown, because show triggers the first load as the
        // fragment resumes.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "patientAppId", patientId);
    }

    @After
    public void tearDown() throws Exception {
        // Runs work still queued on the main looper, such as callbacks from the last request,
        // before the server goes away.
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    /**
     * Returns the server's own record, so a test can put fields like identifier, reportPage or
     * status on it after seeding.
     */
    private Map<String, Object> add(String status, String type) {
        return checks.add(patientId, status, type);
    }

    /** Shows the fragment as the app's tab does; it asks the server when it resumes. */
    private View show(Fragment fragment, BooleanSupplier loaded) {
        // setup() takes the activity to resumed, and commitNow attaches the fragment
        // synchronously, so its view exists and its resume-time load has begun before the wait.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Polls the caller's condition, so the returned view already reflects the server's answer.
        Await.until(loaded);
        return fragment.getView();
    }

    private View showVisitList() {
        VisitFragment fragment = VisitFragment.getInstance();
        // Ready once the gastroscopy RecyclerView has at least one item, so every caller seeds
        // checks before showing the list.
        return show(fragment, () -> fragment.getView() != null && ((RecyclerView) fragment.getView()
                .findViewById(R.id.rv_visit_gastro)).getAdapter().getItemCount() > 0);
    }

    /** The check's row of the visit list, laid out. */
    private static View row(View list, Object gastroscopyId) {
        RecyclerView rv = list.findViewById(R.id.rv_visit_gastro);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        SlimAdapter adapter = (SlimAdapter) rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Matches with equals against the id from the seeded map, so callers pass that map
            // value unchanged.
            if (((InquiryRecordBean) adapter.getItem(i)).getGastroscopyId().equals(gastroscopyId)) {
                return rv.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row for " + gastroscopyId);
    }

    /** Taps the check's row and returns the screen it opened at once (null: none). */
    private Intent tap(View list, Object gastroscopyId) {
        // The click listener runs synchronously. getNextStartedActivity removes and returns the
        // oldest recorded start, so each call consumes one intent, and a status that waits on the
        // server yields null here.
        row(list, gastroscopyId).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    private Intent awaitStarted() {
        // A one-element array lets the lambda keep the intent it pops; polling again after the
        // wait would return null, because the first call already consumed it.
        Intent[] started = new Intent[1];
        Await.until(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Only the target class is compared; callers assert the extras themselves.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void visitListOpensTheScreenOfEachStatus() {
        // Statuses 1 and 11 go to the notice screen, 2 and 22 to the warm hint, each status in
        // details to the detail screen, and 8 to nothing at all.
        Map<String, Object> notice = add("1", "无痛胃镜");
        Map<String, Object> unpaid = add("11", "肠镜");
        Map<String, Object> quick = add("2", "无痛胃镜");
        quick.put("identifier", "快速预约");
        Map<String, Object> review = add("22", "肠镜");
        Map<String, Object> unknown = add("8", "肠镜");
        // Each pair is a seeded status and the title the detail screen should receive. All use one
        // type, so only the status decides the title.
        String[][] details = {{"5", "检查详情"}, {"9", "检查详情"}, {"21", "预约已驳回"}, {"23", "已爽约"},
                {"31", "未到检"}, {"0", "预约已取消"}};
        Object[] detailIds = new Object[details.length];
        for (int i = 0; i < details.length; i++) {
            detailIds[i] = add(details[i][0], "无痛胃镜").get("gastroscopyId");
        }
        View list = showVisitList();
        // Status "1" renders in the row with the unpaid label, alongside the type text.
        View noticeRow = row(list, notice.get("gastroscopyId"));
        assertEquals("无痛胃镜", ((TextView) noticeRow.findViewById(R.id.tv_visit_gastro_type)).getText().toString());
        assertEquals("待支付", ((TextView) noticeRow.findViewById(R.id.tv_visit_gastro_status)).getText().toString());

        Intent intent = tap(list, notice.get("gastroscopyId"));
        assertOpens(AppointmentNoticeActivity.class, intent);
        // Status arrives as an int while fee, patient and appointment arrive as strings. The test
        // sets neither fee nor appointment, so those come from the record add stores.
        assertEquals(1, intent.getIntExtra("status", -1));
        assertEquals("100", intent.getStringExtra("totalFee"));
        assertEquals("王五", intent.getStringExtra("patient"));
        assertEquals("2024-05-20", intent.getStringExtra("appointment"));
        // The notice screen is built from the very intent the row produced, proving the extras are
        // enough to render its info text.
        TextView shown = Robolectric.buildActivity(AppointmentNoticeActivity.class, intent).setup().get()
                .findViewById(R.id.tv_info_page);
        assertTrue(shown.getText().toString().startsWith("检查类型：无痛胃镜\n就诊人：王五"));
        intent = tap(list, unpaid.get("gastroscopyId"));
        assertOpens(AppointmentNoticeActivity.class, intent);
        // For status 11 the type travels under the key spelled "appoimentType", exactly as read
        // here.
        assertEquals("肠镜", intent.getStringExtra("appoimentType"));

        intent = tap(list, quick.get("gastroscopyId"));
        assertOpens(WarmHintActivity.class, intent);
        // With identifier set, the warm hint gets a marker extra whose key and value are both
        // "QuicklyOrderActivity"; status 22 without an identifier gets none.
        assertEquals("QuicklyOrderActivity", intent.getStringExtra("QuicklyOrderActivity"));
        intent = tap(list, review.get("gastroscopyId"));
        assertOpens(WarmHintActivity.class, intent);
        assertFalse(intent.hasExtra("QuicklyOrderActivity"));

        for (int i = 0; i < details.length; i++) {
            intent = tap(list, detailIds[i]);
            assertOpens(GastroDetailActivity.class, intent);
            assertEquals(details[i][1], intent.getStringExtra("title"));
            assertEquals(Integer.parseInt(details[i][0]), intent.getIntExtra("status", -1));
            assertEquals(detailIds[i], intent.getStringExtra("gastroscopyId"));
        }

        // An unmapped status starts nothing synchronously, so tap returns null.
        assertNull(tap(list, unknown.get("gastroscopyId")));
    }

    @Test
    public void preparingAndReportStatusesOpenWhatTheCheckNeeds() {
        // The medicine name and a non-null biBowelGson are what let the bowel check at status 3
        // carry a preparation to the ready page.
        Map<String, Object> ready = add("3", "肠镜");
        ready.put("medicineName", "复方聚乙二醇电解质散");
        ready.put("biBowelGson", "{}");
        Map<String, Object> noMedicine = add("6", "肠镜");
        Map<String, Object> stomachReady = add("6", "无痛胃镜");
        Map<String, Object> bowelReport = add("7", "肠镜");
        bowelReport.put("reportPage", "http://127.0.0.1/report/bowel.html");
        Map<String, Object> stomachReport = add("7", "无痛胃镜");
        stomachReport.put("reportPage", "http://127.0.0.1/report/stomach.html");
        View list = showVisitList();

        // 3 and 6 ask for the detail first: with a medicine the ready page gets the preparation
        assertNull(tap(list, ready.get("gastroscopyId")));
        // The start comes after the detail answer, so the test waits for it instead of reading it
        // right after the click.
        Intent intent = awaitStarted();
        assertOpens(GastroReadyActivity.class, intent);
        assertEquals("复方聚乙二醇电解质散", intent.getStringExtra("medicineName"));
        assertTrue(intent.getSerializableExtra("preparationBean") != null);
        TextView shown = Robolectric.buildActivity(GastroReadyActivity.class, intent).setup().get()
                .findViewById(R.id.tv_info_page);
        assertTrue(shown.getText().toString().startsWith("就诊人：王五\n检查类型：肠镜"));
        // a bowel check without a medicine only says so; a stomach one opens without preparation
        tap(list, noMedicine.get("gastroscopyId"));
        // The toast also follows the detail answer, so the test waits for its text; afterwards no
        // screen has been started.
        Await.until(() -> "医院暂未开具肠道准备药物，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(host).getNextStartedActivity());
        tap(list, stomachReady.get("gastroscopyId"));
        intent = awaitStarted();
        assertOpens(GastroReadyActivity.class, intent);
        // A stomach check at status 6 opens the ready page with no preparation extra.
        assertFalse(intent.hasExtra("preparationBean"));
        shown = Robolectric.buildActivity(GastroReadyActivity.class, intent).setup().get().findViewById(R.id.tv_info_page);
        assertFalse(shown.getText().toString(), shown.getText().toString().contains("null")); // no medicine: no line

        // 7 with a report link: bowel reports open the over page, stomach reports the web page
        intent = tap(list, bowelReport.get("gastroscopyId"));
        assertOpens(GastroOverActivity.class, intent);
        // The over page gets the whole detail bean, including patient info and the seeded report
        // link.
        GastroscopyDetailBean bean = (GastroscopyDetailBean) intent.getSerializableExtra("bean");
        assertEquals("王五", bean.getPatientInfo().getName());
        assertEquals("http://127.0.0.1/report/bowel.html", bean.getGasReportUrlStr());
        intent = tap(list, stomachReport.get("gastroscopyId"));
        assertOpens(WebActivity.class, intent);
        assertEquals("http://127.0.0.1/report/stomach.html", intent.getStringExtra("url"));
        // From the visit list the web page opens with sharing and without printHint, unlike the
        // home card in the last test.
        assertTrue(intent.getBooleanExtra("share", false));
        assertFalse(intent.hasExtra("printHint"));
    }

    @Test
    public void generatingReportWaitsSevenSecondsAndArchivedChecksGoToTheirTreatment() throws Exception {
        // the guard's last accepted tap is process-wide: start with none, later step past the 7 s
        Field last = GastroNavigator.class.getDeclaredField("lastOpenTime");
        // The field is private and static, so access must be opened, and setLong takes null as its
        // receiver.
        last.setAccessible(true);
        // Zero puts the last accepted tap far in the past, so the first tap here is accepted.
        last.setLong(null, 0);
        Map<String, Object> generating = add("4", "无痛胃镜");
        Map<String, Object> archived = add("4", "肠镜");
        // At the same status 4, archived plus a treatmentId sends the second check to a
        // reservation instead of the report page.
        archived.put("archived", true);
        archived.put("treatmentId", "T77");
        View list = showVisitList();

        tap(list, generating.get("gastroscopyId"));
        // The toast is shown at once on tap, while the screen itself starts only after a server
        // answer.
        assertEquals("请稍等，正在为您生成报告！", ShadowToast.getTextOfLatestToast());
        Intent intent = awaitStarted();
        assertOpens(GastroAppoiStep3DetailActivity.class, intent);
        assertEquals(generating.get("gastroscopyId"), intent.getStringExtra("gastroscopyId"));
        // that screen is the detail's status-4 page under its own title: its comment reaches the server
        GastroAppoiStep3DetailActivity detail = Robolectric.buildActivity(GastroAppoiStep3DetailActivity.class, intent).setup().get();
        // Waits for the detail request so the page has loaded before its title is read and its
        // button clicked.
        Await.until(() -> server.last("GET", "gastroscopy/detail") != null);
        assertEquals("预约详情", ((TextView) detail.findViewById(R.id.tv_nav_title)).getText().toString());
        detail.findViewById(R.id.btn_my_report).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertOpens(CommentHospitalActivity.class, started);
        // The comment screen is started for result and receives the check's id under "id".
        assertEquals(generating.get("gastroscopyId"), started.getStringExtra("id"));
        CommentHospitalActivity comment = Robolectric.buildActivity(CommentHospitalActivity.class, started).setup().get();
        assertEquals("用户评价", ((TextView) comment.findViewById(R.id.tv_nav_title)).getText().toString());
        ((TextView) comment.findViewById(R.id.et_comment_content)).setText("医生很耐心");
        comment.findViewById(R.id.btn_comment_submit).performClick();
        // Submitting finishes the comment screen with RESULT_OK once the server accepts it. The
        // seeded record then holds the comment, and its status has moved from "4" to "5".
        Await.until(comment::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        assertEquals("医生很耐心", generating.get("comment"));
        assertEquals("5", generating.get("status"));
        shadowOf(detail).receiveResult(started, Activity.RESULT_OK, null); // success hides the button
        assertEquals(View.GONE, detail.findViewById(R.id.btn_my_report).getVisibility());
        // a second tap within 7 s only asks for patience
        assertNull(tap(list, archived.get("gastroscopyId")));
        assertEquals("报告生成中，请耐心等待！", ShadowToast.getTextOfLatestToast());
        // Sleeping and idling give a delayed start time to appear, so the null below means nothing
        // was started, not merely nothing yet.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host).getNextStartedActivity());

        // 7 s later: the archived check opens its treatment's reservation
        last.setLong(null, System.currentTimeMillis() - 7001);
        tap(list, archived.get("gastroscopyId"));
        intent = awaitStarted();
        assertOpens(ReservationActivity.class, intent);
        assertEquals("T77", intent.getStringExtra("treatmentId"));
        assertEquals(2, intent.getIntExtra("comeFrom", 0));
        // The treatment id is fetched with a getTreatmentId request whose id is the check's
        // gastroscopyId, then passed on with comeFrom 2.
        assertEquals(server.last("GET", "gastroscopy/getTreatmentId").param("id"), archived.get("gastroscopyId"));
    }

    @Test
    public void latestReservationRoutesByItsStatus() throws Exception {
        MainFragment none = MainFragment.getInstance();
        // With no checks, the card never becomes visible, so the wait is on the request itself.
        // The sleep and idle let its answer be applied before the card is checked as hidden.
        show(none, () -> server.last("GET", "reservation/latest") != null);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, none.getView().findViewById(R.id.ll_main_latest).getVisibility());

        // a stomach report: its link is asked for, then opened with the print hint
        Map<String, Object> report = add("7", "无痛胃镜");
        report.put("reportPage", "http://127.0.0.1/report/latest.html");
        // A new instance, hosted in a new activity by show, loads on resume and so reflects the
        // record just seeded.
        MainFragment main = MainFragment.getInstance();
        View card = show(main, () -> main.getView().findViewById(R.id.ll_main_latest).getVisibility() == View.VISIBLE)
                .findViewById(R.id.ll_main_latest);
        assertEquals("报告已出", ((TextView) card.findViewById(R.id.tv_main_latest_status)).getText().toString());
        card.performClick();
        Intent intent = awaitStarted();
        assertOpens(WebActivity.class, intent);
        assertEquals("http://127.0.0.1/report/latest.html", intent.getStringExtra("url"));
        assertEquals("printHint", intent.getStringExtra("printHint"));
        // the page shows the print button; logged in, a tap hands the page to the print manager
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "is_login", true);
        View print = Robolectric.buildActivity(WebActivity.class, intent).setup().get().findViewById(R.id.actionbar_plus);
        assertEquals(View.VISIBLE, print.getVisibility());
        // The print button's background must come from the download drawable resource.
        assertEquals(R.drawable.btn_home_download, shadowOf(print.getBackground()).getCreatedFromResId());
        print.performClick(); // Robolectric's device has no printing: the print manager says so
        // The print click reaches the platform print manager, which logs that the feature is
        // missing under Robolectric.
        assertEquals("Feature android.software.print not available", ShadowLog.getLogsForTag("PrintManager").get(0).msg);
        // Opened with printHint, the web page asks the server nothing about collection.
        assertNull(server.last("GET", "knowledge/isCollected"));

        // the latest carries no identifier: status 2 opens the warm hint without the marker
        report.put("status", "2");
        MainFragment waiting = MainFragment.getInstance();
        show(waiting, () -> "待审核".equals(((TextView) waiting.getView().findViewById(R.id.tv_main_latest_status))
                .getText().toString())).findViewById(R.id.ll_main_latest).performClick();
        // The warm hint starts during the click, so it is read at once from the new host.
        intent = shadowOf(host).getNextStartedActivity();
        assertOpens(WarmHintActivity.class, intent);
        assertFalse(intent.hasExtra("QuicklyOrderActivity"));
    }
}
