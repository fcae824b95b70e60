/*
 * Checks the points screen against a stub PatientServer. Each test seeds server state for a
 * patient who is marked as logged in, either sign-in days or an article collected through
 * WebActivity. It then opens MyBeansActivity and reads the total and each task row's texts and
 * icon resource. One test also opens MyBeansRecordActivity to read the earned-point history. Rows
 * are compared as "left|centre|icon" strings, so a single assertion covers a row's title, reward
 * and done state.
 */
package com.obletia.digestionpatient.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.obletia.digestionpatient.Await;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.stubserver.LoginRoutes;
import com.obletia.digestionpatient.stubserver.PatientServer;
import com.obletia.digestionpatient.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyBeansActivityTest {

    private PatientServer server;
    private Map<String, Object> patient;

    @Before
    public void setUp() throws Exception {
        server = PatientServer.start();
        // The created patient's id is saved under patientAppId so the screens query this patient.
        patient = server.patients.create("13900139000");
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "is_login", true);
        SpUtils.putString(RuntimeEnvironment.getApplication(), "patientAppId", (String) patient.get("id"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** "left|centre|icon res" of a task row. */
    private static String row(RecyclerView rv, int position) {
        // Each row is taken as a SuperTextView whose first two children are the left and centre
        // texts and whose last child is the icon. The icon is reported as the drawable's source
        // resource id, or 0 when it has none.
        SuperTextView row = (SuperTextView) rv.getChildAt(position);
        ImageView icon = (ImageView) row.getChildAt(row.getChildCount() - 1);
        return ((TextView) row.getChildAt(0)).getText() + "|" + ((TextView) row.getChildAt(1)).getText()
                + "|" + (icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    private MyBeansActivity open() {
        MyBeansActivity beans = Robolectric.buildActivity(MyBeansActivity.class).setup().get();
        // Waits for the one-off task list to fill, which shows that the server data has arrived.
        Await.until(() -> ((RecyclerView) beans.findViewById(R.id.rv_beans_other)).getChildCount() == 1);
        return beans;
    }

    @Test
    public void showsTheTotalAndBothTaskListsWithTheDoneIcon() {
        // Today's date in the server's yyyy-MM-dd form marks today's sign-in as done.
        LoginRoutes.signInDays(patient).add(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        MyBeansActivity beans = open();

        // The total of 5 is just the sign-in reward, since nothing has been collected yet.
        assertEquals("5", ((TextView) beans.findViewById(R.id.tv_my_beans)).getText().toString());
        RecyclerView daily = beans.findViewById(R.id.rv_beans_everyday);
        assertEquals(2, daily.getChildCount());
        // The done daily sign-in shows the normal icon, while the collect tasks, still open, show
        // the pressed one.
        assertEquals("每日签到|奖励5胃豆|" + R.drawable.btn_me_collection_normal, row(daily, 0));
        assertEquals("收藏文章|奖励2胃豆|" + R.drawable.btn_me_collection_pressed, row(daily, 1));
        assertEquals("首次收藏文章|奖励10胃豆|" + R.drawable.btn_me_collection_pressed,
                row((RecyclerView) beans.findViewById(R.id.rv_beans_other), 0));
    }

    @Test
    public void detailOpensTheRecordsAndInstructionsAndTheIconOpenTheWebPage() {
        MyBeansActivity beans = open();

        beans.findViewById(R.id.tv_my_beans_detail).performClick();
        assertEquals(MyBeansRecordActivity.class.getName(), shadowOf(beans).getNextStartedActivity().getComponent().getClassName());

        // Drains the looper so the next click is accepted, as with the icon below.
        shadowOf(Looper.getMainLooper()).idle();
        beans.findViewById(R.id.tv_my_beans_instructions).performClick();
        Intent web = shadowOf(beans).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("胃豆说明", web.getStringExtra("title"));

        View icon = beans.findViewById(R.id.iv_nav_right);
        assertEquals(View.VISIBLE, icon.getVisibility());
        shadowOf(Looper.getMainLooper()).idle(); // butterknife takes one click per frame
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets butterknife take clicks again, in later tests too
        web = shadowOf(beans).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("胃豆说明", web.getStringExtra("title"));
        // The instructions page reached from the nav icon is loaded over https.
        assertEquals(true, web.getStringExtra("url").startsWith("https://"));
    }

    @Test
    public void signingInAndCollectingEarnPointsThatTheRecordsList() {
        String id = (String) patient.get("id");
        // Opens an article page with collecting enabled and takes its collect button from the
        // action bar.
        View collect = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", "http://127.0.0.1/knowledge/1.html")
                .putExtra("collect", true).putExtra("articleId", "1")).setup().get().findViewById(R.id.actionbar_plus);
        Await.until(() -> collect.getBackground() != null); // the state read back on open
        collect.performClick();
        Await.until(() -> server.knowledge.collected(id).contains("1"));
        // A past sign-in still earns its reward in the total and the records.
        LoginRoutes.signInDays(patient).add("2020-01-02");

        MyBeansActivity beans = open();
        // 17 = 5 for the sign-in + 2 for collecting + 10 for the first collection.
        assertEquals("17", ((TextView) beans.findViewById(R.id.tv_my_beans)).getText().toString());
        // Both collect tasks are now done, so their icons switch to the normal drawable.
        assertEquals("收藏文章|奖励2胃豆|" + R.drawable.btn_me_collection_normal,
                row((RecyclerView) beans.findViewById(R.id.rv_beans_everyday), 1));
        assertEquals("首次收藏文章|奖励10胃豆|" + R.drawable.btn_me_collection_normal,
                row((RecyclerView) beans.findViewById(R.id.rv_beans_other), 0));

        MyBeansRecordActivity records = Robolectric.buildActivity(MyBeansRecordActivity.class).setup().get();
        RecyclerView rv = records.findViewById(R.id.rv_beans_record);
        // Three records, one per reward earned above.
        Await.until(() -> rv.getChildCount() == 3);
        TextView last = rv.getChildAt(2).findViewById(R.id.tv_item_record_name);
        assertEquals("每日签到", last.getText().toString());
        // The sign-in record is listed last and dated with the day that was added, while the
        // middle record is the +10 first-collection reward.
        assertEquals("2020-01-02", ((TextView) rv.getChildAt(2).findViewById(R.id.tv_item_record_time)).getText().toString());
        assertEquals("+10胃豆", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_item_record_point)).getText().toString());
        assertEquals(View.GONE, records.findViewById(R.id.tv_beans_record_empty).getVisibility());
    }
}
