/*
 * Date helpers that work in the device's default time zone. They format a time with a shared
 * SimpleDateFormat whose pattern is replaced on each call, shift the current time by a number of
 * days, tell whether it is morning, and name a weekday in Chinese.
 */
package com.dratetia.module.usedcartrader.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class DateHelper {
    public static final DateHelper INSTANCE = new DateHelper();
    private static final SimpleDateFormat dateFormat;

    private DateHelper() {
    }

    static {
        // The locale is fixed when the class loads; this first pattern is replaced the first time
        // formatTime runs.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        dateFormat = simpleDateFormat;
    }

    public final String formatTime(long time, String pattern) {
        // The pattern is overwritten on every call and stays set afterwards, so each result
        // depends only on the pattern passed in.
        dateFormat.applyPattern(pattern);
        return dateFormat.format(new Date(time));
    }

    public final long addDays(int days) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        // For example addDays(1) returns this moment tomorrow.
        instance.add(Calendar.DATE, days);
        return instance.getTimeInMillis();
    }

    /**
     * This reads the current time, and AM covers 00:00 to 11:59.
     */
    public final boolean isAm() {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        if (gregorianCalendar.get(Calendar.AM_PM) == Calendar.AM) {
            return true;
        }
        return false;
    }

    public final String getWeekdayName(long time) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        return chineseWeekday(instance.get(Calendar.DAY_OF_WEEK));
    }

    private final String chineseWeekday(int dayOfWeek) {
        // Taking the value mod 7 turns Saturday's 7 into 0, which falls to the default branch
        // returning the Saturday name; values 1 to 6 match their cases directly.
        switch (dayOfWeek % 7) {
            case 1:
                return "周日";
            case 2:
                return "周一";
            case 3:
                return "周二";
            case 4:
                return "周三";
            case 5:
                return "周四";
            case 6:
                return "周五";
            default:
                return "周六";
        }
    }
}
