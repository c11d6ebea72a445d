/*
 * Holds one boolean, "show_save_tips", which defaults to true until setShowSaveTips(false) stores
 * it.
 */
package cn.branonex.violationqueryverycool.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.violationqueryverycool.app.CustomApplication;

/**
 * Accessors for the "dratetia_online_params" preference file. Callers pass no context, so every
 * access goes through the application context.
 */
public class OnlineParamsPref {
    private static String prefName = "dratetia_online_params";

    public static boolean getShowSaveTips() {
        SharedPreferences p = contextOrApp(null).getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return p.getBoolean("show_save_tips", true);
    }

    public static void setShowSaveTips(boolean value) {
        SharedPreferences.Editor e = contextOrApp(null).getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        e.putBoolean("show_save_tips", value);
        e.apply();
    }

    /**
     * Both accessors pass null, so this always resolves to the application context.
     */
    private static Context contextOrApp(Context con) {
        return con != null ? con : CustomApplication.getAppContext();
    }
}
