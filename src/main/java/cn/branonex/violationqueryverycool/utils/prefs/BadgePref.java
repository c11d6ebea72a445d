/*
 * Keeps a single integer badge count for the not-logged-in state in the private
 * "common_badge_pref" file. The count reads as 0 until a value is first stored.
 */
package cn.branonex.violationqueryverycool.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.violationqueryverycool.app.CustomApplication;

public class BadgePref {
    private static String prefName = "common_badge_pref";
    private static String noLoginBadgeKey = "no_login_badge";

    public static void setNoLoginBadge(Context context, int val) {
        SharedPreferences.Editor editor = contextOrApp(context).getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putInt(noLoginBadgeKey, val);
        editor.apply();
    }

    public static int getNoLoginBadge(Context con) {
        SharedPreferences preferences = contextOrApp(con).getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return preferences.getInt(noLoginBadgeKey, 0);
    }

    private static Context contextOrApp(Context con) {
        // Resolves a null context to the application context and always narrows the result to
        // getApplicationContext(). A short-lived Activity passed in is therefore never used for
        // the preferences call.
        return (con != null ? con : CustomApplication.getAppContext()).getApplicationContext();
    }
}
