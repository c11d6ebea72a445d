/*
 * Adds an event with a reminder to the device calendar through the CalendarContract provider.
 * addEvent first gets a calendar id from queryCalendarId; if none exists, it inserts a local
 * calendar as a sync adapter and queries again. It then inserts the event row and then a reminder
 * row tied to the new event's id. Failures that the provider reports as null or empty results
 * become false or -1.
 */
package cn.branonex.violationqueryverycool.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Description：       添加日历事件
 */
public class CalendarHelper {

    /**
     * Content URIs of the provider's calendars, events and reminders tables; the account fields
     * below are used both as row values and as query parameters in createCalendar.
     */
    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String calendarName = "calendarapp";
    private static String remindersUri = "content://com.android.calendar/reminders";
    private static String accountName = "calendarapp.example";
    private static String accountType = "";
    private static String displayName = "";

    /**
     * Returns the first existing calendar id. If there is none, it creates a calendar and queries
     * again, returning -1 if either step fails.
     */
    private static int getOrCreateCalendarId(Context context) {
        int calendarId = queryCalendarId(context);
        if (calendarId >= 0) {
            return calendarId;
        } else {
            long result = createCalendar(context);
            if (result >= 0) {
                return queryCalendarId(context);
            }
        }
        return -1;
    }

    private static int queryCalendarId(Context context) {
        // The query has no selection, so the first calendar on the device is used, not necessarily
        // one created by this class.
        Cursor cursor = context.getContentResolver().query(Uri.parse(calendarsUri), null, null, null, null);

        if (cursor == null) {
            int result = -1;
            if (cursor != null) {
                cursor.close();
            }
            return result;
        }

        try {
            // An empty table returns -1, which makes getOrCreateCalendarId create a calendar.
            if (cursor.getCount() <= 0) {
                return -1;
            }
            cursor.moveToFirst();
            return cursor.getInt(cursor.getColumnIndex(""));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    private static long createCalendar(Context context) {

        TimeZone timeZone = TimeZone.getDefault();

        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, calendarName);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(calendarsUri);
        // The provider lets only a caller marked as sync adapter, with account name and type in
        // the URI, insert into the calendars table.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        // The new calendar's row id is parsed from the returned URI; a null URI means the insert
        // failed.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    public static boolean addEvent(Context context, final String title, final String description,
                                   Calendar mCalendar, int hoursBefore) {
        if (context == null) {
            return false;
        }

        int calendarId = getOrCreateCalendarId(context);
        if (calendarId < 0) {
            return false;
        }

        long start = mCalendar.getTime().getTime();
        // The event lasts ten minutes from the given time, and the passed Calendar is moved
        // forward by that amount. For example, 09:00 gives an end of 09:10, and mCalendar then
        // reads 09:10.
        mCalendar.setTimeInMillis(start + 10 * 60 * 1000);
        long end = mCalendar.getTime().getTime();

        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // The event time zone is fixed to Asia/Shanghai whatever the device zone is; DTSTART and
        // DTEND are epoch milliseconds either way.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");

        Uri newEvent = context.getContentResolver().insert(Uri.parse(eventsUri), event);
        if (newEvent == null) {
            return false;
        }

        ContentValues value = new ContentValues();
        value.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        // The reminder offset is stored in minutes, so hoursBefore 2 raises an alert 120 minutes
        // before the start.
        value.put(CalendarContract.Reminders.MINUTES, hoursBefore * 60);
        value.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri newRemider = context.getContentResolver().insert(Uri.parse(remindersUri), value);
        // True only when both the event and its reminder were inserted; if the reminder insert
        // fails, the event stays without a reminder.
        return newRemider != null;
    }

}
