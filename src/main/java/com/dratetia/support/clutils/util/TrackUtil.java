package com.dratetia.support.clutils.util;

import android.text.TextUtils;

import java.text.DecimalFormat;

/** Counts and times as the servers send them (numbers in strings, times in epoch seconds), read and shown. */
public final class TrackUtil {

    private TrackUtil() {
    }

    /** A count as shown: up to 9999 as it is, then in ten thousands ("1.2万"). */
    public static String format(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return new DecimalFormat("0.#").format(count / 10000.0) + "万";
    }

    public static String formatCount(int count) {
        return format(count);
    }

    /** Epoch seconds in a string to milliseconds; 0 when empty or not a number. */
    public static long parseTime(String seconds) {
        return toLong(seconds) * 1000L;
    }

    public static int toInt(String value) {
        return (int) toLong(value);
    }

    public static long toLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
