/*
 * Reads and writes assorted app status values in the single private file "dratetia_common_status".
 * These include counters, version codes, feature flags, and two time-based checks. Writes use
 * commit() where the method returns a boolean and apply() where it returns void.
 * incrementQuestionSendTimes and resetQuestionSendTimes go through the GenericPrefs helpers; the
 * rest open the file directly. Two methods depend on the wall clock: getDailyVideoCount resets its
 * counter when the stored day changes, and shouldShowVForumTips compares against a 24-hour window.
 */
package cn.branonex.violationqueryverycool.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.ui.tab_user.profile.DateUtil;

/**
 * Status flags kept in "dratetia_common_status". Some methods require a non-null Context and
 * dereference it directly; others fall back to the application context through contextOrApp.
 */
public class CommonStatusPref extends GenericPrefs {
    /**
     * Key names for entries in "dratetia_common_status". They are reassignable statics, not
     * constants.
     */
    private static String mainOilDropShowKey = "main_oil_drop_show";
    private static String mainOilDropShowStatusKey = "main_oil_drop_show_status";
    private static String firstViolationKey = "pref_first_violation";
    private static String mineGasInitShotKey = "mine_gas_init_shot";
    private static String showOilTodayKey = "pref_show_oil_today";
    private static String showVideoCountKey = "pref_show_video_count";
    private static String showVideoTaskKey = "pref_show_video_task";

    public static void incrementQuestionSendTimes() {
        // A separate read and write, not an atomic increment. Two overlapping calls can both read
        // the same value and store the same result.
        int v = getInt("dratetia_common_status", CustomApplication.getAppContext(), "question_send_times", 0);
        putInt("dratetia_common_status", CustomApplication.getAppContext(), "question_send_times", v + 1);
    }

    public static void resetQuestionSendTimes() {
        // Sets the counter to exactly 3 rather than clearing it. A following
        // incrementQuestionSendTimes stores 4.
        putInt("dratetia_common_status", CustomApplication.getAppContext(), "question_send_times", 3);
    }

    public static boolean getNewAppCode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("dratetia_common_status", Context.MODE_PRIVATE);
        return preferences.getBoolean("new_app_code", false);
    }

    public static boolean setNewAppCode(Context context, boolean code) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dratetia_common_status", Context.MODE_PRIVATE).edit();
        editor.putBoolean("new_app_code", code);
        // commit() writes to disk synchronously and returns whether the write succeeded. The
        // boolean is passed straight back to the caller.
        return editor.commit();
    }

    public static int getWelcomeAppCode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("dratetia_common_status", Context.MODE_PRIVATE);
        // Returns -1 when no welcome code has ever been stored.
        return preferences.getInt("welcome_app_code", -1);
    }

    public static boolean setWelcomeAppCode(Context context, int code) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dratetia_common_status", Context.MODE_PRIVATE).edit();
        editor.putInt("welcome_app_code", code);
        return editor.commit();
    }

    public static boolean isFlagSet(Context context, String key) {
        return getFlag(context, key, false);
    }

    /**
     * Generic boolean lookup for any caller-chosen key in this file. isFlagSet is the same lookup
     * with a default of false.
     */
    public static boolean getFlag(Context context, String key, boolean defVal) {
        SharedPreferences preferences = contextOrApp(context).getSharedPreferences("dratetia_common_status", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defVal);
    }

    private static Context contextOrApp(Context context) {
        return context != null ? context : CustomApplication.getAppContext();
    }

    public static boolean setFlag(Context context, String key, boolean val) {
        SharedPreferences.Editor editor = contextOrApp(context).getSharedPreferences("dratetia_common_status", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, val);
        return editor.commit();
    }

    public static int getCarBindLoginPhoneNumber(Context context) {
        SharedPreferences preferences = contextOrApp(context).getSharedPreferences("dratetia_common_status", Context.MODE_PRIVATE);
        // The int key takes priority. The legacy boolean key is consulted only while the int key
        // is still absent, which reads as the -1 default.
        int v = preferences.getInt("car_bind_loginphone_number_new", -1);
        if (v == -1) {
            // Maps the legacy flag onto the int scale. If only "car_bind_loginphone_number" = true
            // is stored, the result is 2. If it is false or missing, the result is 0.
            if (preferences.getBoolean("car_bind_loginphone_number", false)) {
                return 2;
            }
            return 0;
        }
        return v;
    }

    public static void setCarBindLoginPhoneNumber(Context context, int value) {
        SharedPreferences.Editor editor = contextOrApp(context).getSharedPreferences("dratetia_common_status", Context.MODE_PRIVATE).edit();
        // Writes only the new int key. Once set, the legacy boolean no longer affects
        // getCarBindLoginPhoneNumber.
        editor.putInt("car_bind_loginphone_number_new", value);
        editor.apply();
    }

    public static boolean getShowSaveViolations() {
        // Takes no Context; passing null makes contextOrApp use the application context. The
        // default is true until false is stored.
        return contextOrApp(null).getSharedPreferences("dratetia_common_status", Context.MODE_PRIVATE).getBoolean("show_save_violations", true);
    }

    public static void setShowSaveViolations(boolean value) {
        contextOrApp(null).getSharedPreferences("dratetia_common_status", Context.MODE_PRIVATE).edit().putBoolean("show_save_violations", value).apply();
    }


    public static void setMineGasInitShot(Context context, boolean value) {
        SharedPreferences.Editor editor = contextOrApp(context).getSharedPreferences("dratetia_common_status", Context.MODE_PRIVATE).edit();
        editor.putBoolean(mineGasInitShotKey, value);
        editor.apply();
    }

    public static boolean getMainOilDropShowStatus(Context context) {
        return contextOrApp(context).getSharedPreferences("dratetia_common_status", Context.MODE_PRIVATE).getBoolean(mainOilDropShowStatusKey, false);
    }

    public static boolean getMineGasInitShot(Context context) {
        // Defaults to true, unlike getMainOilDropShowStatus, which defaults to false.
        return contextOrApp(context).getSharedPreferences("dratetia_common_status", Context.MODE_PRIVATE).getBoolean(mineGasInitShotKey, true);
    }


    public static void clearFirstViolation(Context context) {
        SharedPreferences.Editor editor = contextOrApp(context).getSharedPreferences("dratetia_common_status", Context.MODE_PRIVATE).edit();
        // Stores false rather than removing the key, so any reader of this key sees an explicit
        // false afterwards.
        editor.putBoolean(firstViolationKey, false);
        editor.apply();
    }

    public static boolean getRedEnvelopeNew(Context con) {
        SharedPreferences preferences = con.getSharedPreferences("dratetia_common_status", Context.MODE_PRIVATE);
        return preferences.getBoolean("red_envelope_new", false);
    }

    public static boolean setRedEnvelopeNew(Context con, boolean value) {
        SharedPreferences.Editor editor = con.getSharedPreferences("dratetia_common_status", Context.MODE_PRIVATE).edit();
        editor.putBoolean("red_envelope_new", value);
        return editor.commit();
    }

    public static boolean updateRedEnvelopeVersion(Context con, int version) {
        SharedPreferences preferences = con.getSharedPreferences("dratetia_common_status", Context.MODE_PRIVATE);
        // Stores the version only when it is strictly greater than the saved one, which reads as
        // -1 when unset. A first call with 0 stores 0 and returns true. Repeating the call with 0
        // returns false and writes nothing.
        if (version > preferences.getInt("red_envelope_version", -1)) {
            setRedEnvelopeVersion(con, version);
            return true;
        } else {
            return false;
        }
    }

    public static int getDailyVideoCount(Context con) {
        SharedPreferences preferences = contextOrApp(con).getSharedPreferences("dratetia_common_status", Context.MODE_PRIVATE);

        // The timestamp of the last reset. Its default of 0 lies on an earlier day, so the very
        // first call also takes the reset path.
        long lastTime = preferences.getLong(showVideoTaskKey, 0);
        // On the first read of a new day, this stamps the current time and zeroes the count. Only
        // this method performs the reset, so a count written by setDailyVideoCount while the stamp
        // is still from an earlier day is set back to 0 by the next read.
        if (!DateUtil.isToday(lastTime)) {
            long now = System.currentTimeMillis();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(showVideoTaskKey, now);
            editor.putInt(showVideoCountKey, 0);
            // apply() updates the in-memory preferences immediately. The getInt below therefore
            // already sees the 0 even though the disk write is asynchronous.
            editor.apply();
        }

        return preferences.getInt(showVideoCountKey, 0);
    }

    public static void setDailyVideoCount(Context context, int value) {
        SharedPreferences.Editor editor = contextOrApp(context).getSharedPreferences("dratetia_common_status", Context.MODE_PRIVATE).edit();
        // Changes only the count, not the day stamp in showVideoTaskKey.
        editor.putInt(showVideoCountKey, value);
        editor.apply();
    }

    public static void setRedEnvelopeVersion(Context con, int version) {
        SharedPreferences.Editor editor = con.getSharedPreferences("dratetia_common_status", Context.MODE_PRIVATE).edit();
        editor.putInt("red_envelope_version", version);
        // Unconditional write. updateRedEnvelopeVersion calls this only after its greater-than
        // check passes.
        editor.apply();
    }

    public static void markVForumTipShown(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("dratetia_common_status", Context.MODE_PRIVATE);
        // Records the moment the tip was shown. shouldShowVForumTips measures its 24-hour window
        // from this value.
        preferences.edit().putLong("show_v_forum_tips", System.currentTimeMillis()).apply();
    }

    public static boolean shouldShowVForumTips(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("dratetia_common_status", Context.MODE_PRIVATE);
        long value = preferences.getLong("show_v_forum_tips", 0);
        long interval = System.currentTimeMillis() - value;
        // 24 * 60 * 60 * 1000 is 86,400,000 ms. With no stored time, the value is 0, so the
        // interval is the full epoch time and the method returns true. A stamp in the future, for
        // example after the device clock moves back, gives a negative interval and returns false.
        return interval > 24 * 60 * 60 * 1000;
    }

    public static void setRecordUpdateCarEnabled(Context context, boolean enabled) {
        contextOrApp(context).getSharedPreferences("dratetia_common_status", Context.MODE_PRIVATE).edit().putBoolean("pref_record_update_car_enable", enabled).apply();
    }

    public static boolean isRecordUpdateCarEnabled(Context context) {
        // Off by default until setRecordUpdateCarEnabled(true) stores it.
        return contextOrApp(context).getSharedPreferences("dratetia_common_status", Context.MODE_PRIVATE).getBoolean("pref_record_update_car_enable", false);
    }
}
