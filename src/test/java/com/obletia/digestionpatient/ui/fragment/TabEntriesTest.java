/*
 * Drives the knowledge and mine tabs against PatientServer with a logged-in patient. The knowledge
 * list loads four articles, and a clicked article opens WebActivity with its id and url.
 * Collecting the article there records it on the server, after which MyCollectionActivity lists
 * it. The mine tab's beans and collection rows start their activities. setUp makes RxJava's io
 * scheduler run inline, and tearDown undoes that and stops the server, so each test gets a fresh
 * server and patient.
 */
package com.obletia.digestionpatient.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obletia.digestionpatient.Await;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.stubserver.PatientServer;
import com.obletia.digestionpatient.ui.activity.MyBeansActivity;
import com.obletia.digestionpatient.ui.activity.MyCollectionActivity;
import com.obletia.digestionpatient.ui.activity.WebActivity;
import com.obletia.digestionpatient.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class TabEntriesTest {

    private PatientServer server;
    /**
     * Id of the patient created in setUp, also used to query which articles the server has marked
     * as collected.
     */
    private String patientId;

    @Before
    public void setUp() throws Exception {
        server = PatientServer.start();
        // requests run on the thread that subscribes; their answers come back through the main looper
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        patientId = (String) server.patients.create("13900139000").get("id");
        // Marks the app as logged in and stores the patient id before any fragment is shown.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "is_login", true);
        SpUtils.putString(RuntimeEnvironment.getApplication(), "patientAppId", patientId);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Removes the trampoline io handler so later tests get the default schedulers again.
        RxJavaPlugins.reset();
    }

    /** Shows the tab fragment in an activity, as the main screen does. */
    private static FragmentActivity host(Fragment tab) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return activity;
    }

    /**
     * Reads the title view of the laid-out child at a position; child indexes match adapter
     * positions only while the list sits at the top.
     */
    private static String title(RecyclerView rv, int position) {
        return ((TextView) rv.getChildAt(position).findViewById(R.id.tv_item_hk_title)).getText().toString();
    }

    @Test
    public void theKnowledgeListShowsAndACollectedArticleAppearsInMyCollection() {
        FragmentActivity main = host(KnowledgeFragment.getInstance());
        RecyclerView list = main.findViewById(R.id.rv_common_list);
        // Waits for all four items and for at least two laid-out rows, because getChildAt(1) is
        // used next.
        Await.until(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 1);
        assertEquals("胃镜检查前需要注意什么", title(list, 0));
        assertEquals("137次阅读", ((TextView) list.getChildAt(1).findViewById(R.id.tv_item_hk_readNum)).getText().toString());

        list.getChildAt(1).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), article.getComponent().getClassName());
        // Expected extras joined with a bar: articleId 2, the article's url on the loopback host,
        // and collect and share both true.
        assertEquals("2|http://127.0.0.1/knowledge/2.html|true|true", article.getStringExtra("articleId") + "|"
                + article.getStringExtra("url") + "|" + article.getBooleanExtra("collect", false)
                + "|" + article.getBooleanExtra("share", false));

        View collect = Robolectric.buildActivity(WebActivity.class, article).setup().get().findViewById(R.id.actionbar_plus);
        // Handles the answer to WebActivity's opening request before the collect button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle(); // the state read back on open
        collect.performClick();
        // Done when the server's collected list for this patient contains article id 2.
        Await.until(() -> server.knowledge.collected(patientId).contains("2"));

        RecyclerView collections = Robolectric.buildActivity(MyCollectionActivity.class).setup().get()
                .findViewById(R.id.rv_common_list);
        // A fresh patient has only this one collection, so exactly one row is expected.
        Await.until(() -> collections.getChildCount() == 1);
        assertEquals("幽门螺杆菌的防治", title(collections, 0));
    }

    @Test
    public void theMineRowsOpenMyBeansAndMyCollection() {
        FragmentActivity main = host(MineFragment.getInstance());
        // The started intent is read right after the click, without idling the looper.
        main.findViewById(R.id.tv_mine_beans).performClick();
        assertEquals(MyBeansActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.tv_mine_collection).performClick();
        assertEquals(MyCollectionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
