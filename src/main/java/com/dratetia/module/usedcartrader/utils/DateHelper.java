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
        // One shared formatter is changed by every formatTime call, so concurrent callers can
        // interfere with each other.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        dateFormat = simpleDateFormat;
    }

    public final String formatTime(long j, String str) {
        // The pattern persists after the call, so the next call must pass its own pattern.
        dateFormat.applyPattern(str);
        String format = dateFormat.format(new Date(j));
        return format;
    }

    public final long addDays(int i) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        // Field 5 is Calendar.DATE. For example addDays(1) returns this moment tomorrow.
        instance.add(5, i);
        return instance.getTimeInMillis();
    }

    public final boolean isAm() {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        // Field 9 is Calendar.AM_PM, and 0 means AM.
        if (gregorianCalendar.get(9) == 0) {
            return true;
        }
        return false;
    }

    public final String getWeekdayName(long j) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        // Field 7 is DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday.
        return chineseWeekday(instance.get(7));
    }

    private final String chineseWeekday(int i) {
        // 7 % 7 is 0, which falls through to the default Saturday case.
        switch (i % 7) {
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
