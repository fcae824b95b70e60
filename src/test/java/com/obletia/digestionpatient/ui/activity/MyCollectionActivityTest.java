/*
 * Tests the collected-articles list against a stub PatientServer. collect() seeds the server's
 * articles and the patient's collection, and open() builds the screen and waits until both the row
 * count and the list request are in. The tests cover paging with load-more and pull-to-refresh,
 * the empty view, and long-press delete when the server does or does not cancel. They also cover
 * opening an article and reloading only on an OK result. Request counts and the last request's
 * pageNo show which loads actually happened.
 */
package com.obletia.digestionpatient.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.obletia.digestionpatient.Await;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.KnowledgeListBean;
import com.obletia.digestionpatient.stubserver.PatientServer;
import com.obletia.digestionpatient.utils.SpUtils;

import net.idik.lib.slimadapter.SlimAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    private PatientServer server;
    private String patientId;

    @Before
    public void setUp() throws Exception {
        server = PatientServer.start();
        patientId = (String) server.patients.create("13900139000").get("id");
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "is_login", true);
        SpUtils.putString(RuntimeEnvironment.getApplication(), "patientAppId", patientId);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Collects articles 1..count, titled "文章N", for the patient. */
    private void collect(int count) {
        for (int i = 1; i <= count; i++) {
            String id = String.valueOf(i);
            // Copies article 1 as a template so every seeded article has its other fields. Copying
            // into a new map leaves the template itself unchanged.
            Map<String, Object> a = new LinkedHashMap<>(server.knowledge.articles.get("1"));
            a.put("articleId", id);
            a.put("title", "文章" + id);
            server.knowledge.articles.put(id, a);
            // Articles are collected in order 1..count, and the list is expected to show them
            // newest first.
            server.knowledge.collected(patientId).add(id);
        }
    }

    private RecyclerView open(int rows) {
        Activity a = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_common_list);
        // The server check matters when rows is 0: the adapter already has zero items before any
        // answer, so the row count alone would stop the wait too early.
        Await.until(() -> rv.getAdapter().getItemCount() == rows && server.last("GET", "knowledge/collect/list") != null);
        return rv;
    }

    private static String title(RecyclerView rv, int position) {
        return ((TextView) rv.getChildAt(position).findViewById(R.id.tv_item_hk_title)).getText().toString();
    }

    private String lastPage() {
        // Reads the pageNo parameter of the most recent list request.
        return server.last("GET", "knowledge/collect/list").param("pageNo");
    }

    private static void touch(View v, int action, float y) {
        // Uses the current uptime for both the down time and the event time, at x 100.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0));
    }

    @Test
    public void loadsPageOneThenMoreAtTheEndAndAPullStartsOver() {
        collect(12);
        // Twelve collected but only ten rows appear, so page one holds ten and page two the
        // remaining two.
        RecyclerView rv = open(10);
        assertEquals("1", lastPage());
        assertEquals("文章12", title(rv, 0)); // the latest collected first

        // Scrolling far past the end triggers loading page 2.
        rv.scrollBy(0, 100000);
        Await.until(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals("2", lastPage());
        // Item 11 is read from the adapter because it may not be laid out as a child; 文章1 is last
        // since it was collected first.
        assertEquals("文章1", ((KnowledgeListBean) ((SlimAdapter) rv.getAdapter()).getItem(11)).getTitle());

        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View srl = ((Activity) rv.getContext()).findViewById(R.id.srl_common_list);
        // A pull gesture from the top: down at y 50, a short move to 70, a long drag to 400, then
        // release.
        touch(srl, MotionEvent.ACTION_DOWN, 50);
        touch(srl, MotionEvent.ACTION_MOVE, 70);
        touch(srl, MotionEvent.ACTION_MOVE, 400);
        touch(srl, MotionEvent.ACTION_UP, 400);
        // A refresh starts over at page 1 and replaces the 12 rows with a fresh ten instead of
        // appending to them.
        Await.until(() -> "1".equals(lastPage()) && rv.getAdapter().getItemCount() == 10);
        assertEquals("文章12", title(rv, 0));
    }

    @Test
    public void anEmptyListShowsTheEmptyView() {
        MultipleStatusView msv = open(0).getRootView().findViewById(R.id.msv_common_list);
        // The empty state is shown only after the load finishes, so it is awaited separately.
        Await.until(() -> msv.getViewStatus() == MultipleStatusView.STATUS_EMPTY);
        assertEquals(View.VISIBLE, msv.findViewWithTag("empty_view").getVisibility());
    }

    @Test
    public void aLongPressShowsDeleteAndDeleteRemovesTheRowOnlyWhenTheServerCancels() {
        collect(2);
        RecyclerView rv = open(2);
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.ll_item_hk_delete).getVisibility());

        touch(rv.getChildAt(1), MotionEvent.ACTION_DOWN, 10); // a long press, then the finger is lifted
        // One second passes while the finger is down, which is long enough for a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(rv.getChildAt(1), MotionEvent.ACTION_UP, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf((Activity) rv.getContext()).getNextStartedActivity()); // the article is not opened
        // A long press on one row reveals the delete control on every row.
        for (int i = 0; i < 2; i++) {
            assertEquals(View.VISIBLE, rv.getChildAt(i).findViewById(R.id.ll_item_hk_delete).getVisibility());
        }

        rv.getChildAt(0).findViewById(R.id.iv_item_hk_delete).performClick(); // 文章2
        Await.until(() -> rv.getAdapter().getItemCount() == 1);
        // The row goes away only after the server has dropped the article from the collection.
        assertFalse(server.knowledge.collected(patientId).contains("2"));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());

        server.knowledge.collected(patientId).remove("1"); // cancelled elsewhere: the server refuses
        rv.getChildAt(0).findViewById(R.id.iv_item_hk_delete).performClick();
        // Three requests means the list load and both cancel attempts; idling then runs the
        // refusal handling.
        Await.until(() -> server.requests.size() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        // The refused cancel leaves the row in place.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("文章1", title(rv, 0));
    }

    @Test
    public void aTapOpensTheArticleAndOnlyAnOkResultReloads() {
        collect(1);
        RecyclerView rv = open(1);
        Activity a = (Activity) rv.getContext();
        // A tap opens the article for a result under request code 2233.
        rv.getChildAt(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(WebActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2233, started.requestCode);
        Bundle extras = started.intent.getExtras();
        // The extras are joined into one string so a single assertion checks the id, the url and
        // all three flags.
        assertEquals("1|http://127.0.0.1/knowledge/1.html|true|true|true", extras.getString("articleId") + "|"
                + extras.getString("url") + "|" + extras.getBoolean("collect") + "|" + extras.getBoolean("share")
                + "|" + extras.getBoolean("isRefresh"));

        // A cancelled result is delivered first; the final count of two requests, the first load
        // and one reload, shows that it loaded nothing.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        server.knowledge.collected(patientId).clear(); // cancelled on the article page
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        // The OK result reloads the list, which is now empty on the server.
        Await.until(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals(2, server.requests.size());
    }
}
