/*
 * Singleton tracking onboarding guide state in the private "cwz_guide_pref" file. It holds a
 * first-time stamp, one-shot guide flags, and per-key violation-guide flags. isInstalledToday and
 * isNewUserGuideActive branch on AccountManager login and visitor status. isNewUserGuideActive
 * lazily records its start time the first time a logged-in user reaches it. setScrollGuide posts
 * an EventBus event after writing, so subscribers can react to the change.
 */
package cn.branonex.violationqueryverycool.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.event.EventBase;
import cn.branonex.common.account.user.AccountManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public final class GuidePref {
    public static final GuidePref INSTANCE = new GuidePref();

    private  GuidePref() {
    }

    /**
     * Looks up the file through the application context on every call, so no Context needs to be
     * passed in.
     */
    private final SharedPreferences getPrefs() {
        SharedPreferences preferences = CustomApplication.getAppContext().getSharedPreferences("cwz_guide_pref", Context.MODE_PRIVATE);
        return preferences;
    }

    /**
     * A value of 0 means no first time has been recorded, and isInstalledToday treats that as not
     * installed today.
     */
    public static long getFirstTime() {
        return INSTANCE.getPrefs().getLong("first_time", 0L);
    }

    public static void setFirstTime(long time) {
        INSTANCE.getPrefs().edit().putLong("first_time", time).apply();
    }

    /**
     * Returns true only when a first time is recorded and falls on today's local date. The user
     * must also be either logged in, or neither logged in nor a visitor. A visitor who is not
     * logged in always gets false.
     */
    public static boolean isInstalledToday() {
        Context context = CustomApplication.getAppContext();
        if (AccountManager.isLoggedIn(context)) {
            if (getFirstTime() == 0L) {
                return false;
            }
            Calendar now = Calendar.getInstance();
            Calendar calendarInstall = Calendar.getInstance();
            calendarInstall.setTimeInMillis(getFirstTime());
            // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the check compares
            // local calendar dates, not a 24-hour span. A stamp at 23:59 yesterday compared with
            // now at 00:01 gives a different day and returns false.
            if (now.get(1) != calendarInstall.get(1) || now.get(2) != calendarInstall.get(2) || now.get(5) != calendarInstall.get(5)) {
                return false;
            }
        } else {
            if (AccountManager.isVisitor(CustomApplication.getAppContext())) {
                return false;
            }

            if (getFirstTime() == 0L) {
                return false;
            }

            Calendar now = Calendar.getInstance();
            Calendar calendarInstall = Calendar.getInstance();
            calendarInstall.setTimeInMillis(getFirstTime());
            if (now.get(1) != calendarInstall.get(1) || now.get(2) != calendarInstall.get(2) || now.get(5) != calendarInstall.get(5)) {
                return false;
            }
        }

        return true;
    }

    public final boolean getAddCar() {
        return this.getPrefs().getBoolean("add_car", false);
    }

    public final void setAddCar(boolean value) {
        // Writes only on a false-to-true transition. Once true, the flag cannot be reset through
        // this method, and setAddCar(false) is a no-op.
        if (!this.getAddCar() && value) {
            this.getPrefs().edit().putBoolean("add_car", value).apply();
        }

    }

    public final boolean getScrollGuide() {
        return this.getPrefs().getBoolean("scroll_guide", false);
    }

    public final void setScrollGuide(boolean value) {
        this.getPrefs().edit().putBoolean("scroll_guide", value).apply();
        // The event is posted after apply(), whose in-memory update is immediate. A subscriber
        // that calls getScrollGuide therefore sees the new value.
        EventBus.getDefault().post(new EventBase());
    }

    /**
     * When logged in and no start time is stored, the method stamps now and returns true. On later
     * calls it returns true while under 3 days (259,200,000 ms) have passed since the stamp. A
     * visitor who is not logged in gets false. Any other non-logged-in user gets true without a
     * stamp being written.
     */
    public final boolean isNewUserGuideActive() {
        Context context = CustomApplication.getAppContext();
        if (AccountManager.isLoggedIn(context)) {
            long newUserTime = this.getPrefs().getLong("new_user_time", 0L);
            if (newUserTime == 0L) {
                this.getPrefs().edit().putLong("new_user_time", System.currentTimeMillis()).apply();
            } else {
                long now = System.currentTimeMillis();
                return now - newUserTime < TimeUnit.DAYS.toMillis(3L);
            }
        } else if (AccountManager.isVisitor(CustomApplication.getAppContext())) {
            return false;
        }
        return true;
    }

    public final boolean getUsedCarGuide() {
        return this.getPrefs().getBoolean("used_car_guide", false);
    }

    public final void setUsedCarGuide(boolean value) {
        this.getPrefs().edit().putBoolean("used_car_guide", value).apply();
    }

    public final boolean getSellCarGuide() {
        return this.getPrefs().getBoolean("sell_car_guide", false);
    }

    public final void setSellCarGuide(boolean value) {
        this.getPrefs().edit().putBoolean("sell_car_guide", value).apply();
    }

    public final boolean getViolationGuide(String key) {
        // Each key gets its own flag, named "violation_guide_" + key and defaulting to true. Java
        // string concatenation turns a null key into "violation_guide_null".
        return getPrefs().getBoolean("violation_guide_" + key, true);
    }

    public final void setViolationGuide(String key, boolean value) {
        getPrefs().edit().putBoolean("violation_guide_" + key, value).apply();
    }
}
