/*
 * Thin helpers over the app's default SharedPreferences. putString writes synchronously with
 * commit and reports success. The boolean setters use apply, which returns before the write
 * reaches disk. The keys are "apply_loan_model" (JSON read through GsonHolder), "pk_point" and
 * "show_scroll"; the last two default to true.
 */
package cn.branonex.baojia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.branonex.baojia.model.LoanApplicantInfo;

public class SharedPrefs {

    /**
     * Returns commit's result, which is false when the write fails.
     */
    public static boolean putString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return sharedPreferences.getString(key, defValue);
    }

    /**
     * 获取车贷申请信息
     */
    public static LoanApplicantInfo getApplyLoanModel(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // A missing key returns null without calling the JSON parser.
        String json = sharedPreferences.getString("apply_loan_model", null);
        if (json == null) {
            return null;
        }
        return GsonHolder.fromJson(json, LoanApplicantInfo.class);

    }

    /**
     * pk点是否显示
     */
    public static void setPkPoint(Context context, boolean point) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("pk_point", point);
        editor.apply();
    }

    /**
     * pk点是否显示
     */
    public static boolean getPkPoint(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // This defaults to true, so the point shows until setPkPoint stores false.
        return sharedPreferences.getBoolean("pk_point", true);
    }

    /**
     * 滑动提示不再显示
     */
    public static void hideScroll(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // No method here sets show_scroll back to true, so once hidden the hint stays hidden while
        // this preference is kept.
        editor.putBoolean("show_scroll", false);
        editor.apply();
    }

    /**
     * 是否显示滑动提示
     */
    public static boolean getShowScroll(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("show_scroll", true);
    }
}
