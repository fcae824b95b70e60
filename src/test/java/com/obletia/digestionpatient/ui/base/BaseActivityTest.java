/*
 * Checks that a horizontal swipe starting at the left edge of a BaseActivity finishes it, that one
 * starting mid-screen does not, and that setSwipeBackEnabled switches the edge gesture off and
 * back on; the touches go straight into dispatchTouchEvent.
 */
package com.obletia.digestionpatient.ui.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.obletia.digestionpatient.ui.activity.NoAuthCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Sends a down at fromX and an up at toX 100 ms later, both at y 300 with no meta state, so
     * the cases below differ only in where the move starts and ends.
     */
    private static void swipe(BaseActivity activity, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void aSwipeFromTheLeftEdgeGoesBackUnlessTurnedOff() {
        BaseActivity activity = Robolectric.buildActivity(NoAuthCodeActivity.class).setup().get();
        int width = activity.getWindow().getDecorView().getWidth();
        swipe(activity, width / 2f, width); // not from the edge
        assertFalse(activity.isFinishing());
        activity.setSwipeBackEnabled(false);
        // Starts 2 px from the left edge, which must not finish the activity while the gesture is
        // off.
        swipe(activity, 2, width / 2f);
        assertFalse(activity.isFinishing());

        activity.setSwipeBackEnabled(true);
        // The same edge swipe finishes the activity once the gesture is enabled again.
        swipe(activity, 2, width / 2f);
        assertTrue(activity.isFinishing());
    }
}
