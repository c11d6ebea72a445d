package cn.branonex.violationqueryverycool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import backend.StandInServer;
import okhttp3.HttpUrl;

/**
 * The start command (README): starts the backend stand-in, then the app under Robolectric as
 * Android does, the Application first (the manifest's, with the backend setting: StartApplication)
 * and then the manifest's launcher activity, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static HttpUrl backendUrl;

    public static void main(String[] args) {
        JUnitCore junit = new JUnitCore();
        junit.addListener(new TextListener(System.out));
        System.exit(junit.run(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    /**
     * The stand-in's URL: one server for the whole run, started on first use, because ApiClient
     * keeps its first host rewrites for the life of the process.
     */
    static synchronized HttpUrl backend() {
        if (backendUrl == null) {
            try {
                backendUrl = new StandInServer(new File("stubs/backend/data")).start();
            } catch (IOException e) {
                throw new IllegalStateException("the backend stand-in did not start", e);
            }
            System.out.println("backend stand-in: " + backendUrl);
        }
        return backendUrl;
    }

    /**
     * Starts the activity that the manifest names for the launcher, as the launcher would; null
     * while the manifest names none.
     */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        if (launcher == null) {
            return null;
        }
        Class<? extends Activity> activity = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup();
    }

    /** The shown views of the activity's window, one a line, with their text. */
    static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName());
        if (activity.isFinishing()) {
            out.append(" (finishing)");
        }
        print(activity.getWindow().getDecorView(), "\n  ", out);
        return out.toString();
    }

    private static void print(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id that no resource names
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }

    /**
     * Runs the app's main thread for the given time in steps of 100 ms, each also waited for, so
     * that the stand-in's answers that arrive meanwhile are handled as they come.
     */
    static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void start() throws Exception {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        ActivityController<? extends Activity> controller = launch();
        if (controller == null) {
            System.out.println("the manifest names no launcher activity");
            return;
        }
        System.out.println(screen(controller.get()));
        run(6000);
        System.out.println("6 s later: " + screen(controller.get()));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            System.out.println("then: " + next.getComponent().getClassName());
            try {
                ActivityController<? extends Activity> main = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                run(3000);
                System.out.println(screen(main.get()));
            } catch (RuntimeException e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                StackTraceElement at = cause.getStackTrace()[0];
                for (StackTraceElement frame : cause.getStackTrace()) {
                    if (frame.getClassName().startsWith("cn.branonex.")) {
                        at = frame;
                        break;
                    }
                }
                System.out.println("which does not start: " + cause + " at " + at);
            }
        }
    }
}
