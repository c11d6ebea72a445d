/*
 * Singleton over the private "carGuardian" file that holds a last-load timestamp and the last
 * entered car info string. Every call reaches the file through the application context, so no
 * Context is passed in.
 */
package cn.branonex.violationqueryverycool.utils.prefs;

import android.content.SharedPreferences;

import cn.branonex.violationqueryverycool.app.CustomApplication;

public final class CarGuardianPref {
    public static final CarGuardianPref INSTANCE = new CarGuardianPref();

    private CarGuardianPref() {

    }

    public final long getLastLoadMessageTime() {
        return this.getPrefs().getLong("lastLoadMessageTime", 0);
    }

    public final void setLastLoadMessageTime(long time) {
        this.getPrefs().edit().putLong("lastLoadMessageTime", time).apply();
    }

    public final String getLastEnterCarInfo() {
        String info = this.getPrefs().getString("lastEnterCarInfo", "");
        // Guards against a null return from getString, so callers always receive a non-null
        // string, at worst "".
        return info != null ? info : "";
    }

    public final void setLastEnterCarInfo(String value) {
        this.getPrefs().edit().putString("lastEnterCarInfo", value).apply();
    }

    private final SharedPreferences getPrefs() {
        // Mode 0 is Context.MODE_PRIVATE, the same file mode the other preference classes spell
        // out by name.
        return CustomApplication.getAppContext().getSharedPreferences("carGuardian", 0);
    }
}
