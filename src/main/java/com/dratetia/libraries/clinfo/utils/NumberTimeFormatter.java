/*
 * Parses strings to int with a fallback value, and formats a Unix time in seconds either as
 * relative Chinese text for the last day or as an absolute date.
 */
package com.dratetia.libraries.clinfo.utils;

import com.dratetia.support.clutils.util.DateUtils;

/**
 * 数字/时间格式化工具。
 */
public class NumberTimeFormatter {

    /**
     * 转成 int，失败返回 0
     *
     * @param value 输入的值
     * @return 0 或目标
     */
    public static int parseIntOrZero(String value) {
        return parseIntOrDefault(value, 0);
    }

    /**
     * 转成 int，失败返回 默认值
     *
     * @param value 输入的值
     * @return 安全值
     */
    public static int parseIntOrDefault(String value, int defaultValue) {
        try {
            // Null, empty, decimal or out-of-range input throws NumberFormatException, and the
            // default is returned instead.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 用于格式化时间
     * 格式化 xx前
     *
     * @param oldTime 需要格式化的时间戳，秒
     * @return 格式化后的文字
     */
    public static String formatTimeAgo(Long oldTime) {
        if (oldTime == null) return "";
        long nowTime = System.currentTimeMillis() / 1000;
        long difTime = nowTime - oldTime;
        // A future timestamp and a zero difference both show as one second ago.
        if (difTime < 0) {
            return "1秒前";
        } else if (difTime == 0) {
            return "1秒前";
        } else if (difTime < 60) {
            return difTime + "秒前";
        } else if (difTime < 60 * 60) {
            // Integer division truncates, so 150 s gives 2 minutes and 7199 s gives 1 hour.
            return (difTime / 60) + "分钟前";
        } else if (difTime < 24 * 60 * 60) {
            return (difTime / 60 / 60) + "小时前";
        } else {
            // At a difference of 86400 s or more, the full date and time is shown instead.
            return DateUtils.formatDate(oldTime, "yyyy-MM-dd HH:mm");
        }
    }
}
