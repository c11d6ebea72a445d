/*
 * Stores tip flags and one saved exchange car in the private "baojia_tips" preferences file. Each
 * is-first check reads a flag and, when it is true, clears it with a synchronous commit, so a true
 * answer is reported once. The exchange car's six strings are written together with apply and read
 * back as a map.
 */
package cn.branonex.baojia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class TipsPrefs {

    /**
     * This defaults to false. Only after setFirstDepreciateTip stores true does the next call
     * return true, and the call after that returns false again.
     */
    public static boolean isFirstDepreciateTip(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("baojia_tips",
                Context.MODE_PRIVATE);
        boolean isFirst = preferences.getBoolean("pref_first_depreciate_tip", false);
        if (isFirst) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("pref_first_depreciate_tip", false);
            edit.commit();
        }
        return isFirst;
    }

    public static void setFirstDepreciateTip(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("baojia_tips",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("pref_first_depreciate_tip", true);
        edit.commit();
    }

    /**
     * 是否第一次进入询价单页面
     */
    public static boolean isFirstEnterAskTip(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("baojia_tips",
                Context.MODE_PRIVATE);
        // This defaults to true when the key is absent, so the first call returns true and every
        // later call returns false.
        boolean isFirst = preferences.getBoolean("pref_first_enter_ask_tip", true);
        if (isFirst) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("pref_first_enter_ask_tip", false);
            edit.commit();
        }
        return isFirst;
    }

    /**
     * 保存置换车信息
     */
    public static void saveExchangeCar(Context context, String minSerialId, String
            serialName, String modelId,
                                       String modelName, String pic, String price) {
        SharedPreferences.Editor preferences = context.getSharedPreferences("baojia_tips",
                Context.MODE_PRIVATE).edit();
        // Key spellings such as "exchange_serilid" and "exchange_pirce" must match getExchangeCar
        // exactly; renaming either side loses saved data.
        preferences.putString("exchange_serilid", minSerialId).putString
                ("exchange_serilname", serialName).putString
                ("exchange_carid", modelId).putString(
                "exchange_carname", modelName).putString(
                "exchange_pic", pic).putString(
                "exchange_pirce", price).apply();
    }

    /**
     * 获取保存的置换车信息
     */
    public static Map<String, String> getExchangeCar(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("baojia_tips",
                Context.MODE_PRIVATE);
        String minSerialId = preferences.getString("exchange_serilid", "");
        // A missing, empty or "0" serial id means no car is saved and returns null; the other
        // fields are then not read.
        if (!TextUtils.isEmpty(minSerialId) && !"0".equals(minSerialId)) {
            String serialName = preferences.getString("exchange_serilname", "");
            String modelId = preferences.getString("exchange_carid", "");
            String modelName = preferences.getString("exchange_carname", "");
            String pic = preferences.getString("exchange_pic", "");
            // The price defaults to "0" while the other missing fields default to "".
            String price = preferences.getString("exchange_pirce", "0");
            // The map reuses the preference key names as its keys.
            Map<String, String> map = new HashMap<>();
            map.put("exchange_serilid", minSerialId);
            map.put("exchange_serilname", serialName);
            map.put("exchange_carid", modelId);
            map.put("exchange_carname", modelName);
            map.put("exchange_pic", pic);
            map.put("exchange_pirce", price);
            return map;
        }
        return null;
    }
}
