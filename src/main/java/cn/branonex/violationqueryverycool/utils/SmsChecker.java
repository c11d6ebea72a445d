/*
 * Static text checks and trims built on regular expressions: truncation to a width limit,
 * detecting and stripping marks, validating input against a rule, and testing and parsing a price
 * format.
 */
package cn.branonex.violationqueryverycool.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsChecker {

    /**
     * Compiled once and reused for each character by truncateByWidth.
     */
    private static final Pattern COMPILE = Pattern.compile("");

    /**
     * 按宽度截取：匹配 COMPILE 的字符计半个宽度，其余字符计一个宽度
     */
    public static String truncateByWidth(String input, int wordCount) {
        // Null or empty input returns an empty string, never null.
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        float currentWordCount = 0;
        StringBuilder sBuilder = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char value = input.charAt(i);
            Matcher m = COMPILE.matcher(String.valueOf(value));
            // Example with wordCount 3: widths 1, 1 and 0.5 fit for a total of 2.5, and a
            // following character of width 1 brings the total to 3.5 and stops the loop.
            if (m.find()) {
                currentWordCount += 0.5;
            } else {
                currentWordCount += 1;
            }
            if (currentWordCount <= wordCount) {
                sBuilder.append(value);
            } else {
                // The first character that overflows ends the loop, so later narrower characters
                // are not added either.
                break;
            }
        }
        return sBuilder.toString();
    }

    /**
     * True only when the pattern finds a match and the input also contains one of the listed
     * substrings.
     */
    public static boolean hasSpecialMarks(String input) {
        java.util.regex.Pattern p = java.util.regex.Pattern.compile("");
        java.util.regex.Matcher m = p.matcher(input);
        if (m.find()) {
            if (input.contains("") || input.contains("") || input.contains("")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 校验输入是否符合规则
     *
     * @return true代表合法 false不合法
     */
    public static boolean isValidInput(String input) {
        return matchesRegex("", input);
    }

    /**
     * @param string 输入数据
     */
    private static boolean matchesRegex(String pattern, String string) {
        // 如果对象为空,返回false
        if (string == null || string.trim().equals("")) {
            return false;
        }
        // Matches the whole string through matches() rather than find(). Blank input was already
        // rejected above.
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(string);
        return m.matches();
    }

    public static String stripSuffixMarks(String pasteText) {
        // Replacement runs only when the search text occurs after index 0, so a match found only
        // at the start leaves the text unchanged.
        if (pasteText.indexOf("") > 0) {
            pasteText = pasteText.replaceAll("", "");
            pasteText = pasteText.replaceAll("", "");
        }
        return pasteText;
    }

    /** Whether text is a price: digits with at most one decimal point (a coupon's "12.50"). */
    public static boolean isPriceFormat(String text) {
        return text != null && text.matches("\\d+(\\.\\d+)?");
    }

    /** The price that isPriceFormat accepted, as a number to format. */
    public static double getPriceFormat(String text) {
        // Call this only after isPriceFormat returns true, since any other text makes parseDouble
        // throw.
        return Double.parseDouble(text);
    }
}
