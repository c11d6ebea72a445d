package cn.branonex.violationqueryverycool.ui.tab_main.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The server's city table of the add-car form (ViolationApi.carLocation), kept with its version:
 * the form sends the version it holds and stores the table again only when the server's differs.
 */
public class CityCodeConfig {

    private static CityCodeConfig instance;

    private final SharedPreferences prefs;

    private CityCodeConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("city_code_config", Context.MODE_PRIVATE);
    }

    public static synchronized CityCodeConfig getInstance(Context context) {
        if (instance == null) {
            instance = new CityCodeConfig(context);
        }
        return instance;
    }

    public String getVersion() {
        return prefs.getString("version", null);
    }

    public void saveVersion(String version) {
        prefs.edit().putString("version", version).apply();
    }

    public void saveCities(JSONObject cities) {
        prefs.edit().putString("cities", cities.toString()).apply();
    }
}
