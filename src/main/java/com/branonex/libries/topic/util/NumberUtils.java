package com.branonex.libries.topic.util;

public class NumberUtils {

    /**
     * Converts a numeric string in millisecond `S` to an integer in second `COUNT`,
     * where `COUNT = ceil(S / 1000)`.
     */
    public static int parseSecondsFromMillis(String str) {
        return (int) Math.ceil(parseIntOrZero(str) * 1f / 1000);
    }

    public static int parseIntOrZero(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
