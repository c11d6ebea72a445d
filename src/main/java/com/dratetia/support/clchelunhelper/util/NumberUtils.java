/*
 * Helpers for numbers and strings that turn bad input into defaults instead of throwing.
 */
package com.dratetia.support.clchelunhelper.util;

public class NumberUtils {

    public static int parseInt(String string) {
        try {
            return Integer.parseInt(string);
        } catch (NumberFormatException e) {
            // ignored
        }
        // Null, empty, non-numeric or out-of-range text all end up here and give 0.
        return 0;
    }

    public static int toThousandsCount(String count){
        // Rounds up to whole thousands: "1500" gives 1.5 and then 2, "1" gives 1, and invalid text
        // gives 0.
        return (int) Math.ceil(parseInt(count) * 1.0f / 1000);
    }

    public static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }
}
