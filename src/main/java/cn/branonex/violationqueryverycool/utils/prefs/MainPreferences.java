/*
 * Reads and writes cached home-screen values, all in the single SharedPreferences file named by
 * PREFS_NAME. The values are a shown-flag, timestamps, a pending new-car triple and several opaque
 * JSON strings. Methods that take a Context use getNonNullContext, which swaps a null context for
 * the application context. The others always go through getDefaultPrefs. Both paths open the same
 * file, so a value saved by one kind of method can be read by the other. Every write uses apply(),
 * so the in-memory value changes at once and the disk write happens in the background.
 */
package cn.branonex.violationqueryverycool.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.ui.tab_user.profile.DateUtil;

/**
 * 首页会使用到的一些缓存配置
 */
public class MainPreferences {
    /**
     * Every key in this class lives in this one file, so changing the name makes all earlier saved
     * values unreachable.
     */
    private static String PREFS_NAME = "dratetia_main_pre";

    /**
     * Declared but not read or written by any method here.
     */
    private static String KEY_CATEGORY_FIRST = "main_category_first";

    /**添加油卡提示*/
    private static String KEY_ADD_OIL_DIALOG = "main_add_oil_dialog";

    /**增加新车*/
    private static String KEY_ADD_NEW_CAR_NUMBER = "main_add_new_car_number";
    private static String KEY_ADD_NEW_CAR_TYPE = "main_add_new_car_type";
    private static String KEY_ADD_NEW_CAR_TYPE_NAME = "main_add_new_car_type_name";

    /**
     * 搜索列表的历史记录
     */
    private static String KEY_SEARCH_HISTORY = "main_search_history";

    /**
     * 推荐小车主列表地址
     */
    private static String KEY_RECOMMEND_PAGE = "main_recommend_page";
    /**
     * 搜索热搜
     */
    private static String KEY_SEARCH_HOT = "main_search_hot";
    /**首页服务入口*/
    private static String KEY_HOME_SERVICE_ENTRANCES = "main_home_service_entrances";

    /**权限请求时间*/
    private static String KEY_PERMISSIONS_REQUEST_TIME = "main_permissions_request_time";

    /**
     * Stores the flag that isAddOilDialogShown reads back, which is false until this is called
     * with true.
     */
    public static void setAddOilDialogShown(Context context, boolean isShown) {
        context = getNonNullContext(context);
        SharedPreferences pre = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pre.edit();
        edit.putBoolean(KEY_ADD_OIL_DIALOG, isShown);
        edit.apply();
    }

    public static boolean isAddOilDialogShown(Context context) {
        context = getNonNullContext(context);
        SharedPreferences pre = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pre.getBoolean(KEY_ADD_OIL_DIALOG, false);
    }


    /**
     * Holds the wall-clock millis written by saveAddOilTime and checked by isAddOilTimeExpired.
     */
    private static String KEY_ADD_OIL_TIME = "main_add_oil_time";
    /**
     * The time is taken before the context is resolved, so it reflects when the call was made.
     */
    public static void saveAddOilTime(Context context) {
        long time = System.currentTimeMillis();
        context = getNonNullContext(context);
        SharedPreferences pre = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pre.edit();
        edit.putLong(KEY_ADD_OIL_TIME, time);
        edit.apply();
    }

    /**
     * A missing entry reads as 0 and goes through DateUtil.isToday like any saved value. The
     * result is true whenever that check says the saved time is not today, so a save yesterday
     * reports expired again today.
     */
    public static boolean isAddOilTimeExpired(Context context) {
        context = getNonNullContext(context);
        SharedPreferences pre = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long time = pre.getLong(KEY_ADD_OIL_TIME, 0);
        return !DateUtil.isToday(time);
    }

    /**
     * All three strings go through one editor and one apply, so they are stored together rather
     * than one key at a time.
     */
    public static void saveAddNewCar(Context context, String carNumber, String carType, String carTypeName) {
        context = getNonNullContext(context);
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_ADD_NEW_CAR_NUMBER, carNumber)
                .putString(KEY_ADD_NEW_CAR_TYPE, carType)
                .putString(KEY_ADD_NEW_CAR_TYPE_NAME, carTypeName)
                .apply();
    }

    /**
     * Returns "" when nothing was saved or after clearAddNewCar, and the two getters below behave
     * the same.
     */
    public static String getAddNewCarNumber(Context context) {
        context = getNonNullContext(context);
        SharedPreferences pre = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pre.getString(KEY_ADD_NEW_CAR_NUMBER, "");
    }

    public static String getAddNewCarType(Context context) {
        context = getNonNullContext(context);
        SharedPreferences pre = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pre.getString(KEY_ADD_NEW_CAR_TYPE, "");
    }

    public static String getAddNewCarTypeName(Context context) {
        context = getNonNullContext(context);
        SharedPreferences pre = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pre.getString(KEY_ADD_NEW_CAR_TYPE_NAME, "");
    }

    /**
     * Removes all three new-car keys in one apply, after which each getter falls back to "".
     */
    public static void clearAddNewCar(Context context) {
        context = getNonNullContext(context);
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .remove(KEY_ADD_NEW_CAR_NUMBER)
                .remove(KEY_ADD_NEW_CAR_TYPE)
                .remove(KEY_ADD_NEW_CAR_TYPE_NAME)
                .apply();
    }

    /**
     * The JSON is kept as an opaque string; building and parsing it is the caller's job, and
     * getSearchHistory returns "" when unset.
     */
    public static void saveSearchHistory(String historyJson) {
        getDefaultPrefs().edit().putString(KEY_SEARCH_HISTORY, historyJson).apply();
    }

    public static String getSearchHistory() {
        return getDefaultPrefs().getString(KEY_SEARCH_HISTORY, "");
    }

    public static void saveSearchHot(String hotJson) {
        getDefaultPrefs().edit().putString(KEY_SEARCH_HOT, hotJson).apply();
    }

    public static String getSearchHot() {
        return getDefaultPrefs().getString(KEY_SEARCH_HOT, "");
    }

    public static void saveRecommendPage(String json) {
        getDefaultPrefs().edit().putString(KEY_RECOMMEND_PAGE, json).apply();
    }

    public static String getRecommendPage() {
        // Unlike the other string getters, this default is null, so callers must check for null
        // rather than for an empty string.
        return getDefaultPrefs().getString(KEY_RECOMMEND_PAGE,null);
    }

    public static void savePermissionsRequestTime(long time) {
        getDefaultPrefs().edit().putLong(KEY_PERMISSIONS_REQUEST_TIME, time).apply();
    }

    /**
     * A result of 0 means no time has been saved yet.
     */
    public static long getPermissionsRequestTime() {
        return getDefaultPrefs().getLong(KEY_PERMISSIONS_REQUEST_TIME, 0);
    }

    private static final String KEY_SHOW_ANSWER_RED_BADGE = "main_show_answer_badge";

    public static void setShowAnswerBadge(boolean show) {
        getDefaultPrefs().edit().putBoolean(KEY_SHOW_ANSWER_RED_BADGE, show).apply();
    }

    public static boolean isShowAnswerBadge() {
        // Defaults to true, so the badge reports as shown until setShowAnswerBadge(false) is
        // called.
        return getDefaultPrefs().getBoolean(KEY_SHOW_ANSWER_RED_BADGE, true);
    }

    public static String getHomeServiceEntrances(Context context) {
        context = getNonNullContext(context);
        SharedPreferences pre = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pre.getString(KEY_HOME_SERVICE_ENTRANCES, "");
    }

    public static void saveHomeServiceEntrances(Context context, String json) {
        context = getNonNullContext(context);
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(KEY_HOME_SERVICE_ENTRANCES, json).apply();
    }

    /**
     * A null argument is replaced with CustomApplication.getAppContext(), so the context-taking
     * methods accept null.
     */
    private static Context getNonNullContext(Context context) {
        return context == null? CustomApplication.getAppContext():context;
    }

    /**
     * Used by the methods without a Context parameter; it opens the same file as the context-based
     * methods.
     */
    private static SharedPreferences getDefaultPrefs() {
        return CustomApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
