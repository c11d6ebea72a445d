/*
 * Keeps every phone number used for a price request in one private preferences string, appending
 * each new number with no separator, and answers whether a number was used by searching that
 * string for it as a substring; both methods do nothing when no application context is available.
 */
package cn.branonex.baojia.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.baojia.BaojiaConfig;

/**
 * 存储询价的手机号
 */

public class AskPricePhonePrefs {

    private static String prefName = "bj_pref_ask_price_phone";

    public static void appendPhone(String phone) {
        if (getContext() == null) {
            return;
        }
        SharedPreferences spf  = getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Appending "123" to a stored "456" saves "456123"; a repeated number is stored again
        // rather than merged.
        String phones = spf.getString("ask_price_phone", "");
        StringBuffer buffer = new StringBuffer();
        buffer.append(phones)
                .append(phone);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString("ask_price_phone", buffer.toString());
        editor.apply();
    }

    public static boolean containsPhone(String phone) {
        if (getContext() == null) {
            return false;
        }
        SharedPreferences spf  = getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String phones = spf.getString("ask_price_phone", "");
        if (phones.contains(phone)) {
            return true;
        }
        return false;
    }

    private static Context getContext() {
        return BaojiaConfig.getCourier().getAppContext();
    }
}
