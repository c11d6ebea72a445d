/*
 * Persists oil card data in one private SharedPreferences file: a notice history list stored as
 * Gson JSON, a protocol acceptance flag and a cached price city. Each method fetches its context
 * through AppConfig's courier. When that context is null, writes are dropped and reads return
 * null, or false for the protocol flag. Writes use apply, so later reads in the process see the
 * new value at once while the disk write happens in the background.
 */
package cn.branonex.oilcardrecharg.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.branonex.oilcardrecharg.model.NoticeItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 油卡App使用到的本地存储
 *
 */

public class OilCardStorage {
    /**
     * SharedPreference name
     */
    private static String prefsName = "bj_pref_oil_card";

    /**
     * 保存历史记录
     */
    public static void saveHistory(List<NoticeItem> items) {
        Gson gson = new Gson();

        Context appContext = getAppContext();

        if (appContext == null)
            return;

        // A null list is written as the text "null", which getHistory parses back to null, while
        // an empty list comes back as an empty list.
        String json = gson.toJson(items);
        SharedPreferences sharedPref = appContext.getSharedPreferences(OilCardStorage.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("oil_card_history", json);
        editor.apply();
    }

    /**
     * 获取历史记录
     */
    public static List<NoticeItem> getHistory() {
        Context appContext = getAppContext();

        if (appContext == null)
            return null;

        SharedPreferences sharedPref = appContext.getSharedPreferences(OilCardStorage.prefsName, Context.MODE_PRIVATE);
        String save = sharedPref.getString("oil_card_history", null);
        // A missing key and an empty string both give null rather than an empty list, so callers
        // must check for null.
        if (TextUtils.isEmpty(save))
            return null;

        Gson gson = new Gson();
        // The anonymous TypeToken keeps the element type, so the items come back as NoticeItem
        // objects and not as Gson's generic maps.
        return gson.fromJson(save, new TypeToken<List<NoticeItem>>() {
        }.getType());
    }


    /**
     * 是否同意协议
     * <p>
     * 默认为同意
     */
    public static boolean isProtocolAccepted() {
        Context appContext = getAppContext();

        if (appContext == null)
            return false;

        SharedPreferences sharedPref = appContext.getSharedPreferences(OilCardStorage.prefsName, Context.MODE_PRIVATE);
        // The flag defaults to true until rejectProtocol stores false, and nothing in this class
        // sets it back to true.
        return sharedPref.getBoolean("oil_card_protocol", true);
    }

    /**
     * 拒绝协议
     */
    public static void rejectProtocol() {
        Context appContext = getAppContext();

        if (appContext == null)
            return;

        SharedPreferences sharedPref = appContext.getSharedPreferences(OilCardStorage.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("oil_card_protocol", false);
        editor.apply();
    }


    /**
     * 获取缓存中的城市
     */
    public static String getPriceCity() {
        Context appContext = getAppContext();

        if (appContext == null)
            return null;

        SharedPreferences sharedPref = appContext.getSharedPreferences(OilCardStorage.prefsName, Context.MODE_PRIVATE);
        return sharedPref.getString("oil_card_price_city", null);
    }


    /**
     * 保存缓存中的城市
     */
    public static void savePriceCity(String city) {
        Context appContext = getAppContext();

        if (appContext == null)
            return;

        SharedPreferences sharedPref = appContext.getSharedPreferences(OilCardStorage.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("oil_card_price_city", city);
        editor.apply();
    }


    /**
     * All storage methods reach their context through this one lookup.
     */
    private static Context getAppContext() {
        return AppConfig.getCourier().getAppContext();
    }
}
