package com.obletia.digestionpatient.ui.activity.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.stubserver.PatientServer;
import com.obletia.digestionpatient.stubserver.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ReservationInquiryActivityTest {

    private PatientServer server;
    private ReservationInquiryActivity activity;

    @Before
    public void setUp() throws Exception {
        server = PatientServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Opens the screen for a type and waits for its first page. */
    private ReservationInquiryActivity start(int type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationInquiryActivity.class)
                .putExtra("TAG", type).putExtra("title", "预约" + type);
        activity = Robolectric.buildActivity(ReservationInquiryActivity.class, intent).setup().get();
        waitFor(() -> rows() > 0);
        return activity;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for a new request to the path and for its answer to be shown. */
    private Request next(String path, Runnable action) throws InterruptedException {
        int before = server.requests.size();
        action.run();
        waitFor(() -> server.requests.size() > before && server.last("GET", path) != null
                && server.requests.indexOf(server.last("GET", path)) >= before);
        Thread.sleep(150);
        shadowOf(Looper.getMainLooper()).idle();
        return server.last("GET", path);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rv_common_list);
    }

    private int rows() {
        return list().getAdapter() == null ? 0 : list().getAdapter().getItemCount();
    }

    /** The row at the position, bound as the list would show it. */
    @SuppressWarnings("unchecked")
    private View row(int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list().getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks an item of a list of the popup last shown. */
    private static void pick(int listId, int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView listView = popup.getContentView().findViewById(listId);
        listView.performItemClick(null, position, position);
    }

    private static String names(int listId) {
        ListView listView = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(listId);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            names.append(((TextView) listView.getAdapter().getView(i, null, listView)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void eachTypeShowsItsFiltersAndItsList() throws Exception {
        start(ReservationInquiryActivity.TYPE_OUTPATIENT);
        assertEquals("预约1", text(activity.getWindow().getDecorView(), R.id.tv_inquiry_nav_title));
        assertTrue(shown(R.id.rl_inquiry_hospital_select) && shown(R.id.rl_inquiry_department_select)
                && shown(R.id.rl_inquiry_sick_select) && !shown(R.id.rl_inquiry_select));
        assertEquals("门诊数", text(activity.getWindow().getDecorView(), R.id.tv_inquiry_outpatient_order));
        assertEquals(10, rows());
        assertTrue(text(row(0), R.id.tv_item_doctor_num).startsWith("门诊数："));
        assertEquals("1", server.last("GET", "doctor/list").param("pageNo"));
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_item_doctor_map).getVisibility());

        start(ReservationInquiryActivity.TYPE_HOSPITAL);
        assertTrue(shown(R.id.rl_inquiry_department_select) && !shown(R.id.rl_inquiry_sick_select));
        assertEquals("预约人数", text(activity.getWindow().getDecorView(), R.id.tv_inquiry_outpatient_order));
        assertEquals("1", server.last("GET", "hospital/office/list").param("type"));
        assertEquals("消化内科", text(row(0), R.id.tv_item_doctor_department));
        assertEquals("普外科", text(row(1), R.id.tv_item_doctor_department));

        start(ReservationInquiryActivity.TYPE_STOMACH);
        assertEquals("2", server.last("GET", "hospital/office/list").param("type"));
        assertEquals("内镜中心", text(row(1), R.id.tv_item_doctor_department));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_item_doctor_map).getVisibility());

        start(ReservationInquiryActivity.TYPE_FAMOUS);
        assertTrue(!shown(R.id.rl_inquiry_hospital_select) && shown(R.id.rl_inquiry_sick_select)
                && !shown(R.id.ll_inquiry_outpatient_order));
        assertEquals(6, rows());
        assertEquals("王教授", text(row(0), R.id.tv_item_doctor_name));
        assertEquals("￥ 300", text(row(0), R.id.tv_item_doctor_price));

        start(ReservationInquiryActivity.TYPE_COMPREHENSIVE);
        assertEquals("综合评价", text(activity.getWindow().getDecorView(), R.id.tv_inquiry_outpatient_order));
        View first = row(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_item_doctor_rating).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.tv_item_doctor_num).getVisibility());
        assertEquals("￥ 0", text(first, R.id.tv_item_doctor_price));
        assertEquals("★★★☆☆ 3.1", text(first, R.id.rb_rating));
    }
}
