/*
 * Stores car-assistant state in SharedPreferences. A shared file holds the license-point refresh
 * flag. A separate file for each car type holds the last update time, the car valuation inputs and
 * the manual red-spot flag. Every accessor falls back to the application context when given null.
 * Writes use apply, which updates memory at once and saves to disk in the background.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.car_assistant.cache;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.violationqueryverycool.app.CustomApplication;

import java.util.HashMap;
import java.util.Map;

public class CarAssistantCache {

    private static String PREF_NAME = "cwz_car_assistant_pre";


    private static SharedPreferences getDefaultPrefs(Context context) {
        if (context == null) {
            context = CustomApplication.getAppContext();
        }
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getPrefs(Context context, String cartype) {
        if (context == null) {
            context = CustomApplication.getAppContext();
        }
        // Each car type gets its own file: for a car type value x the file is
        // cwz_car_assistant_pre_x, so values for different types never collide.
        return context.getSharedPreferences(PREF_NAME + "_" + cartype, Context.MODE_PRIVATE);
    }


    private static final String LICENSE_POINT_NEED_REFRESH = "licensepoint_need_refresh";

    public static void setLicensePointNeedRefresh(boolean needRefresh) {
        // Always writes to the shared file, whatever car type is in use.
        getDefaultPrefs(CustomApplication.getAppContext()).edit()
                .putBoolean(LICENSE_POINT_NEED_REFRESH, needRefresh)
                .apply();
    }


    private static final String LATEST_UPDATE_TIME = "latestUpdateTime";

    public static void setLatestUpdateTime(Context context, String cartype) {
        // Records the current wall-clock time in milliseconds as the moment of the update.
        getPrefs(context, cartype).edit().putLong(LATEST_UPDATE_TIME, System.currentTimeMillis()).apply();
    }

    public static long getLatestUpdateTime(Context context, String cartype) {
        // Returns 0 if no update has been recorded for this car type.
        return getPrefs(context, cartype).getLong(LATEST_UPDATE_TIME, 0L);
    }


    private static final String VALUATION_MODEL_NAME = "valuation_model_name";
    private static final String VALUATION_MODEL_ID = "valuation_model_id";
    private static final String VALUATION_CITY_NAME = "valuation_city_name";
    private static final String VALUATION_CITY_CODE = "valuation_city_code";
    private static final String VALUATION_MILE = "valuation_mile";
    private static final String VALUATION_REGISTER_TIME = "valuation_register_time";
    private static final String VALUATION_SERIAL_NAME = "valuation_serial_name";
    private static final String VALUATION_SERIAL_ID = "valuation_serial_id";

    /**
     * All eight fields are committed in one edit, so a reader never sees a partly written
     * valuation.
     */
    public static void setValuation(Context context, String cartype, String model_name, String model_id, String city_name, String city_code, String mile, String register_time, String serial_name, String serial_id) {
        getPrefs(context, cartype).edit()
                .putString(VALUATION_MODEL_NAME, model_name)
                .putString(VALUATION_MODEL_ID, model_id)
                .putString(VALUATION_CITY_NAME, city_name)
                .putString(VALUATION_CITY_CODE, city_code)
                .putString(VALUATION_MILE, mile)
                .putString(VALUATION_REGISTER_TIME, register_time)
                .putString(VALUATION_SERIAL_NAME, serial_name)
                .putString(VALUATION_SERIAL_ID, serial_id)
                .apply();
    }

    /**
     * Removes only the valuation keys; the update time and red-spot flag in the same file are
     * kept.
     */
    public static void clearValuation(Context context, String cartype) {
        getPrefs(context, cartype).edit()
                .remove(VALUATION_MODEL_NAME)
                .remove(VALUATION_MODEL_ID)
                .remove(VALUATION_CITY_NAME)
                .remove(VALUATION_CITY_CODE)
                .remove(VALUATION_MILE)
                .remove(VALUATION_REGISTER_TIME)
                .remove(VALUATION_SERIAL_NAME)
                .remove(VALUATION_SERIAL_ID)
                .apply();
    }


    /**
     * The map always has all eight keys, and a missing field reads as an empty string rather than
     * null, so a cleared valuation gives eight empty values.
     */
    public static Map<String, String> getValuation(Context context, String cartype) {
        SharedPreferences prefs = getPrefs(context, cartype);
        Map<String, String> valuation = new HashMap<>();
        valuation.put(VALUATION_MODEL_NAME, prefs.getString(VALUATION_MODEL_NAME, ""));
        valuation.put(VALUATION_MODEL_ID, prefs.getString(VALUATION_MODEL_ID, ""));
        valuation.put(VALUATION_CITY_NAME, prefs.getString(VALUATION_CITY_NAME, ""));
        valuation.put(VALUATION_CITY_CODE, prefs.getString(VALUATION_CITY_CODE, ""));
        valuation.put(VALUATION_MILE, prefs.getString(VALUATION_MILE, ""));
        valuation.put(VALUATION_REGISTER_TIME, prefs.getString(VALUATION_REGISTER_TIME, ""));
        valuation.put(VALUATION_SERIAL_NAME, prefs.getString(VALUATION_SERIAL_NAME, ""));
        valuation.put(VALUATION_SERIAL_ID, prefs.getString(VALUATION_SERIAL_ID, ""));
        return valuation;
    }


    public static void setShowManualRedSpot(Context context, String cartype, boolean isShow) {
        // Written to the per-car-type file under a literal key rather than a named constant.
        getPrefs(context, cartype).edit().putBoolean("show_manual_red_spot", isShow).apply();
    }
}
