/*
 * Checks under Robolectric that application start-up sets the shared context, the default Realm
 * file name and a push registration id. It also checks that opened activities are tracked for
 * ActivityNavigator through their lifecycle.
 */
package com.obletia.digestionpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obletia.digestionpatient.utils.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void onCreateSetsUpTheAppHelpers() {
        // Robolectric creates MyApplication and runs its onCreate before the test body.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.appContext);
        assertEquals("patient.realm", Realm.getDefaultConfiguration().getRealmFileName());
        // A non-empty id shows the push SDK was initialised during start-up.
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());

        // AppHelper keeps every opened screen for ActivityNavigator
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        assertSame(controller.get(), ActivityNavigator.currentActivity());
        // Finishing only marks the activity; it stays current until destroy removes it from
        // tracking.
        ActivityNavigator.finishCurrentActivity();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertNotSame(controller.get(), ActivityNavigator.currentActivity());
    }
}
