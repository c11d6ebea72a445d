package com.dratetia.module.carservice.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Text of amounts and buttons: a part of a text set off in its own colour and size, and decimal
 * amounts without their trailing zeros.
 */
public class TextFormatUtils {

    /**
     * Colours the first occurrence of highlight in text and sets it in sizeSp; a text without it
     * is returned plain.
     */
    public static Spannable highlightText(String text, String highlight, int color, int sizeSp) {
        SpannableString spannable = new SpannableString(text);
        int start = TextUtils.isEmpty(highlight) ? -1 : text.indexOf(highlight);
        if (start >= 0) {
            int end = start + highlight.length();
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * "20.50" becomes "20.5" and "¥20.00" becomes "¥20"; a text without a decimal point stays.
     */
    public static String trimTrailingZeros(String text) {
        if (text == null || text.indexOf('.') < 0) {
            return text;
        }
        return text.replaceAll("0+$", "").replaceAll("\\.$", "");
    }
}
