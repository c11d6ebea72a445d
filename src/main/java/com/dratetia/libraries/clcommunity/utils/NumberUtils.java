/*
 * Parsing and string helpers that tolerate null, falling back to zero or an empty string.
 */
package com.dratetia.libraries.clcommunity.utils;

public class NumberUtils {

    public static Long parseLongOrZero(String number) {
        // A null argument also throws NumberFormatException, so null gives 0 as well.
        try {
            return Long.parseLong(number);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static int parseIntOrZero(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

}
