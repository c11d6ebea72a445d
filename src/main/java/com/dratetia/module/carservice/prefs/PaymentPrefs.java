package com.dratetia.module.carservice.prefs;

import android.content.Context;

/**
 * Values of the pay pages (the unpaid ticket number, cleared once a ticket is paid).
 */
public class PaymentPrefs {

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("car_service_payment", Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .apply();
    }
}
