/*
 * Formats a timestamp given in seconds, or the current time when none is given, through one shared
 * SimpleDateFormat whose pattern is set again on every call.
 */
package cn.branonex.oilcardrecharg.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化工具类
 *
 */
public class DateFormatUtils {

    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * 格式化秒数
     * @param timestamp
     * @param pattern
     * @return
     */
    public static String format(Long timestamp, String pattern) {
        if (timestamp == null) {
            timestamp = System.currentTimeMillis();
        }
        else {
            // The input is in seconds while Date wants milliseconds, so 1 becomes 1000; the null
            // branch already has milliseconds.
            timestamp = timestamp * 1000;
        }
        if (pattern == null) {
            formatter.applyPattern("yyyy-MM-dd HH:mm:ss");
        }
        else {
            formatter.applyPattern(pattern);
        }
        return formatter.format(new Date(timestamp));
    }

}
