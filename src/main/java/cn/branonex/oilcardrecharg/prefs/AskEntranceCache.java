/*
 * Reads a cached entrance JSON string from private shared preferences, first resolving a null
 * context to the application context from the courier manager.
 */
package cn.branonex.oilcardrecharg.prefs;

import android.content.Context;

import com.dratetia.support.courier.CourierManager;

public class AskEntranceCache {

    // Falls back to the application context when none is given
    private static Context resolveContext(Context context) {
        Context ctx = context;
        if (context == null) {
            ctx = CourierManager.getInstance().getAppInfo().getAppContext();
        }
        return ctx;
    }

    public static String getEntranceJson(Context context) {
        // Returns an empty string, not null, when nothing has been stored under the entrance key.
        return resolveContext(context).getSharedPreferences("ask_entrance_pref", Context.MODE_PRIVATE).getString("entrance_json", "");
    }

}
