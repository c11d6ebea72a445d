package cn.branonex.violationqueryverycool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    /** Waits until a text with that content is laid out with height within the window. */
    public static boolean waitForShown(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shown(activity.getWindow().getDecorView(), text)) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Whether view or a view in it is a text with that content, laid out with height and visible. */
    public static boolean shown(View view, String text) {
        return shownText(view, text) != null;
    }

    /** The text with that content in view, laid out with height and visible (where a user taps it); else null. */
    public static TextView shownText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect()) ? (TextView) view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
