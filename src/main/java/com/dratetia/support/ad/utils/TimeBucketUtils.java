package com.dratetia.support.ad.utils;

/**
 * 把耗时（秒）归到少数几个区间，事件标签因此只有有限的取值
 */
public final class TimeBucketUtils {

    private static final float[] BOUNDS = {0.5f, 1f, 2f, 3f, 5f};

    public static String shortBucket(float seconds) {
        for (float bound : BOUNDS) {
            if (seconds < bound) {
                return "<" + format(bound) + "s";
            }
        }
        return ">=" + format(BOUNDS[BOUNDS.length - 1]) + "s";
    }

    private static String format(float bound) {
        return bound == (int) bound ? String.valueOf((int) bound) : String.valueOf(bound);
    }
}
