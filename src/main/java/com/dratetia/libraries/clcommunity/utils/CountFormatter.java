/*
 * Shortens count strings into display text that uses 万 for ten thousands, and cuts text to a
 * display width in which ASCII letters, digits and underscore count as half a unit.
 */
package com.dratetia.libraries.clcommunity.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CountFormatter {

    private static final Pattern WORD_CHAR = Pattern.compile("[A-Za-z0-9_]{1}");

    public static String formatCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return "0";
        }
        double temp;
        try {
            temp = Double.parseDouble(count);
        } catch (Exception e) {
            return "0";
        }
        // The check uses the length of the string, not its value, so input shorter than five
        // characters comes back unchanged, e.g. "9999" or "1.5".
        if (count.length() < 5) {
            return count;
        }
        // "12345" gives 1.2345 formatted as "1.2万"; six or more characters drop the decimal, e.g.
        // "123456" gives "12万".
        if (count.length() == 5) {
            return new DecimalFormat("0.0").format(temp / 10000) + "万";
        }
        return new DecimalFormat("0").format(temp / 10000) + "万";
    }

    public static String truncateByWidth(String text, int maxWidth) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        float width = 0;
        for (int i = 0; i < text.length(); ++i) {
            char x = text.charAt(i);
            Matcher matcher = WORD_CHAR.matcher(String.valueOf(x));
            // 字母、数字、下划线按半个字宽计算
            if (matcher.find()) {
                width += 0.5;
            } else {
                width += 1;
            }
            // The character that would push the width past maxWidth is not appended, e.g. "ab中"
            // with width 1 gives "ab".
            if (width > maxWidth) {
                break;
            }
            stringBuilder.append(x);
        }
        return stringBuilder.toString();
    }

}
