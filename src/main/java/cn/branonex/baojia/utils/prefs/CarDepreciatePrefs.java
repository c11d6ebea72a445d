/*
 * Records a wall-clock time in milliseconds as one long preference and later judges whether that
 * moment is still recent; until saveDate has run at least once, isDateExpired reports expired.
 */
package cn.branonex.baojia.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.baojia.BaojiaConfig;
import cn.branonex.baojia.utils.TimeUtils;

/**
 * 保存并读取记录时间
 */

public class CarDepreciatePrefs {

    private static String prefName = "bj_pref_car_depreciate";
    private static String datePrefKey = "datepre";

    public static void saveDate() {
        if (getContext() == null) {
            return;
        }
        long time = System.currentTimeMillis();
        SharedPreferences spf = getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putLong(datePrefKey, time);
        editor.apply();
    }

    public static long getDate() {
        if (getContext() == null) {
            return -1;
        }
        SharedPreferences spf = getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // -1 marks both "never saved" and "no context", and isDateExpired relies on any such value
        // being negative.
        long time = spf.getLong(datePrefKey, -1);
        return  time;
    }

    /**
     * 判断记录的时间是否已过期，没有记录时视为过期
     */
    public static boolean isDateExpired() {
        long date = getDate();
        if (date < 0) {
            return true;
        } else {
            // How recent a timestamp must be is decided entirely by TimeUtils.isRecent, so the
            // expiry window is set there rather than here.
            return !TimeUtils.isRecent(date);
        }
    }

    private static Context getContext() {
        return BaojiaConfig.getCourier().getAppContext();
    }
}
