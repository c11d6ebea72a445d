/*
 * Small string helpers: an 11-digit phone check and mask, a lenient double parse and a
 * null-to-empty guard.
 */
package cn.branonex.baojia.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtils {
    //验证是否是手机号码
    public static boolean isPhoneNumber(String phoneNumber) {
        Pattern p = Pattern.compile("(^\\d{11}$)");
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }
    //保护手机号
    public static String maskPhone(String phone) {
        String result = phone;
        if (isPhoneNumber(phone)) {
            // Keeps the first three and the last four digits, so 12345678901 becomes 123****8901.
            // Input that is not exactly 11 digits comes back unchanged.
            result = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        }
        return result;
    }

    public static double parseDoubleOrZero(String value) {
        double result = 0;
        try {
            result = Double.parseDouble(value);
        } catch (NumberFormatException ignored) {

        }
        return result;
    }

    public static String nullToEmpty(String text) {
        if (text == null) return "";
        return text;
    }
}
