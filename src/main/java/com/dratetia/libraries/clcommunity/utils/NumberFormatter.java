/*
 * Turns an int count, or a string parsed as one, into short 万-based text through a single shared
 * instance.
 */
package com.dratetia.libraries.clcommunity.utils;

import java.text.DecimalFormat;

import kotlin.text.StringsKt;

public final class NumberFormatter {

    public static final NumberFormatter instance = new NumberFormatter();

    public final String formatCount(int count) {
        // Examples: 12345 gives "1.2万", 234567 gives "20万+" because 234567 / 100000 is 2, anything
        // above 1000000 gives "100万+", and negatives print as they are.
        return count < 10000 ? String.valueOf(count) : (10000 <= count && 99999 >= count ? (new DecimalFormat("0.0")).format((float) count / 10000.0F) +
                "万" : (count == 100000 ? "10万" : (100001 <= count && 999999 >= count ? (count / 100000 + "0万+") : (count == 1000000 ? "100万" : "100万+"))));
    }

    public final String formatCount(String count) {
        // Null or non-integer strings are treated as 0.
        Integer nbr = count != null ? StringsKt.toIntOrNull(count) : null;
        return this.formatCount(nbr != null ? nbr : 0);
    }

    private NumberFormatter() {
    }
}
