/*
 * Stores order strings in the private "pref_unpayed_order_data" file, keyed by the decimal text of
 * each int order id. Putting the same id twice overwrites the earlier entry.
 */
package com.dratetia.module.carservice.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class UnpayedOrderPrefs {

    /**
     * Order id 42 is stored under the key "42", and id -7 under "-7".
     */
    public static void putOrder(Context context, int orderId, String order) {
        getPrefs(context)
                .edit()
                .putString(String.valueOf(orderId), order)
                .apply();
    }

    public static String getOrder(Context context, int orderId) {
        // Returns an empty string when no order is stored for that id.
        return getPrefs(context).getString(String.valueOf(orderId), "");
    }

    public static void removeOrder(Context context, int orderId) {
        getPrefs(context).edit().remove(String.valueOf(orderId)).apply();
    }


    /**
     * Removes every stored order in the file, not only a single id.
     */
    public static void clearOrders(Context context) {
        getPrefs(context)
                .edit()
                .clear()
                .apply();
    }


    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("pref_unpayed_order_data", Context.MODE_PRIVATE);
    }
}
