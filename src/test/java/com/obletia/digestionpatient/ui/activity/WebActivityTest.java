/*
 * Checks the article web screen and its collect button against the stub server's knowledge routes.
 * The IO scheduler is swapped for a trampoline, so requests run inline and only their answers wait
 * on the main looper. Tests log in through two stored values, open an article intent, then tap and
 * wait until the server's collected set and the latest toast agree. The result code on finish
 * tells the caller whether the collection state changed, and that is only reported when isRefresh
 * is set.
 */
package com.obletia.digestionpatient.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private PatientServer server;
    /**
     * The server patient's id is stored as patientAppId on login and also keys the server's
     * collected set.
     */
    private String patientId;

    @Before
    public void setUp() throws Exception {
        server = PatientServer.start();
        // requests run on the thread that subscribes; their answers come back through the main looper
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        patientId = (String) server.patients.create("13900139000").get("id");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        RxJavaPlugins.reset();
    }

    private void logIn() {
        // The is_login flag and patientAppId together make the screen treat the user as logged in.
        // Without them, a tap opens login instead.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "is_login", true);
        SpUtils.putString(RuntimeEnvironment.getApplication(), "patientAppId", patientId);
    }

    private Intent article(boolean refresh) {
        // isRefresh decides whether a change in collection state is reported as a result on
        // finish.
        return new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "http://127.0.0.1/knowledge/2.html").putExtra("title", "幽门螺杆菌的防治")
                .putExtra("collect", true).putExtra("share", true).putExtra("articleId", "2")
                .putExtra("isRefresh", refresh);
    }

    @Test
    public void opensTheUrlWithTheTitleAndTheShareIcon() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, article(false)).setup().get();
        assertEquals("http://127.0.0.1/knowledge/2.html", shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
        assertEquals("幽门螺杆菌的防治", ((TextView) web.findViewById(R.id.tv_nav_title)).getText().toString());
        assertEquals(View.VISIBLE, web.findViewById(R.id.iv_nav_right).getVisibility());
    }

    @Test
    public void aTapCollectsAndTheNextCancelsWithIconAndToast() {
        logIn();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, article(false)).setup().get();
        View collect = web.findViewById(R.id.actionbar_plus);
        shadowOf(Looper.getMainLooper()).idle(); // the state read back on open

        collect.performClick();
        Await.until(() -> server.knowledge.collected(patientId).contains("2"));
        Await.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The background is compared by the drawable resource it was created from, which shows
        // whether the icon is selected.
        assertEquals(R.drawable.btn_knowledge_collection_pressed, shadowOf(collect.getBackground()).getCreatedFromResId());

        collect.performClick();
        Await.until(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        // After the second tap, the article is gone from the server's set.
        assertFalse(server.knowledge.collected(patientId).contains("2"));
        assertEquals(R.drawable.btn_knowledge_65000collection, shadowOf(collect.getBackground()).getCreatedFromResId());
    }

    @Test
    public void theStateIsReadBackOnOpenAndARefreshResultFollowsIt() {
        logIn();
        // The article is seeded as collected before opening, so the state read on open finds it
        // collected.
        server.knowledge.collected(patientId).add("2");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, article(true)).setup().get();
        View collect = web.findViewById(R.id.actionbar_plus);
        Await.until(() -> R.drawable.btn_knowledge_collection_pressed == shadowOf(collect.getBackground()).getCreatedFromResId());

        server.route("GET", "knowledge/isCollected", r -> PatientServer.fail("服务繁忙")); // the next page can't read its state
        Robolectric.buildActivity(WebActivity.class, article(false).putExtra("articleId", "1")).setup().get()
                .findViewById(R.id.actionbar_plus).performClick(); // so its tap collects
        // The failing route only affects the state read. The collect request still succeeds and
        // adds article 1.
        Await.until(() -> server.knowledge.collected(patientId).contains("1"));

        web.finish(); // still collected: nothing to refresh
        // Finishing while the state matches the one read on open gives RESULT_CANCELED. After the
        // cancel below, the same call gives RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(web).getResultCode());

        collect.performClick(); // it was collected, so this cancels it
        Await.until(() -> !server.knowledge.collected(patientId).contains("2"));
        Await.until(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        web.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
    }

    @Test
    public void loggedOutTheTapOpensLogin() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, article(false)).setup().get();
        View collect = web.findViewById(R.id.actionbar_plus);
        // Logged out, the icon stays unselected because no state is read.
        assertEquals(R.drawable.btn_knowledge_65000collection, shadowOf(collect.getBackground()).getCreatedFromResId());
        collect.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        // No request of any kind reached the server, not even the state read on open.
        assertTrue(server.requests.isEmpty());
    }
}
