/*
 * Exercises ReservationInquiryActivity, the list screen opened for five reservation types, against
 * the stub server. start opens it for a type and waits for a first page. next runs an action and
 * waits until the server has a request to a path that the action made. row binds an item through
 * the adapter directly, so rows outside the laid-out area can be read. The city, hospital,
 * department and disease filters are popups whose lists are read through the latest PopupWindow.
 * RxJava's IO scheduler is replaced in setUp and restored in tearDown, so the replacement never
 * reaches other test classes.
 */
package com.obletia.digestionpatient.ui.activity.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.obletia.digestionpatient.Await;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.OfficeBean;
import com.obletia.digestionpatient.stubserver.PatientServer;
import com.obletia.digestionpatient.stubserver.Request;
import com.obletia.digestionpatient.ui.activity.AllOrderActivity;
import com.obletia.digestionpatient.ui.activity.DoctorDetailActivity;
import com.obletia.digestionpatient.ui.activity.LoginActivity;
import com.obletia.digestionpatient.ui.activity.famous.FamousDoctorDetailActivity;
import com.obletia.digestionpatient.ui.fragment.MainFragment;
import com.obletia.digestionpatient.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReservationInquiryActivityTest {

    private PatientServer server;
    /**
     * Reassigned by every start; all helpers read this field, so after a second start they see
     * only the new screen.
     */
    private ReservationInquiryActivity activity;

    @Before
    public void setUp() throws Exception {
        server = PatientServer.start();
        // requests run on the thread that subscribes; their answers still come back through the main looper
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() throws Exception {
        // Restores the default scheduler handlers replaced in setUp.
        RxJavaPlugins.reset();
        server.shutdown();
    }

    /** Opens the screen for a type and waits for its first page. */
    private ReservationInquiryActivity start(int type) {
        // TAG picks the type and title is shown as given, e.g. type 1 puts "预约1" in the nav title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationInquiryActivity.class)
                .putExtra("TAG", type).putExtra("title", "预约" + type);
        activity = Robolectric.buildActivity(ReservationInquiryActivity.class, intent).setup().get();
        // Waiting for at least one row means start can't open a type whose first page is empty.
        Await.until(() -> rows() > 0);
        return activity;
    }

    /** Runs the action and waits until a new request to the path has been answered and shown. */
    private Request next(String path, Runnable action) {
        // Counts requests before the action. The wait holds once the newest request to the path
        // sits at or beyond that index, so it was made during or after the action. If none comes,
        // last gives an older request or null (indexOf gives -1), and the wait never holds.
        int before = server.requests.size();
        action.run();
        Await.until(() -> server.requests.indexOf(server.last("GET", path)) >= before);
        return server.last("GET", path);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rv_common_list);
    }

    private int rows() {
        // Before the first answer the adapter can still be null, which counts as zero rows.
        return list().getAdapter() == null ? 0 : list().getAdapter().getItemCount();
    }

    /** The row at the position, bound as the list would show it. */
    @SuppressWarnings("unchecked")
    private View row(int position) {
        // A fresh holder bound to the position mirrors what the list would show, whether or not
        // that position is laid out or recycled. The raw adapter type is why the unchecked cast is
        // suppressed.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list().getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String label(int id) {
        // The decor view lets labels be found anywhere in the window.
        return text(activity.getWindow().getDecorView(), id);
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets posted work, such as a popup or a request's answer, run
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks an item of a list of the popup last shown. */
    private static void pick(int listId, int position) {
        // Passes no item view and uses the position as the id, so it works with listeners that
        // read only the position.
        popupList(listId).performItemClick(null, position, position);
    }

    private static ListView popupList(int listId) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails when the popup was already dismissed, so a pick can't land on a stale list.
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(listId);
    }

    private static String names(int listId) {
        ListView listView = popupList(listId);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // getView with no convertView builds each item anew, and every item must be a
            // TextView; names are joined by single spaces, e.g. "杭州市 宁波市".
            names.append(((TextView) listView.getAdapter().getView(i, null, listView)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    /**
     * Depth-first search that returns the first TextView in child order whose text matches
     * exactly, or null.
     */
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
        assertEquals("预约1", label(R.id.tv_inquiry_nav_title));
        // The outpatient type shows hospital, department and disease filters, but not the generic
        // select row.
        assertTrue(shown(R.id.rl_inquiry_hospital_select) && shown(R.id.rl_inquiry_department_select)
                && shown(R.id.rl_inquiry_sick_select) && !shown(R.id.rl_inquiry_select));
        assertEquals("门诊数", label(R.id.tv_inquiry_outpatient_order));
        assertEquals(10, rows());
        assertTrue(text(row(0), R.id.tv_item_doctor_num).startsWith("门诊数："));
        // Doctor pages hold 10 rows and are numbered from "1".
        assertEquals("1", server.last("GET", "doctor/list").param("pageNo"));
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_item_doctor_map).getVisibility());

        start(ReservationInquiryActivity.TYPE_HOSPITAL);
        assertTrue(shown(R.id.rl_inquiry_department_select) && !shown(R.id.rl_inquiry_sick_select));
        assertEquals("预约人数", label(R.id.tv_inquiry_outpatient_order));
        // Both office types share one path and differ only in type, "1" here and "2" for the
        // stomach type.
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
        assertEquals("综合评价", label(R.id.tv_inquiry_outpatient_order));
        View first = row(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_item_doctor_rating).getVisibility());
        // The comprehensive type shows a rating block instead of the count, with price and stars
        // rendered as text.
        assertEquals(View.GONE, first.findViewById(R.id.tv_item_doctor_num).getVisibility());
        assertEquals("￥ 0", text(first, R.id.tv_item_doctor_price));
        assertEquals("★★★☆☆ 3.1", text(first, R.id.rb_rating));
    }

    @Test
    public void loadsTheNextPageAtTheEndAndRefreshesFromPageOne() throws Exception {
        start(ReservationInquiryActivity.TYPE_OUTPATIENT);
        String firstName = text(row(0), R.id.tv_item_doctor_name);
        // Scrolling far past the end asks for page 2, whose rows are appended after the first 10,
        // so row 0 is unchanged.
        Request page2 = next("doctor/list", () -> list().scrollBy(0, 100000));
        assertEquals("2", page2.param("pageNo"));
        assertEquals(20, rows());
        assertEquals(firstName, text(row(0), R.id.tv_item_doctor_name));

        // Refreshing restarts at page 1 and replaces the rows instead of appending.
        Request refresh = next("doctor/list", () -> ((com.scwang.smartrefresh.layout.SmartRefreshLayout)
                activity.findViewById(R.id.srl_common_list)).autoRefresh());
        assertEquals("1", refresh.param("pageNo"));
        assertEquals(10, rows());

        activity.findViewById(R.id.rl_inquiry_outpatient_order).performClick(); // the list is emptied for the sorted page
        list().scrollBy(0, 2000); // while that page is still on its way
        // Holds once the sorted page's 10 rows are in place, so the scroll made while the list was
        // empty did not add a page.
        Await.until(() -> rows() == 10);
    }

    @Test
    public void typedKeywordsReloadTheListAfterTheDebounceAndNoMatchShowsTheEmptyView() throws Exception {
        start(ReservationInquiryActivity.TYPE_HOSPITAL);
        Thread.sleep(1100); // the text at start passes the debounce and is skipped
        shadowOf(Looper.getMainLooper()).idle();
        EditText search = activity.findViewById(R.id.et_inquiry_search);
        // The typed text is sent as keywords after the debounce, and the search restarts at page
        // 1.
        Request typed = next("hospital/office/list", () -> search.setText("宁波"));
        assertEquals("宁波", typed.param("keywords"));
        assertEquals("1", typed.param("pageNo"));
        assertEquals(2, rows());
        assertEquals("宁波市第一医院", text(row(1), R.id.tv_item_doctor_name));

        next("hospital/office/list", () -> search.setText("没有这家医院"));
        // A search with no match empties the list, switches the status view to empty and hides the
        // RecyclerView.
        assertEquals(0, rows());
        MultipleStatusView status = activity.findViewById(R.id.msv_common_list);
        assertEquals(MultipleStatusView.STATUS_EMPTY, status.getViewStatus());
        assertEquals(View.GONE, list().getVisibility());
    }

    @Test
    public void cityThenHospitalThenDepartmentNarrowTheList() throws Exception {
        start(ReservationInquiryActivity.TYPE_OUTPATIENT);
        click(R.id.rl_inquiry_hospital_select);
        // The hospital filter refuses to open before a city is chosen.
        assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());

        click(R.id.rl_inquiry_city_select);
        assertEquals("北京市", names(R.id.pop_listview_right));
        // Choosing a province on the left replaces the right list with that province's cities.
        pick(R.id.pop_listview_left, 3);
        assertEquals("杭州市 宁波市", names(R.id.pop_listview_right));
        // Picking a city asks for that city's hospitals and also reloads the doctors filtered by
        // the same city code.
        Request byCity = next("hospital/list", () -> pick(R.id.pop_listview_right, 0));
        assertEquals("330000", byCity.param("province"));
        assertEquals("330100", byCity.param("city"));
        Request doctors = server.last("GET", "doctor/list");
        assertEquals("330100", doctors.param("city"));
        assertEquals("杭州市", label(R.id.tv_inquiry_city_select));
        assertEquals(10, rows());
        // Doctor rows show hospital and department in one text, starting with the hospital name.
        assertTrue(text(row(9), R.id.tv_item_doctor_department).startsWith("杭州市第一人民医院"));

        click(R.id.rl_inquiry_hospital_select);
        assertEquals("浙江大学医学院附属第一医院 杭州市第一人民医院", names(R.id.pop_listview_left));
        // Picking a hospital asks for its offices and reloads the doctors with its hospitalId.
        Request byHospital = next("hospital/office/all", () -> pick(R.id.pop_listview_left, 1));
        assertEquals("h4", byHospital.param("hospitalId"));
        assertEquals("h4", server.last("GET", "doctor/list").param("hospitalId"));
        assertEquals("杭州市第一人民医院", label(R.id.tv_inquiry_hospital_select));
        assertEquals(6, rows());

        click(R.id.rl_inquiry_department_select);
        assertEquals("消化内科 内镜中心 普外科", names(R.id.pop_listview_left));
        Request byOffice = next("doctor/list", () -> pick(R.id.pop_listview_left, 2));
        // The office id sent is the one served for that hospital's office, here prefixed with the
        // hospital id.
        assertEquals("h4-o2", byOffice.param("officeId"));
        assertEquals("普外科", label(R.id.tv_inquiry_department_select));
        assertEquals(2, rows());
        // Hospital and office are joined by a newline in the department text.
        assertEquals("杭州市第一人民医院\n普外科", text(row(0), R.id.tv_item_doctor_department));
    }

    @Test
    public void aDiseaseGroupWithoutSubItemsOrASubItemFiltersByItsName() throws Exception {
        start(ReservationInquiryActivity.TYPE_OUTPATIENT);
        click(R.id.rl_inquiry_sick_select); // before a group is chosen the right list holds every group's items
        // Picking a sub item sends its name as disease, and every returned doctor lists it among
        // their expertise.
        Request bySub = next("doctor/list", () -> pick(R.id.pop_listview_right, 4));
        assertEquals("肠息肉", bySub.param("disease"));
        assertEquals("肠息肉", label(R.id.tv_inquiry_sick_select));
        assertEquals(10, rows());
        for (int i = 0; i < rows(); i++) {
            assertTrue(text(row(i), R.id.tv_item_doctor_expert).contains("肠息肉"));
        }

        start(ReservationInquiryActivity.TYPE_FAMOUS);
        click(R.id.rl_inquiry_sick_select);
        // On the famous type a group without sub items filters by the group's own name, under the
        // parameter diseases.
        Request byGroup = next("grouprecord/page/forpatient", () -> pick(R.id.pop_listview_left, 3));
        assertEquals("消化道肿瘤", byGroup.param("diseases"));
        assertEquals(6, rows());
        click(R.id.rl_inquiry_sick_select);
        pick(R.id.pop_listview_left, 1);
        // After choosing group 1 the right list holds only that group's items.
        assertEquals("肠炎 肠息肉 便秘", names(R.id.pop_listview_right));
        // Both picks are inside one next call, so the wait covers the request made by the sub-item
        // pick.
        next("grouprecord/page/forpatient", () -> {
            pick(R.id.pop_listview_left, 0);
            pick(R.id.pop_listview_right, 1);
        });
        assertEquals("胃溃疡", server.last("GET", "grouprecord/page/forpatient").param("diseases"));
        assertEquals(1, rows());
        assertEquals("李教授", text(row(0), R.id.tv_item_doctor_name));
    }

    @Test
    public void sortGoesDescendingThenAscendingWithItsArrow() throws Exception {
        start(ReservationInquiryActivity.TYPE_HOSPITAL);
        // The first tap sorts descending, showing the down arrow and the largest count first.
        Request desc = next("hospital/office/list", () -> click(R.id.rl_inquiry_outpatient_order));
        assertEquals("desc", desc.param("order"));
        assertTrue(shown(R.id.iv_inquiry_order_down) && !shown(R.id.iv_inquiry_order_up));
        assertEquals("每小时预约人数  22", text(row(0), R.id.tv_item_doctor_num));

        // A second tap flips to ascending, swapping the arrows and putting the smallest count
        // first.
        Request asc = next("hospital/office/list", () -> click(R.id.rl_inquiry_outpatient_order));
        assertEquals("asc", asc.param("order"));
        assertTrue(shown(R.id.iv_inquiry_order_up) && !shown(R.id.iv_inquiry_order_down));
        assertEquals("每小时预约人数  3", text(row(0), R.id.tv_item_doctor_num));
    }

    @Test
    public void rowsOpenTheirDetailScreensWithTheirExtras() throws Exception {
        start(ReservationInquiryActivity.TYPE_OUTPATIENT);
        row(0).performClick();
        Intent doctor = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), doctor.getComponent().getClassName());
        // Doctor rows open the doctor detail with comeFrom 1, and that screen renders name and
        // title from the row's data.
        assertEquals(1, doctor.getIntExtra("comeFrom", 0));
        DoctorDetailActivity detail = Robolectric.buildActivity(DoctorDetailActivity.class, doctor).setup().get();
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tv_info_page).startsWith("王建国 主任医师"));

        start(ReservationInquiryActivity.TYPE_HOSPITAL);
        row(1).performClick();
        Intent hospital = shadowOf(activity).getNextStartedActivity();
        assertEquals(HospitalReservationActivity.class.getName(), hospital.getComponent().getClassName());
        // Office rows pass the office as a serialized bean; the hospital type also passes its type
        // constant as comeFrom.
        assertEquals(ReservationInquiryActivity.TYPE_HOSPITAL, hospital.getIntExtra("comeFrom", 0));
        assertEquals("普外科", ((OfficeBean) hospital.getSerializableExtra("officeBean")).getOfficeName());

        start(ReservationInquiryActivity.TYPE_STOMACH);
        row(1).performClick();
        Intent stomach = shadowOf(activity).getNextStartedActivity();
        assertEquals(StomachReservationDetailActivity.class.getName(), stomach.getComponent().getClassName());
        assertEquals("内镜中心", ((OfficeBean) stomach.getSerializableExtra("officeBean")).getOfficeName());

        start(ReservationInquiryActivity.TYPE_FAMOUS);
        // The static field outlives screens and tests, so it is cleared to show that tapping the
        // closed group sets nothing.
        ReservationInquiryActivity.selectedFamousDoctor = null;
        row(2).performClick(); // group status "10": not open yet
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ReservationInquiryActivity.selectedFamousDoctor);
        row(1).performClick();
        Intent famous = shadowOf(activity).getNextStartedActivity();
        assertEquals(FamousDoctorDetailActivity.class.getName(), famous.getComponent().getClassName());
        // The open group reaches its detail screen through the static field, not an extra.
        assertEquals("李教授", ReservationInquiryActivity.selectedFamousDoctor.getFamousDoctor().getName());
    }

    @Test
    public void myOrdersNeedLoginAndBackClosesTheDrawerFirst() throws Exception {
        start(ReservationInquiryActivity.TYPE_FAMOUS);
        // Without the login flag in preferences, my orders leads to login; with it, to all orders.
        click(R.id.tv_my_order);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SpUtils.putBoolean(activity, "is_login", true);
        click(R.id.tv_my_order);
        assertEquals(AllOrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        DrawerLayout drawer = activity.findViewById(R.id.dl_reservation_inquiry);
        // Opened without animation so it is open at once; the end drawer must be unlocked.
        drawer.openDrawer(Gravity.END, false);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.END));
        click(R.id.iv_inquiry_nav_back);
        // Back with the drawer open starts closing it instead of finishing. Advancing the clock
        // and calling computeScroll let the close finish, and only the second back finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the drawer settles closed
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        assertFalse(activity.isFinishing());
        click(R.id.iv_inquiry_nav_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMapAsksThenOpensTheMapAppOrTheBrowserAndNeedsTwoLocationParts() throws Exception {
        start(ReservationInquiryActivity.TYPE_HOSPITAL);
        // Without the map app installed, the dialog offers the browser; refusing dismisses it and
        // starts nothing.
        row(0).findViewById(R.id.tv_item_doctor_map).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View box = dialog.getWindow().getDecorView();
        assertTrue(findText(box, "\n打开浏览器为您导航\n") != null);
        findText(box, "拒绝").performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        row(0).findViewById(R.id.tv_item_doctor_map).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "前往").performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("http://uri.amap.com/navigation?to=121.4737,31.2304,%E4%B8%8A"));
        // The stored location is longitude then latitude, so "121.4737,31.2304" plus the name
        // becomes the to parameter, percent-encoded in the raw link.
        assertEquals("121.4737,31.2304,上海市第一人民医院", browser.getData().getQueryParameter("to"));

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Once a package with that name is installed, the dialog offers the app instead. Its link
        // puts the latitude first as dlat=31.2304 and the longitude as dlon=121.4737.
        shadowOf(activity.getPackageManager()).installPackage(amap);
        row(0).findViewById(R.id.tv_item_doctor_map).performClick();
        View appBox = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(findText(appBox, "\n前往高德地图为您导航\n") != null);
        findText(appBox, "前往").performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith(
                "amapuri://route/plan/?sourceApplication=com.obletia.digestionpatient&dlat=31.2304&dlon=121.4737&"));

        View ningbo = row(9); // location "121.5440": no latitude
        assertEquals("宁波市第一医院", text(ningbo, R.id.tv_item_doctor_name));
        ningbo.findViewById(R.id.tv_item_doctor_map).performClick();
        // A location with only one part shows a toast and starts nothing.
        assertEquals("缺少地址信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a recycled row of an office without location keeps no other row's route
        next("hospital/office/list", () -> list().scrollBy(0, 100000));
        // Rows are bound one by one until the office without a location is found on the combined
        // pages.
        int nanjing = 0;
        while (!"南京鼓楼医院".equals(text(row(nanjing), R.id.tv_item_doctor_name))) {
            nanjing++;
        }
        // The holder is first bound to row 0, which has a full location, and then rebound to the
        // office without one. Tapping must open no dialog, so the latest dialog stays the same
        // object.
        RecyclerView.ViewHolder holder = list().getAdapter().createViewHolder(list(), 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list().getAdapter()).bindViewHolder(holder, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list().getAdapter()).bindViewHolder(holder, nanjing);
        Dialog last = ShadowDialog.getLatestDialog();
        holder.itemView.findViewById(R.id.tv_item_doctor_map).performClick();
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theHomeTabOpensTheFiveTypesWithTheirTitles() {
        // Hosts the home fragment in a plain activity. Each tile starts the inquiry screen with
        // TAG i + 1 and its title, so tile order matches the type constants 1 to 5.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MainFragment.getInstance()).commitNow();
        int[] ids = {R.id.tv_main_outpatient, R.id.tv_main_hospital, R.id.tv_main_stomach, R.id.tv_main_famous,
                R.id.tv_main_comprehensive};
        String[] titles = {"门诊预约", "医院预约", "胃肠镜预约", "名医会诊", "综合评估"};
        for (int i = 0; i < ids.length; i++) {
            host.findViewById(ids[i]).performClick();
            Intent intent = shadowOf(host).getNextStartedActivity();
            assertEquals(ReservationInquiryActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i + 1, intent.getIntExtra("TAG", 0));
            assertEquals(titles[i], intent.getStringExtra("title"));
        }
    }

    @Test
    public void filterRulesOfTheOfficeTypesAndAProvinceWithoutCities() {
        start(ReservationInquiryActivity.TYPE_STOMACH);
        // Office types never request the disease list.
        assertNull(server.last("GET", "disease/all")); // offices have no disease filter
        click(R.id.rl_inquiry_department_select);
        // For offices, the department filter needs a city or a hospital first.
        assertEquals("请先选择城市或医院", ShadowToast.getTextOfLatestToast());

        click(R.id.rl_inquiry_city_select);
        // A province without cities reloads right away with city "-1" and the type kept at "2".
        // The office list comes back empty, and the hospital list is asked for with the same "-1".
        Request province = next("hospital/office/list", () -> pick(R.id.pop_listview_left, 6));
        assertEquals("810000", province.param("province"));
        assertEquals("-1", province.param("city"));
        assertEquals("2", province.param("type"));
        assertEquals("香港特别行政区", label(R.id.tv_inquiry_city_select));
        assertEquals(0, rows());
        assertEquals(MultipleStatusView.STATUS_EMPTY, ((MultipleStatusView) activity.findViewById(R.id.msv_common_list)).getViewStatus());
        assertEquals("-1", server.last("GET", "hospital/list").param("city"));
    }

    @Test
    public void aFailedPageKeepsTheRowsAndIsAskedForAgain() throws Exception {
        start(ReservationInquiryActivity.TYPE_OUTPATIENT);
        // Overrides the route so every further doctor page fails with that message.
        server.route("GET", "doctor/list", r -> PatientServer.fail("系统繁忙"));
        assertEquals("2", next("doctor/list", () -> list().scrollBy(0, 100000)).param("pageNo"));
        // The failed page 2 keeps the 10 rows and leaves the status view showing content.
        assertEquals(10, rows());
        assertEquals(MultipleStatusView.STATUS_CONTENT, ((MultipleStatusView) activity.findViewById(R.id.msv_common_list)).getViewStatus());

        server.shutdown();
        // A fresh server replaces the one with the failing route.
        server = PatientServer.start();
        // Scrolling up and then past the end again asks for page 2 once more, because the failed
        // page did not advance the page number; this time it appends to 20 rows.
        list().scrollBy(0, -100);
        Request again = next("doctor/list", () -> list().scrollBy(0, 100000));
        assertEquals("2", again.param("pageNo"));
        assertEquals(20, rows());
    }
}
