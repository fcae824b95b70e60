/*
 * Polls a condition for up to ten seconds, draining Robolectric's paused main looper before each
 * check and sleeping 10 ms between checks; a timeout fails the test with AssertionError.
 */
package com.obletia.digestionpatient;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: requests go out on io threads and answer on main. */
public final class Await {

    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked, so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }
}
