/*
 * Time formatting and date comparison helpers. formatTimestamp and formatTimestampSeconds share
 * one static SimpleDateFormat and reset its pattern on every call. A null pattern restores
 * yyyy-MM-dd HH:mm:ss and a null time means now, and the seconds variant multiplies by 1000 first.
 * formatRelativeTime builds on these and on isYesterday and isSameYear to pick a form by age.
 */
package cn.branonex.violationqueryverycool.utils;

import android.text.TextUtils;
import android.text.format.Time;

import cn.branonex.violationqueryverycool.ui.tab_user.profile.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static String formatTimestamp(Long time, String pattern) {

        if (null == time) {
            time = System.currentTimeMillis();
        }
        if (null == pattern) {
            dateFormat.applyPattern("yyyy-MM-dd HH:mm:ss");
        } else {
            dateFormat.applyPattern(pattern);
        }
        return dateFormat.format(new Date(time));

    }

    public static String formatTimestampSeconds(Long timestamp, String pattern) {

        if (null == timestamp) {
            timestamp = System.currentTimeMillis();
        } else {
            // Example: 1700000000 seconds becomes 1700000000000 ms. A null timestamp is already
            // the current time in milliseconds and is not scaled.
            timestamp *= 1000;
        }

        if (null == pattern) {
            dateFormat.applyPattern("yyyy-MM-dd HH:mm:ss");
        } else {
            dateFormat.applyPattern(pattern);
        }
        return dateFormat.format(new Date(timestamp));

    }

    /**
     * Compares year, month and day of month with today, shifting only today's day number by
     * dayOffset. For example, offset 1 matches a calendar dated the 16th when today is the 15th of
     * the same month.
     */
    public static boolean isSameDayWithOffset(Calendar calendar, int dayOffset) {
        if (calendar == null) {
            return false;
        }
        Calendar reference = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) == reference.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == reference.get(Calendar.MONTH)
                && calendar.get(Calendar.DAY_OF_MONTH) == reference.get(Calendar.DAY_OF_MONTH) + dayOffset;
    }

    /**
     * dateMillis must be decimal milliseconds. Unparseable text or any error while formatting
     * gives an empty string.
     */
    public static String formatMillisString(String dateMillis, String format) {
        try {
            return DateUtil.formatDate(Long.parseLong(dateMillis), format);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * An empty format means yyyy-MM-dd. A parse failure logs the error and returns 0, so 0 also
     * marks bad input.
     */
    public static long parseDateToMillis(String dateStr, String format) {

        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd";
        }

        // Uses the default locale and time zone, so the same text can give different milliseconds
        // on devices in other zones.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = new Date();
        try {
            date = formatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return date.getTime();
    }

    /**
     * Non-positive millis are never today. Otherwise the moment's year, month and day are compared
     * with now using android.text.format.Time in the default zone.
     */
    public static boolean isToday(long millis) {
        boolean isToday = false;

        if (millis <= 0) {
            return false;
        }

        Time time = new Time();
        time.set(millis);

        int thenYear = time.year;
        int thenMonth = time.month;
        int thenMonthDay = time.monthDay;

        // The same Time object is reused for the current moment, which is why the earlier fields
        // were copied out first.
        time.set(System.currentTimeMillis());
        if ((thenYear == time.year)
                && (thenMonth == time.month)
                && (thenMonthDay == time.monthDay)) {
            isToday = true;
        }

        return isToday;

    }

    /**
     * 按与当前时间（秒）的差值格式化时间
     */
    public static String formatRelativeTime(Long timestamp) {

        if (timestamp == null) {
            return "";
        }
        // Both sides are in seconds: timestamp is epoch seconds, as the *1000 conversions below
        // show.
        long current = System.currentTimeMillis() / 1000;

        long dvalue = current - timestamp;

        // Future and equal timestamps both return an empty string.
        if (dvalue < 0) {
            return "";
        }

        if (dvalue == 0) {
            return "";
        }

        // Example: a difference of 150 gives "2" in whole minutes and 7300 gives "2" in whole
        // hours. Only the number is returned.
        if (dvalue < 60) {
            return dvalue + "";
        }

        if (dvalue < 3600) {
            return ((dvalue / 60) + "");
        }

        if (dvalue < 3600 * 24) {
            return (dvalue / 60 / 60) + "";
        }

        // Beyond 24 hours, calendar checks decide the form: yesterday first, then the same year,
        // and otherwise the full date with the year.
        if (isYesterday(1000 * timestamp)) {
            return "" + formatTimestampSeconds(timestamp, "");
        }

        if (isSameYear(1000 * timestamp)) {
            return formatTimestampSeconds(timestamp, "");
        }
        return formatTimestampSeconds(timestamp, "yyyy-MM-dd HH:mm");
    }

    public static String formatDateTime(Long timestamp) {

        if (timestamp == null) {
            return "";
        }

        return formatTimestampSeconds(timestamp, "");
    }

    /**
     * Takes milliseconds and compares the day of year and the year with the day before now. As a
     * result, the last day of a year counts as yesterday on the first day of the next.
     */
    public static boolean isYesterday(long timestamp) {
        long dvalue = 0;
        Calendar calendarFomer = Calendar.getInstance();
        Calendar calendarLatter = Calendar.getInstance();
        calendarFomer.setTimeInMillis(timestamp);
        calendarLatter.setTimeInMillis(System.currentTimeMillis());
        calendarLatter.add(Calendar.DATE, -1);

        int fomerDay = calendarFomer.get(Calendar.DAY_OF_YEAR);
        int latterDay = calendarLatter.get(Calendar.DAY_OF_YEAR);

        dvalue = latterDay - fomerDay;

        return dvalue == 0 && calendarFomer.get(Calendar.YEAR) == calendarLatter.get(Calendar.YEAR);
    }

    /**
     * Takes milliseconds and is true only when the calendar year equals the current year.
     */
    public static boolean isSameYear(long timestamp) {
        long dvalue = 0;
        Calendar calendarFomer = Calendar.getInstance();
        Calendar calendarLatter = Calendar.getInstance();
        calendarFomer.setTimeInMillis(timestamp);
        calendarLatter.setTimeInMillis(System.currentTimeMillis());

        int fomerDay = calendarFomer.get(Calendar.YEAR);
        int latterDay = calendarLatter.get(Calendar.YEAR);

        dvalue = latterDay - fomerDay;

        return Math.abs(dvalue) == 0;
    }

}
