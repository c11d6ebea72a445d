package com.dratetia.support.clutils.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

public final class StringUtils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !TextUtils.isEmpty(s);
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String s) {
        return s != null && PHONE.matcher(s.trim()).matches();
    }

    public static boolean isValidPhone(String s) {
        return isPhoneNumber(s);
    }

    public static String valueOf(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** URL-encodes in UTF-8; null gives "". */
    public static String encode(Object o) {
        try {
            return URLEncoder.encode(valueOf(o), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return valueOf(o);
        }
    }
}
