/*
 * Keeps violation-query loading texts and the time they were last refreshed in a private
 * SharedPreferences file. The list is stored as Gson JSON under one key and the time as a long
 * under another. Every method is static and accepts a null Context: saves then do nothing, and
 * loads return null or 0.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 违章查询的一些配置数据的存储
 * 比如缓存加载时的过程文案，文案刷新的时间等等
 */
public class ViolationConfigStore {
    private static String prefName = "pref_violation_config";

    /**
     * 保存加载文案数据
     */
    public static void saveCachedList(Context context, List<String> list) {
        // Null or empty lists are ignored, so any list saved earlier stays in place.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(prefName,
                    Context.MODE_PRIVATE).edit();
            Gson gson = new Gson();
            editor.putString("loading_data", gson.toJson(list));
            // apply() writes in the background, so a read right after still sees the in-memory
            // value.
            editor.apply();
        }
    }

    /**
     * 读取缓存的加载文案数据
     *
     */
    public static List<String> loadCachedList(Context context) {
        if (context == null) {
            return null;
        }
        Gson gson = new Gson();
        SharedPreferences pref = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        String cachedStr = pref.getString("loading_data", null);
        if (cachedStr != null) {
            // The TypeToken carries the generic type so Gson builds an ArrayList of String rather
            // than a raw list.
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            List<String> cachedList = gson.fromJson(cachedStr, type);
            if (cachedList != null) {
                //  读取成功
                return cachedList;
            }
        }
        // Returned when nothing is stored or parsing yields null, the same value as for a null
        // context.
        return null;
    }

    /**
     * 存储刷新文案的时间
     *
     */
    public static void saveRefreshTime(Context context, long refreshTime) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(prefName,
                    Context.MODE_PRIVATE).edit();
            editor.putLong("loading_text_refresh_time", refreshTime);
            editor.apply();
        }

    }

    /**
     * 读取上次刷新文案时的时间
     *
     */
    public static long loadRefreshTime(Context context) {
        if (context == null) {
            return 0;
        }
        SharedPreferences pref = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        // Defaults to 0 when no time was ever saved, which callers cannot tell apart from a null
        // context.
        return pref.getLong("loading_text_refresh_time", 0);
    }
}
