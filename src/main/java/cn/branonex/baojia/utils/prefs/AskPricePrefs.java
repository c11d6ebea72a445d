/*
 * Remembers one car type id for price requests in its own preferences file; each save replaces the
 * previous id, and a read yields "" when nothing was saved or no application context exists.
 */
package cn.branonex.baojia.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.baojia.BaojiaConfig;

/**
 * 询价车型id缓存
 */

public class AskPricePrefs {

    private static String prefName = "bj_pref_ask_price";

    public static void saveCarTypeId(String carTypeId) {
        if (getContext() == null) {
            return;
        }
        SharedPreferences spf = getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString("easy_ask_price_cartype_id", carTypeId);
        // apply updates the in-memory map at once and writes to disk later, so an immediate
        // getCarTypeId already returns the new id.
        editor.apply();
    }

    public static String getCarTypeId() {
        if (getContext() == null) {
            return "";
        }
        SharedPreferences spf = getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String carTypeId = spf.getString("easy_ask_price_cartype_id", "");
        return  carTypeId;
    }

    private static Context getContext() {
        return BaojiaConfig.getCourier().getAppContext();
    }

}
