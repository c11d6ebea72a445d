package com.branonex.libries.topic.util;

public class NumberUtils {

    /**
     * Converts a numeric string in millisecond `S` to an integer in second `COUNT`,
     * where `COUNT = ceil(S / 1000)`.
     */
    public static int parseSecondsFromMillis(String value) {
        return (int) Math.ceil(parseIntOrZero(value) * 1f / 1000);
    }

    public static int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
