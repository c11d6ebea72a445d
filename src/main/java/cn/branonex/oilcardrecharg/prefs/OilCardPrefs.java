/*
 * Saves and reads the oil card password as a plain string in one private preferences file, with
 * both methods sharing the same key and file name.
 */
package cn.branonex.oilcardrecharg.prefs;

import android.content.Context;

public class OilCardPrefs {
    private static String pwdKey = "oil_card_pwd";
    private static String prefsName = "oil_card_prefs";

    public static String getPassword(Context context) {
        // Returns null when no password has been saved yet.
        return context.getSharedPreferences(prefsName, 0).getString(pwdKey, null);
    }

    public static void setPassword(Context context, String pwd) {
        // apply updates the in-memory copy at once and writes to disk in the background.
        context.getSharedPreferences(prefsName, 0).edit().putString(pwdKey, pwd).apply();
    }

}
