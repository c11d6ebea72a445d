/*
 * Stores and reads one city list string in the private "m_mycar_pref" SharedPreferences file under
 * the key "save_citylist".
 */
package cn.branonex.violationqueryverycool.module.mycar.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.violationqueryverycool.app.CustomApplication;

public class CityListPrefs {

    /**
     * 读取保存的城市列表
     */
    public static String getCityList(Context context) {
        // Returns an empty string when nothing has been saved yet.
        return getPrefs(context).getString("save_citylist", "");
    }

    /**
     * 保存城市列表
     */
    public static void saveCityList(Context context, String cookie) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("save_citylist", cookie);
        // apply() updates memory at once and writes to disk in the background, so a following
        // getCityList already sees the new value.
        editor.apply();

    }

    private static String prefName = "m_mycar_pref";

    private static SharedPreferences getPrefs(Context context) {
        // A null context falls back to the application context.
        if (null == context)
            context = CustomApplication.getAppContext();
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }


}
