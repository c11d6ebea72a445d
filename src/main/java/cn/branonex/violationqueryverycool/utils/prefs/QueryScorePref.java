/*
 * Wraps the GenericPrefs helpers for the "query_score_pref_manager" file, always using the
 * application context. It stores two driving code strings and two boolean flags, one of which is
 * keyed per caller-supplied key.
 */
package cn.branonex.violationqueryverycool.utils.prefs;

import cn.branonex.violationqueryverycool.app.CustomApplication;

public class QueryScorePref extends GenericPrefs {
    public static String getDrivingCode() {
        // Returns null while unset. Storing null through setDrivingCode removes the key, so this
        // returns null again.
        return getString("query_score_pref_manager", CustomApplication.getAppContext(), "query_score_driving_code", null);
    }

    public static void setDrivingCode(String value) {
        putString("query_score_pref_manager", CustomApplication.getAppContext(), "query_score_driving_code", value);
    }

    public static String getDrivingTextCode() {
        return getString("query_score_pref_manager", CustomApplication.getAppContext(), "query_score_driving_text_code", null);
    }

    public static void setDrivingTextCode(String value) {
        putString("query_score_pref_manager", CustomApplication.getAppContext(), "query_score_driving_text_code", value);
    }

    public static boolean getPushChangeDriving(String key) {
        // Appends the key directly with no separator. A key of "A1" reads
        // "query_push_change_drivingA1", and a null key becomes "query_push_change_drivingnull".
        return getBoolean("query_score_pref_manager", CustomApplication.getAppContext(), "query_push_change_driving" + key, false);
    }

    public static void setPushChangeDriving(String key, boolean value) {
        putBoolean("query_score_pref_manager", CustomApplication.getAppContext(), "query_push_change_driving" + key, value);
    }

    public static boolean getRefreshStatus() {
        return getBoolean("query_score_pref_manager", CustomApplication.getAppContext(), "query_refresh_status", false);
    }

    public static void setRefreshStatus(boolean value) {
        // The QueryScorePref qualifier resolves to the inherited GenericPrefs.putBoolean, the same
        // call the other setters make unqualified.
        QueryScorePref.putBoolean("query_score_pref_manager", CustomApplication.getAppContext(), "query_refresh_status", value);
    }
}
