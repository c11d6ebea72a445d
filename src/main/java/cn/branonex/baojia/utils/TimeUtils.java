package cn.branonex.baojia.utils;

import android.text.format.DateUtils;

/**
 * Time checks of the car-price pages.
 */
public class TimeUtils {

    /**
     * Whether the time (wall-clock milliseconds) lies less than a day back; a time in the future
     * is not recent.
     */
    public static boolean isRecent(long timeMillis) {
        long passed = System.currentTimeMillis() - timeMillis;
        return passed >= 0 && passed < DateUtils.DAY_IN_MILLIS;
    }
}
