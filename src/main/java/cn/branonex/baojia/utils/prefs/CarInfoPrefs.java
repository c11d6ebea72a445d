/*
 * Persists one boolean under a loan-button status key in its own private preferences file; each
 * call overwrites the earlier value, and nothing is written when no application context is
 * available.
 */
package cn.branonex.baojia.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.baojia.BaojiaConfig;

/**
 * 车型信息缓存
 */

public class CarInfoPrefs {

    private static String prefName = "bj_pref_car_info";

    public static void saveLoanBtnShowStatus(boolean show) {
        if (getContext() == null) {
            return;
        }
        SharedPreferences spf  = getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean("carinfo_loan_btn_show_statue", show);
        editor.apply();
    }

    private static Context getContext() {
        return BaojiaConfig.getCourier().getAppContext();
    }
}
