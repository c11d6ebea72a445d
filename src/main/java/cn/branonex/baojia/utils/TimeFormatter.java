/*
 * Formats timestamps given in seconds, either as dates or as relative labels. It shares one
 * SimpleDateFormat whose pattern is reset on every format call.
 */
package cn.branonex.baojia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static String format(Long timestamp, String pattern) {
        // Timestamps are in seconds, hence the multiply by 1000; null means the current time.
        Long time = timestamp == null ? System.currentTimeMillis() : timestamp * 1000L;
        if (pattern == null) {
            formatter.applyPattern("yyyy-MM-dd HH:mm:ss");
        } else {
            formatter.applyPattern(pattern);
        }
        return formatter.format(new Date(time));
    }

    public static String timeAgo(Long timestamp) {
        if (timestamp == null) return "";
        long diff = System.currentTimeMillis() / 1000 - timestamp;
        // A future timestamp and a zero difference both show the one-second label.
        if (diff < 0) {
            return "1秒前";
        } else if (diff == 0) {
            return "1秒前";
        } else if (diff < 60) {
            return diff + "秒前";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            return (diff / 60) / 60 + "小时前";
        } else if (diff < 86400 * 30) {
            // Whole days come from integer division, so a difference of 90000 seconds gives 1.
            // Anything from 30 days up falls through to a yy-MM-dd date.
            return (diff / 24) / 60 / 60 + "天前";
        } else {
            return format(timestamp, "yy-MM-dd");
        }

    }

}
