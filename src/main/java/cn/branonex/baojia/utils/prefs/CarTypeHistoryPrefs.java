/*
 * Persists the car type history as one JSON string: saveHistory serializes the whole list with
 * Gson and replaces what was stored, clearHistory drops it, and getHistory parses it back,
 * returning null when there is no context or nothing stored, so callers get null rather than an
 * empty list.
 */
package cn.branonex.baojia.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.branonex.baojia.BaojiaConfig;
import cn.branonex.baojia.model.TitleDateItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 车型的历史记录
 */

public class CarTypeHistoryPrefs {
    private static String prefName = "bj_pref_car_type_history";

    public static void saveHistory(List<TitleDateItem> list) {
        if (getContext() == null) {
            return;
        }
        // Gson writes a null list as the text "null", which getHistory later parses back into
        // null.
        String value = new Gson().toJson(list);
        SharedPreferences spf  = getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString("car_type_history", value);
        editor.apply();
    }

    public static void clearHistory() {
        if (getContext() == null) {
            return;
        }
        SharedPreferences spf  = getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        // Putting null through the editor removes the key, so the later getString falls back to
        // its null default.
        editor.putString("car_type_history", null);
        editor.apply();
    }

    public static List<TitleDateItem> getHistory() {
        if (getContext() == null) {
            return null;
        }
        SharedPreferences spf  = getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String value = spf.getString("car_type_history", null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the element type, so Gson builds TitleDateItem
        // objects rather than generic maps.
        Type listType = new TypeToken<List<TitleDateItem>>(){}.getType();
        List<TitleDateItem> mHistories = new Gson().fromJson(value, listType);
        return mHistories;
    }

    private static Context getContext() {
        return BaojiaConfig.getCourier().getAppContext();
    }
}
