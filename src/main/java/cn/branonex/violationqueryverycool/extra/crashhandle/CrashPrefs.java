/*
 * Persists the crash handler's bookkeeping in a private SharedPreferences file named
 * "crash_handle": crash counts and window start times for each crash type, plus a flag for a crash
 * outside the main process. Each getter reads one key and returns 0 or false if it was never
 * written. Each setter stores one key with apply(), which updates the in-memory values at once and
 * writes to disk asynchronously.
 */
package cn.branonex.violationqueryverycool.extra.crashhandle;

import android.content.Context;
import android.content.SharedPreferences;

public class CrashPrefs {
    /**
     * Every accessor looks the file up again rather than holding a reference to it.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("crash_handle", Context.MODE_PRIVATE);
    }

    public static long getLastCrashTime(Context context) {
        return getPrefs(context).getLong("last_crash_time", 0);
    }

    public static void setLastCrashTime(Context context, long time) {
        getPrefs(context).edit().putLong("last_crash_time", time).apply();
    }

    public static int getCrashTimes(Context context) {
        return getPrefs(context).getInt("CRASH_TIME_IN_SHORT", 0);
    }

    public static void setCrashTimes(Context context, int count) {
        getPrefs(context).edit().putInt("CRASH_TIME_IN_SHORT", count).apply();
    }

    public static long getLastResourcesNotFoundCrashTime(Context context) {
        return getPrefs(context).getLong("last_crash_time_for_resources_not_found", 0);
    }

    public static void setLastResourcesNotFoundCrashTime(Context context, long time) {
        getPrefs(context).edit().putLong("last_crash_time_for_resources_not_found", time).apply();
    }

    public static int getResourcesNotFoundCrashTimes(Context context) {
        return getPrefs(context).getInt("crash_times_for_resources_not_found", 0);
    }

    public static void setResourcesNotFoundCrashTimes(Context context, int count) {
        getPrefs(context).edit().putInt("crash_times_for_resources_not_found", count).apply();
    }

    public static void setInitInOtherProcess(Context context, boolean initInOtherProcess) {
        getPrefs(context).edit().putBoolean("init_in_other_process", initInOtherProcess).apply();
    }

    public static boolean isInitInOtherProcess(Context context) {
        return getPrefs(context).getBoolean("init_in_other_process", false);
    }
}
