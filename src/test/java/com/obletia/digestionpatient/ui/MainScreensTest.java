/*
 * Robolectric tests run once with MainActivity and once with MainActivity1 against a PatientServer
 * stub that holds one new patient per test. They cover which bottom tabs open without login and
 * how a blocked tab is remembered until login. They also cover the once-a-day sign-in reward,
 * push-id binding, the exit confirmation on back, the guide page forwarding to MainActivity, and
 * the notification-permission dialog. Login is faked by writing the preference keys the app reads,
 * and each screen action is followed by draining the main looper so posted work finishes before
 * the asserts.
 */
package com.obletia.digestionpatient.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletia.digestionpatient.AppConstants;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.net.FileConstants;
import com.obletia.digestionpatient.service.SmartHomeService;
import com.obletia.digestionpatient.stubserver.PatientServer;
import com.obletia.digestionpatient.stubserver.Request;
import com.obletia.digestionpatient.ui.activity.GuidePageActivity;
import com.obletia.digestionpatient.ui.activity.LoginActivity;
import com.obletia.digestionpatient.ui.base.BaseActivity;
import com.obletia.digestionpatient.ui.fragment.DoctorFragment;
import com.obletia.digestionpatient.ui.fragment.KnowledgeFragment;
import com.obletia.digestionpatient.ui.fragment.MainFragment;
import com.obletia.digestionpatient.ui.fragment.MineFragment;
import com.obletia.digestionpatient.ui.fragment.VisitFragment;
import com.obletia.digestionpatient.ui.view.LoadingDialog;
import com.obletia.digestionpatient.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** MainActivity and MainActivity1 do the same jobs; each test runs on both. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MainScreensTest {

    /**
     * The {0} name labels each run with the activity class, so a failure shows which screen broke.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[]{MainActivity.class}, new Object[]{MainActivity1.class});
    }

    private final Class<? extends BaseActivity> screen;
    private PatientServer server;
    private Application app;
    private String patientId;

    public MainScreensTest(Class<? extends BaseActivity> screen) {
        this.screen = screen;
    }

    @Before
    public void setUp() throws Exception {
        // requests run at once on the main thread; their answers are posted to the main looper
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        server = PatientServer.start();
        app = RuntimeEnvironment.getApplication();
        // The server makes the id; logIn stores it so app requests name this patient.
        patientId = (String) server.patients.create("13900139000").get("id");
    }

    @After
    public void tearDown() throws Exception {
        // Draining first lets pending answers run while the server still exists. LoadingDialog is
        // dismissed through a static call, so one left open would carry into the next test.
        shadowOf(Looper.getMainLooper()).idle();
        LoadingDialog.dismiss();
        server.shutdown();
        // Undoes the trampoline setting so other tests get the real io scheduler.
        RxJavaPlugins.reset();
    }

    private void logIn() {
        // These two keys are the whole login state the screens check; no login request is made.
        SpUtils.putBoolean(app, "is_login", true);
        SpUtils.putString(app, "patientAppId", patientId);
    }

    private ActivityController<? extends BaseActivity> start() {
        // setup drives the activity from create through resume and makes the window visible; the
        // idle then delivers what those steps posted.
        ActivityController<? extends BaseActivity> controller = Robolectric.buildActivity(screen).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void comeBack(ActivityController<? extends BaseActivity> controller) {
        // Acts like leaving the screen and returning, as after LoginActivity closes, so the
        // restart and resume handling runs.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(BaseActivity main, int itemId) {
        main.findViewById(itemId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tab fragment shown in the container. */
    private static Class<?> shown(BaseActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Tab fragments that were added but are hidden are skipped; null means none is
            // visible.
            if (f.getId() == R.id.container && !f.isHidden()) {
                return f.getClass();
            }
        }
        return null;
    }

    private int count(String method, String pathStart) {
        // Counting under the server's monitor keeps the list from changing mid-iteration when
        // recording also locks on it.
        synchronized (server) {
            int n = 0;
            for (Request r : server.requests) {
                // Matching is by exact method and path prefix; for example, signin/patient/ counts
                // any sign-in path for any patient.
                n += r.method.equals(method) && r.path.startsWith(pathStart) ? 1 : 0;
            }
            return n;
        }
    }

    /** The view under this one that shows the text. */
    public static View withText(View view, String text) {
        // contentEquals compares the string with the view's CharSequence text, so styled text
        // matches when its characters are equal.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first over children: the first match in layout order wins, and a view that is not
        // a group ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void mainAndKnowledgeOpenForAnyoneTheOtherTabsAfterLogin() {
        ActivityController<? extends BaseActivity> controller = start();
        assertEquals(MainFragment.class, shown(controller.get()));
        tap(controller.get(), R.id.action_knowledge);
        assertEquals(KnowledgeFragment.class, shown(controller.get()));

        // Recreating must restore the knowledge tab both in the container and in the navigation
        // selection.
        controller.recreate();
        BaseActivity main = controller.get();
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        assertEquals(KnowledgeFragment.class, shown(main));
        assertEquals(R.id.action_knowledge, nav.getSelectedItemId());

        // When logged out, each protected tab starts LoginActivity and the visible tab stays on
        // knowledge.
        for (int tab : new int[]{R.id.action_visit, R.id.action_doctor, R.id.action_mine}) {
            tap(main, tab);
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertEquals(KnowledgeFragment.class, shown(main));
        }
        comeBack(controller); // still logged out: back to the main tab
        assertEquals(R.id.action_main, nav.getSelectedItemId());
        assertEquals(MainFragment.class, shown(main));

        // Tapping the visit tab while logged out marks it as the tab to open once login is done.
        tap(main, R.id.action_visit);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        logIn();
        comeBack(controller); // logged in: the remembered tab opens
        assertEquals(R.id.action_visit, nav.getSelectedItemId());
        assertEquals(VisitFragment.class, shown(main));
        // Clearing the recorded starts lets the final null check prove that the logged-in taps
        // opened no login screen.
        shadowOf(main).clearNextStartedActivities();
        tap(main, R.id.action_doctor);
        assertEquals(DoctorFragment.class, shown(main));
        tap(main, R.id.action_mine);
        assertEquals(MineFragment.class, shown(main));
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        controller.recreate(); // the restored tab is also the one coming back reselects
        comeBack(controller);
        assertEquals(MineFragment.class, shown(controller.get()));
    }

    @Test
    public void aLoggedInStartSignsInOnceADayAndBindsThePushId() throws Exception {
        logIn();
        // Granted storage and phone-state permissions keep the start free of permission prompts;
        // MainActivity1 then also fetches the version info.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ActivityController<? extends BaseActivity> first = start();
        // The stub rewards the first sign-in of the day with 5 points, shown in the loading-dialog
        // layout.
        Dialog points = ShadowDialog.getLatestDialog();
        assertTrue(points.isShowing());
        assertEquals("恭喜您获得5个胃豆!", ((TextView) points.findViewById(R.id.tv_loading_message)).getText().toString());
        // The server stored the SDK's registration id for this patient, so the push-bind request
        // carried it.
        assertEquals(JPushInterface.getRegistrationID(app), server.patients.get(patientId).get("registrationId"));
        // the update check and, on MainActivity1 with the permissions granted, the version info
        assertEquals(screen == MainActivity1.class ? 2 : 1, count("GET", "version/patient/32"));
        if (screen == MainActivity.class) {
            // the service uploads the crash logs left from before
            Intent service = shadowOf(app).getNextStartedService();
            assertEquals(AppConstants.ACTION_UPLOAD_CRASH_LOGS, service.getAction());
            File dir = new File(FileConstants.CRASH_LOG_DIR);
            // The log file is written after the start so it is present when the service runs.
            dir.mkdirs();
            try (FileWriter w = new FileWriter(new File(dir, "a.log"))) {
                w.write("crash");
            }
            // Robolectric only records the service start, so the service is built from the
            // recorded intent and given one ordinary command, with flags 0 and startId 1.
            Robolectric.buildService(SmartHomeService.class, service).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, server.crashReports.size());
        }
        first.pause().stop().destroy();
        // LastLoginTime holds today's date as yyyy-MM-dd; this value is what stops a second
        // sign-in on the same day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), SpUtils.getString(app, "LastLoginTime"));

        // Closing the reward dialog first means any dialog found later belongs to the next start.
        LoadingDialog.dismiss();
        start(); // the same day: no second sign-in
        // Sign-in is daily but binding runs on every start, so the counts stay at 1 and rise to 2.
        assertEquals(1, count("POST", "signin/patient/"));
        assertEquals(2, count("POST", "patient/pushbind"));

        // An empty date makes the next start count as a new day.
        SpUtils.putString(app, "LastLoginTime", "");
        start(); // asked again, the server gives "0" points: nothing shows
        assertEquals(2, count("POST", "signin/patient/"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noBackBarBackAsksBeforeLeavingAndTheGuideShowsNoMore() {
        BaseActivity main = start().get();
        // The main screens hide the base title bar, so only the system back key can leave them.
        assertEquals(View.GONE, main.findViewById(R.id.base_title_bar).getVisibility());
        // The guide page, opened here after a main screen, starts MainActivity and finishes itself
        // at once.
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back is dispatched as a key event and answered with a confirmation dialog instead of
        // finishing.
        main.dispatchKeyEvent(back);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        assertNotNull(withText(content, "您确定要退出程序吗？"));
        withText(content, "取消").performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(back);
        dialog = ShadowDialog.getLatestDialog();
        // A second back opens a fresh dialog, and confirming it this time finishes the screen.
        withText(dialog.getWindow().getDecorView(), "确定").performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void withNotificationsOffThePermissionDialogShows() {
        // Robolectric's NotificationManager reports notifications as off, which the screens check
        // to decide whether to show the dialog.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ActivityController<? extends BaseActivity> controller = start();
        if (screen == MainActivity1.class) {
            comeBack(controller); // MainActivity1 asks whenever the user returns
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The right button closes the dialog and opens this app's notification settings.
        dialog.findViewById(R.id.tv_purview_right).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(controller.get()).getNextStartedActivity().getAction());
    }
}
