/*
 * Keeps the user's chosen city in the SharedPreferences file prefs_newenergycar_mycity, read and
 * written through the single static Companion. Each method opens that file afresh, substituting
 * the application context from CourierManager when the given context is null. Reads fall back to
 * location data when nothing was saved, and writes use apply, which commits in the background.
 */
package com.dratetia.module.usedcartrader.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.location.LocalCityHelper;
import com.dratetia.support.location.LocationHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 城市选择 保存到 SharedPreferences
 */
public final class CityPrefsHolder {

    /**
     * The only instance; the marker constructor exists to create it and ignores its argument.
     */
    public static final CityPrefs Companion = new CityPrefs(null);

    public static final class CityPrefs {
        private CityPrefs() {

        }

        public CityPrefs(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Writes the code, the name and the is_selected flag in one edit so they are committed
         * together.
         */
        public final void saveCity(Context context, String cityCode, String cityName) {
            Context mContext = resolveContext(context);
            SharedPreferences pref = mContext.getSharedPreferences("prefs_newenergycar_mycity", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("is_selected", true);
            editor.putString("city_code", cityCode);
            editor.putString("city_name", cityName);
            editor.apply();
        }

        public final void markFirstShowDone(Context context) {
            Context mContext = resolveContext(context);
            SharedPreferences pref = mContext.getSharedPreferences("prefs_newenergycar_mycity", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("first_show", false);
            editor.apply();
        }

        public final String getCityName(Context context) {
            Context mContext = resolveContext(context);
            SharedPreferences pref = mContext.getSharedPreferences("prefs_newenergycar_mycity", Context.MODE_PRIVATE);
            LocationHelper helper = LocationHelper.getInstance(context);
            // The default is computed on every call, even when a name is saved; the result is
            // never null, with an empty string when neither source has a name.
            String cityName = pref.getString("city_name", helper.getCachedCity());
            return cityName == null ? "" : cityName;
        }

        public final String getCityCode(Context context) {
            Context mContext = resolveContext(context);
            SharedPreferences pref = mContext.getSharedPreferences("prefs_newenergycar_mycity", Context.MODE_PRIVATE);
            // Same pattern as getCityName, falling back to the locally detected city code and then
            // to an empty string.
            String cityCode = pref.getString("city_code", LocalCityHelper.getCityCode(context));
            return cityCode == null ? "" : cityCode;
        }

        public final void saveCityDataUptime(Context context, String dataUptime) {
            Context mContext = resolveContext(context);
            SharedPreferences pref = mContext.getSharedPreferences("prefs_newenergycar_mycity", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = pref.edit();
            editor.putString("city_data_uptime", dataUptime);
            editor.apply();
        }

        /**
         * Null-safe context lookup shared by every method here.
         */
        private Context resolveContext(Context context) {
            Context mContext = context;
            if (context == null) {
                mContext = CourierManager.getInstance().getAppInfo().getAppContext();
            }
            return mContext;
        }
    }

}
