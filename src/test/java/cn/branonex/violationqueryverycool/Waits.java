package cn.branonex.violationqueryverycool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The tests' waits for what a page waits for (the stand-in's answers, arriving on OkHttp's
 * threads): up to 5 s, in steps of 20 ms in which the main thread runs what is due.
 */
public final class Waits {

    private Waits() {
    }

    /** Runs the main thread's due tasks until done holds or 5 s have passed. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** As waitFor, and fails unless done holds at the end. */
    public static void waitUntilTrue(BooleanSupplier done) throws InterruptedException {
        waitFor(done);
        assertTrue(done.getAsBoolean());
    }

    /** As waitFor, with the main thread's clock moved on 20 ms each step (for delayed tasks). */
    public static void waitForAdvancingClock(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
