/*
 * Turns timestamps given in seconds into Chinese display strings, either relative (seconds,
 * minutes or hours ago) or by calendar day. Every formatted date goes through Helper.formatTime,
 * which reuses one shared SimpleDateFormat and sets its pattern on each call. Day checks compare
 * against the device's current date in the default time zone.
 */
package com.dratetia.libraries.clcommunity.utils;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeFormatter {

    public static final Helper Helper = new Helper();
    /**
     * Shared by every format call, so its pattern is whatever the last call applied.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /** The time of a feed row (ts in seconds) as Helper.getRelativeTime gives it; Kotlin callers. */
    public static final String formatTime(Long ts) {
        return Helper.getRelativeTime(ts);
    }

    public static final SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    public static final class Helper {
        private Helper() {
        }

        public final String getRelativeTime(Long ts) {
            if (ts == null) {
                return "";
            }

            // Returned unchanged for a zero timestamp, a future one, or one equal to now.
            String timeText = "1秒前";
            long now = System.currentTimeMillis() / 1000;
            long time = now - ts;
            if (ts.longValue() != 0 && time >= 0 && time != 0) {
                if (time < 60) {
                    timeText = time + "秒前";
                } else if (time < 60 * 60) {
                    // Whole units are truncated, e.g. 150 seconds gives "2分钟前" and 3725 seconds
                    // gives "1小时前".
                    long minute = time / 60;
                    timeText = minute + "分钟前";
                } else if (time < 60 * 60 * 24) {
                    long hours = time / 60 / 60;
                    timeText = hours + "小时前";
                } else if (isYesterday(ts.longValue() * 1000)) {
                    timeText = "昨天 " + formatTime(ts, "HH:mm");
                } else if (isSameYear(ts.longValue() * 1000)) {
                    timeText = formatTime(ts, "MM-dd HH:mm");
                } else {
                    timeText = formatTime(ts, "yyyy-MM-dd HH:mm");
                }
            }

            return timeText;
        }

        public final String getSmartTime(Long ts) {
            if (ts == null) {
                return "";
            }

            String timeText = "";
            // Unlike getRelativeTime, times are grouped only by calendar day: today and yesterday
            // show the clock time, older times only the date.
            if (isToday(ts * 1000)) {
                timeText = "今天 " + formatTime(ts, "HH:mm");
            } else if (isYesterday(ts.longValue() * 1000)) {
                timeText = "昨天 " + formatTime(ts, "HH:mm");
            } else if (isSameYear(ts.longValue() * 1000)) {
                timeText = formatTime(ts, "MM-dd");
            } else {
                timeText = formatTime(ts, "yyyy-MM-dd");
            }

            return timeText;
        }

        private final boolean isToday(long ts) {
            // Time.set takes milliseconds and fills in year, 0-based month and day of month, which
            // are compared field by field with the Calendar for today.
            Time t = new Time();
            t.set(ts);

            int year = t.year;
            int month = t.month;
            int day = t.monthDay;

            Calendar c = Calendar.getInstance();
            if (year == c.get(Calendar.YEAR) && month == c.get(Calendar.MONTH) && day == c.get(Calendar.DAY_OF_MONTH)) {
                return true;
            }

            return false;
        }

        private final boolean isYesterday(long ts) {
            Time t = new Time();
            t.set(ts);

            int year = t.year;
            int month = t.month;
            int day = t.monthDay;

            Calendar c = Calendar.getInstance();
            // Stepping back one day crosses month and year boundaries, e.g. on January 1 it gives
            // December 31.
            c.add(Calendar.DATE, -1);
            if (year == c.get(Calendar.YEAR) && month == c.get(Calendar.MONTH) && day == c.get(Calendar.DAY_OF_MONTH)) {
                return true;
            }

            return false;
        }

        public final String formatTime(Long ts, String pattern) {
            // Seconds are scaled to milliseconds; a null ts formats the current time instead.
            Long timestamp = ts == null ? System.currentTimeMillis() : ts * 1000;
            if (pattern == null) {
                // The pattern is set again on every call, because the formatter is shared and the
                // previous call may have left another pattern.
                TimeFormatter.getDateFormat().applyPattern("yyyy-MM-dd HH:mm:ss");
            } else {
                TimeFormatter.getDateFormat().applyPattern(pattern);
            }
            String temp = TimeFormatter.getDateFormat().format(new Date(timestamp));
            return temp;
        }

        public final boolean isSameYear(long ts) {
            Calendar oldCal = Calendar.getInstance();
            Calendar newCal = Calendar.getInstance();
            oldCal.setTimeInMillis(ts);
            newCal.setTimeInMillis(System.currentTimeMillis());

            // Expects milliseconds; the absolute difference is zero only when the years match.
            int sub = Math.abs(newCal.get(Calendar.YEAR) - oldCal.get(Calendar.YEAR));
            return sub == 0;
        }
    }
}
