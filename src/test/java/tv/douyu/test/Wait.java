/*
 * Polls a condition every 20 ms for up to 10 seconds of wall clock, draining the main looper
 * before each check so callbacks posted from server threads run. An exception from the condition
 * becomes an AssertionError named after what. Running out of time fails with that name too.
 */
package tv.douyu.test;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds: answers from the stand-in servers arrive on other threads. */
public final class Wait {

    private Wait() {
    }

    public static void until(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }
}
