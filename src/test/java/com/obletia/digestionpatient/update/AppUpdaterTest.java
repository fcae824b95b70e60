/*
 * Checks the update dialog that the main screens show at startup. When the server's newest version
 * is above the app's, an optional offer appears with update and later buttons. When the oldest
 * supported version is raised too, a dialog appears that cannot be cancelled and has only the
 * update button. MainRoutes' version fields are static, so they are set before each screen starts.
 */
package com.obletia.digestionpatient.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.obletia.digestionpatient.stubserver.MainRoutes;
import com.obletia.digestionpatient.stubserver.PatientServer;
import com.obletia.digestionpatient.ui.MainActivity;
import com.obletia.digestionpatient.ui.MainActivity1;
import com.obletia.digestionpatient.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static com.obletia.digestionpatient.ui.MainScreensTest.withText;

@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {

    private PatientServer server;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        server = PatientServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        RxJavaPlugins.reset();
    }

    /**
     * Builds and resumes the screen, then idles the main looper so the version answer is handled
     * and its dialog is shown before the caller looks for it.
     */
    private static BaseActivity start(Class<? extends BaseActivity> screen) {
        BaseActivity main = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void anOlderVersionMayUpdateAndATooOldOneMust() {
        MainRoutes.newestVersion = 33; // the app is 32
        BaseActivity main = start(MainActivity.class); // the screen the guide opens
        Dialog offer = ShadowDialog.getLatestDialog();
        View view = offer.getWindow().getDecorView();
        assertNotNull(withText(view, "发现新版本，是否现在更新？"));
        withText(view, "立即更新").performClick();
        // Update opens this package's store page through a market URI.
        assertEquals("market://details?id=com.obletia.digestionpatient", shadowOf(main).getNextStartedActivity().getDataString());
        // The same dialog view is reused here: the later button must close the offer.
        withText(view, "以后再说").performClick();
        assertFalse(offer.isShowing());

        MainRoutes.oldestSupportedVersion = 33;
        // A second screen is started so a new check runs with both limits at 33.
        start(MainActivity1.class);
        Dialog forced = ShadowDialog.getLatestDialog();
        view = forced.getWindow().getDecorView();
        assertNotNull(withText(view, "当前版本已停止使用，请更新到最新版本。"));
        assertNotNull(withText(view, "立即更新"));
        assertNull(withText(view, "以后再说"));
        // A forced update must not be dismissable with back.
        assertFalse(shadowOf(forced).isCancelable());
    }
}
