package com.dratetia.support.clad.util;

import android.text.TextUtils;

/**
 * 广告用到的字符串处理
 */
public class AdStringUtils {

    private static final int MAX_TEXT_LENGTH = 30;

    /** 广告位 id 转成数字，不合法时为 -1 */
    public static int validateId(String id) {
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** 去掉请求参数中不可用的字符（空白和非 ASCII），null 为空串 */
    public static String sanitize(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c > ' ' && c < 0x7f) {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /** 过长的广告文字截断并以省略号结尾 */
    public static String shorten(String text) {
        if (text == null || text.length() <= MAX_TEXT_LENGTH) {
            return text;
        }
        return text.substring(0, MAX_TEXT_LENGTH) + "…";
    }
}
