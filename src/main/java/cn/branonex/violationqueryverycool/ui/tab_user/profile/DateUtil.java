/*
 * Formats second-based timestamps with a caller-supplied pattern, and checks whether a millisecond
 * timestamp falls on the current calendar day.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.profile;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化
 */
public class DateUtil {
    /**
     * 格式化时间格式
     */
    public static String formatDate(long timeStamp, String format) {
        // The input is in seconds, so it is scaled by 1000 before the Date is built; for example,
        // 60 becomes 60000 ms.
        return new SimpleDateFormat(format).format(new Date(timeStamp * 1000));
    }

    /**
     * 判断是否为今天
     */
    public static boolean isToday(long timeStamp) {
        // The argument is read as milliseconds, unlike formatDate, and only year, month and day of
        // month are compared against the current time, using the default time zone.
        Time time = new Time();
        time.set(timeStamp);
        int year1 = time.year;
        int month1 = time.month;
        int day1 = time.monthDay;

        time.set(System.currentTimeMillis());
        int year2 = time.year;
        int month2 = time.month;
        int day2 = time.monthDay;

        return year1 == year2 && month1 == month2 && day1 == day2;
    }
}
