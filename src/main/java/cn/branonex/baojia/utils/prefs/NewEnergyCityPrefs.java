/*
 * Stores the chosen new-energy city in one private preferences file shared by name across all
 * methods; mode 0 is Context.MODE_PRIVATE. The work lives in the single Companion instance, and
 * the static methods on the outer class only forward to it; only three of the five operations have
 * forwarders, so the two getters are reached through Companion.
 */
package cn.branonex.baojia.utils.prefs;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.content.SharedPreferences;

public final class NewEnergyCityPrefs {

    public static final Companion Companion = new Companion(null);

    /** Kotlin callers name the companion's members on the class itself. */
    public static void saveCity(Context context, String cityCode, String cityName) {
        Companion.saveCity(context, cityCode, cityName);
    }

    public static void markNotFirstShow(Context context) {
        Companion.markNotFirstShow(context);
    }

    public static void saveCityDataUptime(Context context, String uptime) {
        Companion.saveCityDataUptime(context, uptime);
    }

    public static final class Companion {
        public final void saveCity(Context context, String cityCode, String cityName) {
            SharedPreferences.Editor edit = resolveContext(context).getSharedPreferences("prefs_newenergycar_mycity", 0).edit();
            // is_selected is written together with the code and name, so it turns true only once a
            // city has been saved through this method.
            edit.putBoolean("is_selected", true);
            edit.putString("city_code", cityCode);
            edit.putString("city_name", cityName);
            edit.apply();
        }

        public final void markNotFirstShow(Context context) {
            SharedPreferences.Editor edit = resolveContext(context).getSharedPreferences("prefs_newenergycar_mycity", 0).edit();
            edit.putBoolean("first_show", false);
            edit.apply();
        }

        public final String getCityCode(Context context) {
            // With nothing saved the getters fall back to "010" and "北京"; a null passed to
            // saveCity removes the key, so these defaults come back instead of null.
            return resolveContext(context).getSharedPreferences("prefs_newenergycar_mycity", 0).getString("city_code", "010");
        }

        public final String getCityName(Context context) {
            return resolveContext(context).getSharedPreferences("prefs_newenergycar_mycity", 0).getString("city_name", "北京");
        }

        public final void saveCityDataUptime(Context context, String uptime) {
            SharedPreferences.Editor edit = resolveContext(context).getSharedPreferences("prefs_newenergycar_mycity", 0).edit();
            edit.putString("city_data_uptime", uptime);
            edit.apply();
        }

        private final Context resolveContext(Context context) {
            // The context is used as given, so a null context fails with a NullPointerException at
            // getSharedPreferences.
            return context;
        }

        private Companion() {
        }

        /**
         * The marker argument is ignored; this constructor lets the outer class build its one
         * Companion by passing null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
