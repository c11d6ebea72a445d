/*
 * Saves and reads one car number in a private preferences file, using the public static file name
 * and key below. Other code that reassigns those fields changes which file and key both methods
 * use.
 */
package com.dratetia.module.carservice.prefs;

import android.content.Context;

public class InspectionPrefs {
    public static String prefsName = "prefs_inspection";
    public static String carNumberKey = "inspection_carn";

    /**
     * Writes through the given context while getCarNumber reads through the application context;
     * both open the same per-app file of that name.
     */
    public static void setCarNumber(Context context, String carNumber){
        context
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .edit()
                .putString(carNumberKey, carNumber)
                .apply();
    }

    public static String getCarNumber(Context context){
        return context.getApplicationContext()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getString(carNumberKey, null);

    }
}
