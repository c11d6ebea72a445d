/*
 * Caches unsent review text per draft, deriving each preference key by appending the time string
 * to a fixed prefix, so drafts with different times never overwrite each other and a read must use
 * the same time string as the save.
 */
package cn.branonex.baojia.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.branonex.baojia.BaojiaConfig;

/**
 * 口碑发布之前的内容缓存
 */

public class CarPraisePrefs {

    private static String prefName = "bj_pref_car_praise";

    public static void saveContent(String time, String content) {
        if (getContext() == null) {
            return;
        }
        SharedPreferences spf = getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        // For time "42" the key becomes "car_praise_send_content42"; saving again with the same
        // time replaces that draft.
        editor.putString("car_praise_send_content" + time, content);
        editor.apply();
    }

    public static String getContent(String time) {
        if (getContext() == null || TextUtils.isEmpty(time)) {
            return "";
        }
        SharedPreferences spf = getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String content = spf.getString("car_praise_send_content" + time, "");
        return  content;
    }

    private static Context getContext() {
        return BaojiaConfig.getCourier().getAppContext();
    }
}
