/*
 * Static string helpers: regex matching and cleanup, number parsing that falls back to zero or a
 * default, null and empty defaults, and spans that color, and optionally resize, the first
 * occurrence of a substring.
 */
package cn.branonex.violationqueryverycool.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Compiled once and reused by cleanText.
     */
    private final static Pattern pattern = Pattern.compile("");

    public static boolean matchesPattern(String input) {
        // Matches the whole string and compiles the pattern again on every call. The input must
        // not be null.
        if (Pattern.compile("").matcher(input).matches()) {
            return true;
        }
        return false;
    }

    public static String cleanText(String paramText) {
        if (TextUtils.isEmpty(paramText)) {
            // Null and empty input come back unchanged, so null stays null.
            return paramText;
        }
        Matcher m = pattern.matcher(paramText);
        // Removes every match of the pattern and then trims the result.
        paramText = m.replaceAll("");
        return paramText.trim();
    }

    public static double parseDoubleOrZero(String str) {
        try {
            // Any exception, including one from null input, yields 0; for example, "abc" gives
            // 0.0.
            return Double.parseDouble(str);
        } catch (Exception e) {
            return 0;
        }
    }

    public static float parseFloatOrDefault(String str, float defaultVal) {
        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    public static int parseIntOrZero(String str) {
        if (str == null) {
            return 0;
        }
        try {
            // Text outside the int range, such as "3000000000", also returns 0.
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static Long parseLongOrZero(String str) {
        // Long.parseLong throws NumberFormatException for null, so null gives 0L here as well. The
        // result is boxed.
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * "12" gives 12, while null, "", "1.5" or out-of-range text give defaultID.
     */
    public static int parseIntOrDefault(String str, int defaultID) {
        if (str == null) {
            return defaultID;
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defaultID;
        }
    }

    public static String defaultIfEmpty(String str, String defVal) {
        if (TextUtils.isEmpty(str)) {
            // A null or empty str falls back to defVal, and a null defVal falls back to an empty
            // string, so the result is never null.
            return defVal == null ? "" : defVal;
        }
        return str;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /** A name shown in a label: none shows empty, surrounding blanks dropped. */
    public static String formatName(String name) {
        return nullToEmpty(name).trim();
    }

    /**
     * Colors only the first occurrence of subContent. Both strings must be non-null and subContent
     * must occur in text, because an index of -1 makes setSpan reject the range.
     */
    public static Spannable colorSpan(String text, String subContent, int color) {
        Spannable highLightSpannable = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        int start = text.indexOf(subContent);
        // With INCLUSIVE_EXCLUSIVE, text inserted at the start of the range takes the color and
        // text inserted at its end does not.
        highLightSpannable.setSpan(span, start, start + subContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return highLightSpannable;
    }

    public static Spannable colorAndSizeSpan(String text, String subContent, int color, int size) {
        Spannable highLightSpannable = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        int start = text.indexOf(subContent);
        highLightSpannable.setSpan(span, start, start + subContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The size is in dip because the second argument is true. This span is
        // EXCLUSIVE_INCLUSIVE, so its edges grow the opposite way from the color span's.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size, true);
        highLightSpannable.setSpan(sizeSpan, start, start + subContent.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return highLightSpannable;
    }

}
