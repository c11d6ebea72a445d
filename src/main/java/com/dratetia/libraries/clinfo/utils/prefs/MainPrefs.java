/*
 * Keeps a flash-guide display flag and per-category modification timestamps in
 * "dratetia_main_pre", resolving a null context to InfoManager.context.
 */
package com.dratetia.libraries.clinfo.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratetia.libraries.clinfo.InfoManager;

public class MainPrefs {

    public static boolean getShowForFlashGuide() {
        SharedPreferences prefs = resolveContext(null).getSharedPreferences("dratetia_main_pre", Context.MODE_PRIVATE);
        // Defaults to true, so the guide counts as pending until setShowForFlashGuide(false) has
        // been saved.
        return prefs.getBoolean("show_for_flash_guide", true);
    }

    public static void setShowForFlashGuide(boolean show) {
        SharedPreferences prefs = resolveContext(null).getSharedPreferences("dratetia_main_pre", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("show_for_flash_guide", show);
        edit.apply();
    }

    /**
     * 设置类别修改时间
     */
    public static void setCategoryLastMTime(Context context, String categoryId) {
        Context c = resolveContext(context);
        SharedPreferences prefs = c.getSharedPreferences("dratetia_main_pre", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        // The time is always the current wall-clock millis and the caller cannot supply a value,
        // so marking a category records the moment of the call.
        edit.putLong("main_category_last_m_time_" + categoryId, System.currentTimeMillis());
        edit.apply();
    }

    /**
     * 获取类别修改时间
     */
    public static Long getCategoryLastMTime(Context context, String categoryId) {
        Context c = resolveContext(context);
        SharedPreferences prefs = c.getSharedPreferences("dratetia_main_pre", Context.MODE_PRIVATE);
        // Returns 0, boxed as a Long, for a category never marked; the result is never null.
        return prefs.getLong("main_category_last_m_time_" + categoryId, 0);
    }

    private static Context resolveContext(Context context) {
        if (context == null) {
            return InfoManager.context;
        }
        return context;
    }
}
