/*
 * Becomes the process-wide default uncaught-exception handler, and reacts to repeated crashes
 * before passing each one on to the handler that was in place before it. A third
 * JsonParseException within a minute clears the network cache, and a third
 * Resources.NotFoundException within a minute refreshes the skin. A crash outside the main process
 * sets a flag. Counts and timestamps are kept in CrashPrefs, so they persist across restarts.
 */
package cn.branonex.violationqueryverycool.extra.crashhandle;

import android.content.Context;
import android.content.res.Resources;

import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.ProcessUtils;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.skinmanager.SkinManager;
import com.google.gson.JsonParseException;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    private void init(Context context) {
        this.context = context;
        // Captured before the swap so every crash can still reach it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static void install(Context context) {
        new CrashHandler().init(context);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleJsonParseException(thread, ex);
        handleResourcesNotFound(thread, ex);
        markInitInOtherProcess();
        // Forwarded last, so the usual crash handling runs after the recovery steps.
        defaultHandler.uncaughtException(thread, ex);
    }

    private void handleJsonParseException(Thread thread, Throwable ex) {
        if (ex instanceof JsonParseException) {
            // The window is measured from the first crash of a run, because the time is stored
            // only in the else branch. Crashes at 0 s, 10 s and 20 s give counts 0, 1 and 2, and
            // the third clears the cache. The stored default of 0 makes the first crash ever start
            // a run.
            if (System.currentTimeMillis() - CrashPrefs.getLastCrashTime(context) < 60 * 1000) {
                CrashPrefs.setCrashTimes(context, CrashPrefs.getCrashTimes(context) + 1);
            } else {
                CrashPrefs.setCrashTimes(context, 0);
                CrashPrefs.setLastCrashTime(context, System.currentTimeMillis());
            }
            if (CrashPrefs.getCrashTimes(context) >= 2) {
                AdLog.log("get JsonParseException, clear network cache!");
                ApiClient.clearCache();
                CrashPrefs.setCrashTimes(context, 0);
                // Zeroing the time makes the next failure start a fresh run.
                CrashPrefs.setLastCrashTime(context, 0);
            }
        }
    }

    private void handleResourcesNotFound(Thread thread, Throwable ex) {
        if (ex instanceof Resources.NotFoundException) {
            if (System.currentTimeMillis() - CrashPrefs.getLastResourcesNotFoundCrashTime(context) < 60 * 1000) {
                CrashPrefs.setResourcesNotFoundCrashTimes(context, CrashPrefs.getResourcesNotFoundCrashTimes(context) + 1);
                if (CrashPrefs.getResourcesNotFoundCrashTimes(context) >= 2) {
                    SkinManager.getInstance().refreshSkin(context);
                    CrashPrefs.setResourcesNotFoundCrashTimes(context, 0);
                    CrashPrefs.setLastResourcesNotFoundCrashTime(context, 0);
                }
            } else {
                CrashPrefs.setResourcesNotFoundCrashTimes(context, 0);
                CrashPrefs.setLastResourcesNotFoundCrashTime(context, System.currentTimeMillis());
            }
        }
    }

    private void markInitInOtherProcess() {
        if (!ProcessUtils.isMainProcess(context)) {
            CrashPrefs.setInitInOtherProcess(context, true);
        }
    }
}
