/*
 * Keeps a coupon count, an order id and a coupon id as static helpers over one private
 * SharedPreferences file. Each setter writes with apply. Each getter returns a fixed default when
 * its key has never been stored.
 */
package cn.branonex.violationqueryverycool.ui.message;

import android.content.Context;
import android.content.SharedPreferences;

public class MessageBadgePrefs {
    /**
     * Every helper reaches the file through getPrefs with this name, so all of them share the same
     * store.
     */
    private static String prefName = "cwz_message_badge_pref";

    public static void setDiscountCouponCount(Context context, int count) {
        getPrefs(context).edit().putInt("discountCouponCount", count).apply();
    }

    public static int getDiscountCouponCount(Context context) {
        return getPrefs(context).getInt("discountCouponCount", 0);
    }

    public static void setOrderId(Context context, String orderId) {
        getPrefs(context).edit().putString("orderId", orderId).apply();
    }

    public static String getOrderId(Context context) {
        return getPrefs(context).getString("orderId", "");
    }

    public static void setDiscountCouponId(Context context, String couponId) {
        getPrefs(context).edit().putString("discountCouponId", couponId).apply();
    }

    public static String getDiscountCouponId(Context context) {
        return getPrefs(context).getString("discountCouponId", "");
    }

    /**
     * Removes every key in this file, not only the three written here. apply updates the in-memory
     * values at once and writes to disk in the background.
     */
    public static void clear(Context context) {
        getPrefs(context).edit().clear().apply();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }
}
