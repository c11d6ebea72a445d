/*
 * Stores per-plate notice state in the private preferences file "cwz_violation_msg": a user-closed
 * flag, a showTime integer and the time a dialog was last closed, each under a fixed prefix plus
 * the plate string. Access goes through the single INSTANCE, and each write uses apply, so it is
 * saved asynchronously.
 */
package cn.branonex.violationqueryverycool.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.violationqueryverycool.app.CustomApplication;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 按车牌号存储违章消息提示的状态
 */
public final class ViolationPrefs {

    public static final ViolationPrefs INSTANCE = new ViolationPrefs();

    private ViolationPrefs() {
    }

    /**
     * Fetched on each call from the application context, so no preferences reference is cached.
     */
    private SharedPreferences getPrefs() {
        return CustomApplication.getAppContext().getSharedPreferences("cwz_violation_msg", Context.MODE_PRIVATE);
    }

    public boolean isUserClosed(@NotNull String carNo) {
        // A null plate throws NullPointerException before the preferences are read.
        Intrinsics.checkNotNullParameter(carNo, "carNo");
        return this.getPrefs().getBoolean("user_close_" + carNo, false);
    }

    public void setUserClosed(@NotNull String carNo, boolean closed) {
        Intrinsics.checkNotNullParameter(carNo, "carNo");
        this.getPrefs().edit().putBoolean("user_close_" + carNo, closed).apply();
    }

    public int getShowTime(@NotNull String carNo) {
        Intrinsics.checkNotNullParameter(carNo, "carNo");
        return this.getPrefs().getInt("show_time_" + carNo, 0);
    }

    public void setShowTime(@NotNull String carNo, int showTime) {
        Intrinsics.checkNotNullParameter(carNo, "carNo");
        this.getPrefs().edit().putInt("show_time_" + carNo, showTime).apply();
    }


    /**
     * 从未关闭过弹窗，或距上次关闭已超过三天时返回true
     */
    public static boolean shouldShowDialog(String carNo) {
        long currTime = System.currentTimeMillis();
        long lastCloseTime = ViolationPrefs.INSTANCE.getPrefs().getLong("dialog_close_time_" + carNo, 0L);
        // Three days is 259,200,000 ms; a missing entry reads as 0 and also shows, and a close 72
        // hours and one millisecond ago shows again.
        if (lastCloseTime == 0 || currTime - lastCloseTime > 3 * 24 * 60 * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 记录弹窗关闭的时间
     */
    public void recordDialogClose(String carNo) {
        this.getPrefs().edit()
                .putLong("dialog_close_time_" + carNo, System.currentTimeMillis())
                .apply();
    }


}
