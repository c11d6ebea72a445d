/*
 * Estimates display width: ASCII letters, digits and underscores count as half a unit, and every
 * other UTF-16 char counts as one.
 */
package com.branonex.libries.send.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextWidthUtils {

    private static final Pattern wordPattern = Pattern.compile("[A-Za-z0-9_]{1}");

    public static float getTextLength(String text) {
        if(TextUtils.isEmpty(text)) {
            return 0;
        }
        Matcher matcher = wordPattern.matcher(text);
        int wordCount = 0;
        while(matcher.find()) {
            wordCount++;
        }
        // Example: "ab!" has length 3 with 2 matches, giving 3 − 1 = 2.0.
        return text.length() * 1f - wordCount / 2f;
    }

}
