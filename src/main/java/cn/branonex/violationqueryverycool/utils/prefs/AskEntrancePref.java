/*
 * Stores robot topic ids and a one-time tip flag in the private "ask_entrance_pref" file. Each
 * getter returns a default when nothing has been stored: an empty string for a robot, and true for
 * the tip. The default and current robot live under separate keys, so setting one never changes
 * the other.
 */
package cn.branonex.violationqueryverycool.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.violationqueryverycool.app.CustomApplication;

public class AskEntrancePref {

    public static void setDefaultRobot(Context context, String topicId) {
        SharedPreferences.Editor editor = contextOrApp(context).getSharedPreferences("ask_entrance_pref", Context.MODE_PRIVATE).edit();
        editor.putString("Default_robot", topicId);
        editor.apply();
    }

    public static String getDefaultRobot(Context context) {
        SharedPreferences preferences = contextOrApp(context).getSharedPreferences("ask_entrance_pref", Context.MODE_PRIVATE);
        return preferences.getString("Default_robot", "");
    }

    public static void setCurrentRobot(Context context, String topicId) {
        SharedPreferences.Editor editor = contextOrApp(context).getSharedPreferences("ask_entrance_pref", Context.MODE_PRIVATE).edit();
        editor.putString("current_robot", topicId);
        editor.apply();
    }

    public static String getCurrentRobot(Context context) {
        SharedPreferences preferences = contextOrApp(context).getSharedPreferences("ask_entrance_pref", Context.MODE_PRIVATE);
        return preferences.getString("current_robot", "");
    }

    /**
     * Falls back to the application context when the caller has none, so the robot accessors and
     * shouldShowWheelChildrenTip still work with a null context.
     */
    private static Context contextOrApp(Context con) {
        return con != null ? con : CustomApplication.getAppContext();
    }

    public static boolean shouldShowWheelChildrenTip(Context con) {
        SharedPreferences preferences = contextOrApp(con).getSharedPreferences("ask_entrance_pref", Context.MODE_PRIVATE);
        // Defaults to true, so the tip reads as pending until dismissWheelChildrenTip has stored
        // false.
        return preferences.getBoolean("wheel_children_tip", true);
    }

    public static void dismissWheelChildrenTip(Context con) {
        // A null context returns without writing anything, so the tip stays pending and
        // shouldShowWheelChildrenTip keeps returning true.
        if (con == null) {
            return;
        }

        SharedPreferences.Editor editor = contextOrApp(con).getSharedPreferences("ask_entrance_pref", Context.MODE_PRIVATE).edit();
        editor.putBoolean("wheel_children_tip", false);
        editor.apply();
    }
}
