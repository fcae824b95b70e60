/*
 * Drives the check-detail screen against the stub server's gastroscopy routes, which answer from
 * live check maps the tests add and edit. open builds the screen for a check id and status, then
 * waits until the detail request is recorded and no loading spinner is left showing. The tests
 * cover the report images and their full-screen viewer, which panel each status shows, and how a
 * missing check or an empty comment leaves the screen as it was.
 */
package com.obletia.digestionpatient.ui.activity.gastroscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.ielse.imagewatcher.ImageWatcher;
import com.obletia.digestionpatient.Await;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.net.RetrofitManager;
import com.obletia.digestionpatient.stubserver.GastroRoutes;
import com.obletia.digestionpatient.stubserver.PatientServer;
import com.obletia.digestionpatient.ui.activity.CommentHospitalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GastroDetailActivityTest {

    private PatientServer server;
    /**
     * Checks added through these routes are live maps the server answers from, so edits made
     * before open change the detail reply.
     */
    private GastroRoutes checks;
    private String patientId;

    @Before
    public void setUp() throws Exception {
        server = PatientServer.start();
        checks = server.gastro;
        Map<String, Object> p = server.patients.create("13800000001");
        // These patient fields are the ones the status 21 case reads back in its patient line: 张三,
        // sex "1" shown as 男, and age 45.
        p.put("name", "张三");
        p.put("sex", "1");
        p.put("age", "45");
        patientId = (String) p.get("id");
    }

    @After
    public void tearDown() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    private GastroDetailActivity open(Map<String, Object> check, int status) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GastroDetailActivity.class)
                .putExtra("title", "检查详情").putExtra("gastroscopyId", (String) check.get("gastroscopyId"))
                .putExtra("status", status);
        final GastroDetailActivity a = Robolectric.buildActivity(GastroDetailActivity.class, intent).setup().get();
        // The detail request can be recorded before its reply is shown, so the wait also requires
        // the loading state to be over.
        Await.until(() -> server.last("GET", "gastroscopy/detail") != null && isShown(a));
        return a;
    }

    private static boolean isShown(Activity a) {
        // This is true when there is no dialog, the latest dialog is closed, or its pb_loading
        // spinner is hidden. That way a message dialog on the same layout still counts as loaded.
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()
                || ShadowDialog.getLatestDialog().findViewById(R.id.pb_loading).getVisibility() != View.VISIBLE;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void reportShowsImagesAndTheViewer() throws Exception {
        // The image URLs point under the stub server's base URL, so the report images load from
        // it.
        String files = System.getProperty(RetrofitManager.BASE_URL_PROPERTY) + "files/";
        Map<String, Object> check = checks.add(patientId, "4", "无痛胃镜");
        check.put("report", Arrays.asList(files + "r1.jpg", files + "r2.jpg"));
        GastroDetailActivity a = open(check, 4);

        assertEquals(View.VISIBLE, visibility(a, R.id.ll_my_report_report));
        assertEquals(View.GONE, visibility(a, R.id.sv_my_report));
        // Status 4 leaves a message dialog as the latest dialog.
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("您已成功完成检查,保证金已退还,请注意查收!",
                ((TextView) message.findViewById(R.id.tv_loading_message)).getText().toString());

        // the second report image opens the viewer; back closes the viewer, then the screen
        RecyclerView rv = a.findViewById(R.id.rv_my_report);
        // Measuring and laying out the list makes it create its rows, so the second row can be
        // reached.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 600);
        assertEquals(2, rv.getAdapter().getItemCount());
        rv.getChildAt(1).findViewById(R.id.iv_one_img).performClick();
        ImageWatcher viewer = findViewer(a);
        assertEquals(View.VISIBLE, viewer.getVisibility());
        // The viewer's second child shows "position / count", so "2 / 2" means the second image
        // was opened.
        assertEquals("2 / 2", ((TextView) viewer.getChildAt(1)).getText().toString());
        a.onBackPressed();
        // The first back press only hides the viewer and leaves the screen open.
        assertEquals(View.GONE, viewer.getVisibility());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    private static ImageWatcher findViewer(Activity a) {
        android.view.ViewGroup content = a.findViewById(android.R.id.content);
        // The ImageWatcher is expected as the last child of the content view, added on top of the
        // layout.
        return (ImageWatcher) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void eachStatusShowsItsPanel() throws Exception {
        // 3: nothing to show yet
        GastroDetailActivity a = open(checks.add(patientId, "3", "肠镜"), 3);
        assertEquals(View.VISIBLE, visibility(a, R.id.ll_my_report_null));
        assertEquals(View.GONE, visibility(a, R.id.ll_my_report_report));
        assertEquals(View.GONE, visibility(a, R.id.sv_my_report));

        // 5: the report without the comment button (the status passed is replaced by the server's)
        a = open(checks.add(patientId, "5", "无痛胃镜"), 9);
        assertEquals(View.VISIBLE, visibility(a, R.id.ll_my_report_report));
        assertEquals(View.GONE, visibility(a, R.id.btn_my_report));

        // 21: the order text with price, status name, rejection reason and patient line
        Map<String, Object> rejected = checks.add(patientId, "21", "无痛胃镜");
        rejected.put("rejectReason", "资料不全");
        a = open(rejected, 21);
        assertEquals(View.VISIBLE, visibility(a, R.id.sv_my_report));
        // The deposit amount comes from the check the stub routes create.
        assertEquals("保证金：100元", text(a, R.id.tv_my_report_price));
        assertEquals("已驳回", text(a, R.id.tv_my_report_status));
        assertEquals("驳回原因：资料不全", text(a, R.id.tv_my_report_refuse));
        String content = text(a, R.id.tv_my_report_content);
        // Passing the content as the message shows the full text whenever one of these checks
        // fails.
        assertTrue(content, content.contains("预约时间：2024-05-20"));
        assertTrue(content, content.contains("检查类型：无痛胃镜"));
        assertTrue(content, content.contains("检查医院：市第一人民医院"));
        assertTrue(content, content.contains("就诊人：张三 男 45岁"));

        // 23: a missed appointment keeps the deposit; sex other than "1" and no age
        Map<String, Object> missed = checks.add(patientId, "23", "肠镜");
        missed.put("sex", "2");
        missed.put("age", "");
        a = open(missed, 23);
        assertEquals("保证金：100元（爽约，不予退还）", text(a, R.id.tv_my_report_price));
        // With no reject reason, the refusal line stays empty.
        assertEquals("", text(a, R.id.tv_my_report_refuse));
        // Sex "2" shows as 女, and the empty age leaves only the trailing space.
        assertTrue(text(a, R.id.tv_my_report_content).endsWith("就诊人：张三 女 "));
    }

    @Test
    public void failuresKeepTheScreenAsItWas() throws Exception {
        // an unknown check leaves the panel of the status passed in
        Map<String, Object> gone = checks.add(patientId, "4", "肠镜");
        // Removing the check from the server's map makes the detail request fail for this id.
        checks.checks.remove(gone.get("gastroscopyId"));
        GastroDetailActivity a = open(gone, 4);
        assertEquals(View.VISIBLE, visibility(a, R.id.ll_my_report_report));
        // The comment button still shows for status 4 taken from the intent.
        assertEquals(View.VISIBLE, visibility(a, R.id.btn_my_report));

        // an empty comment is refused: the screen stays with the server's message
        Map<String, Object> check = checks.add(patientId, "4", "肠镜");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentHospitalActivity.class)
                .putExtra("id", (String) check.get("gastroscopyId")).putExtra("title", "用户评价");
        CommentHospitalActivity comment = Robolectric.buildActivity(CommentHospitalActivity.class, intent).setup().get();
        // Submitting with no content is refused by the server, and its message comes back as a
        // toast.
        comment.findViewById(R.id.btn_comment_submit).performClick();
        Await.until(() -> "请填写评价内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(comment.isFinishing());
        // The refused comment leaves the check's status at "4".
        assertEquals("4", check.get("status"));
    }
}
