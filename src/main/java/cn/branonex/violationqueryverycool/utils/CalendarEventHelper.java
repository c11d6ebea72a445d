/*
 * Adds, checks and deletes events in the Android calendar provider for ids chosen by the caller,
 * and keeps a preference file that maps each id to the provider's event row id. Adding first finds
 * a calendar, creating one if the provider lists none. It then inserts the event and a reminder
 * and records the mapping. The check and the delete both start from that stored mapping, so they
 * do not see an event whose mapping is absent.
 */
package cn.branonex.violationqueryverycool.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class CalendarEventHelper {
    public static final CalendarEventHelper instance = new CalendarEventHelper();

    private CalendarEventHelper(){
    }

    /**
     * Returns true when the event already exists or when both inserts succeed. Returns false when
     * no calendar id is found or when either insert gives a null Uri. timeStart and a non-empty
     * endTime are epoch seconds as decimal text, so non-numeric text makes Long.parseLong throw.
     */
    public final boolean addCalendarEvent(Context context, String id, String title, String description, String url, String timeStart, String endTime, boolean isYearEvent) {
        int calId = this.ensureCalendarId(context);
        if (calId < 0) {
            return false;
        } else {
            // A duplicate id whose event row still exists counts as success, and nothing is
            // inserted.
            if (this.hasCalendarEvent(context, id)) {
                return true;
            }
            Calendar calendar = Calendar.getInstance();
            // Seconds become milliseconds; for example "60" gives 60000.
            calendar.setTimeInMillis(Long.parseLong(timeStart) * (long) 1000);
            Date startDate = calendar.getTime();
            long dtStart = startDate.getTime();
            CharSequence endTimeText = endTime;
            long dtEnd = 0;
            if (!(endTimeText == null || endTimeText.length() == 0)) {
                calendar.setTimeInMillis(Long.parseLong(endTime) * (long) 1000);
                Date endDate = calendar.getTime();
                dtEnd = endDate.getTime();
            } else {
                // With no end time, field 1 (Calendar.YEAR) makes a yearly event last one year,
                // and field 5 (Calendar.DAY_OF_MONTH) makes any other event last one day.
                if (isYearEvent) {
                    calendar.add(1, 1);
                    Date endDate = calendar.getTime();
                    dtEnd = endDate.getTime();
                } else {
                    calendar.add(5, 1);
                    Date endDate = calendar.getTime();
                    dtEnd = endDate.getTime();
                }
            }
            ContentValues eventValues = new ContentValues();
            eventValues.put("title", title);
            eventValues.put("description", description + "\n" + url);
            eventValues.put("calendar_id", calId);
            eventValues.put("dtstart", dtStart);
            eventValues.put("dtend", dtEnd);
            eventValues.put("hasAlarm", 1);
            // The event time zone is fixed, while a calendar created below takes the device
            // default.
            eventValues.put("eventTimezone", "Asia/Shanghai");
            if (isYearEvent) {
                // A year event also repeats yearly with no end to the rule.
                eventValues.put("rrule", "FREQ=YEARLY");
            }
            Uri eventUri = context.getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), eventValues);
            if (eventUri == null) {
                return false;
            } else {
                long eventId = ContentUris.parseId(eventUri);
                // The mapping is saved before the reminder insert. If the reminder then fails,
                // this call returns false, but a later call finds the event through
                // hasCalendarEvent and returns true.
                this.storeEventId(context, id, eventId);
                // Remind 10 minutes before the event
                ContentValues remindValues = new ContentValues();
                remindValues.put("event_id", eventId);
                remindValues.put("minutes", 10);
                remindValues.put("method", 1);
                Uri reminderUri = context.getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), remindValues);
                return reminderUri != null;
            }
        }
    }

    /**
     * True only when id has a mapping and the provider still returns a row for it; a stale mapping
     * gives false and stays stored.
     */
    public final boolean hasCalendarEvent(Context context, String id) {
        String eventId = this.getStoredEventId(context, id);
        CharSequence storedId = eventId;
        if (!(storedId == null || storedId.length() == 0)) {
            Uri eventUri = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"), Long.parseLong(eventId));
            Cursor cursor = context.getContentResolver().query(eventUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                cursor.close();
                return true;
            } else {
                if (cursor != null) {
                    cursor.close();
                }

                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * With no mapping there is nothing to delete, so this returns true. Otherwise the mapping is
     * dropped unless the resolver reports -1, even when zero rows were deleted.
     */
    public final boolean deleteCalendarEvent(Context context, String id) {
        String eventId = this.getStoredEventId(context, id);
        CharSequence storedId = eventId;
        if (!(storedId == null || storedId.length() == 0)) {
            Uri eventUri = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"), Long.parseLong(eventId));
            int nRow = context.getContentResolver().delete(eventUri, null, null);
            if (nRow != -1) {
                this.removeStoredEventId(context, id);
            }

            return nRow != -1;
        } else {
            return true;
        }
    }

    /**
     * After a successful creation, the id is read again from the provider listing; -1 means that
     * both lookup and creation failed.
     */
    private int ensureCalendarId(Context context) {
        int calId = this.queryCalendarId(context);
        if (calId < 0) {
            calId = this.createCalendar(context) >= (long) 0 ? this.queryCalendarId(context) : -1;
        }

        return calId;
    }

    /**
     * The Uri is marked caller_is_syncadapter, and its account query parameters match the values.
     * Returns the new row id, or -1 when the insert gives null.
     */
    private long createCalendar(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put("name", "QueryViolations");
        value.put("account_name", "calendar.owner@mail.example");
        value.put("account_type", "com.android.exchange");
        value.put("calendar_displayName", "查违章账户");
        value.put("visible", 1);
        value.put("calendar_color", Color.BLUE);
        value.put("calendar_access_level", 700);
        value.put("sync_events", 1);
        value.put("calendar_timezone", timeZone.getID());
        value.put("ownerAccount", "calendar.owner@mail.example");
        value.put("canOrganizerRespond", 0);
        Uri calendarUri = Uri.parse("content://com.android.calendar/calendars");
        calendarUri = calendarUri.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").appendQueryParameter("account_name", "calendar.owner@mail.example").appendQueryParameter("account_type", "com.android.exchange").build();
        Uri result = context.getContentResolver().insert(calendarUri, value);
        return result != null ? ContentUris.parseId(result) : (long) -1;
    }

    /**
     * Takes the _id of the first row among all calendars. Gives -1 for a null or empty cursor or a
     * read error, and closes the cursor in every case where it is non-null.
     */
    private int queryCalendarId(Context context) {
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.android.calendar/calendars"), null, null, null, null);
        if (cursor == null) {
            return -1;
        } else {
            int id = -1;

            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    id = cursor.getInt(cursor.getColumnIndex("_id"));
                }
            } catch (Exception e) {
                id = -1;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

            return id;
        }
    }

    /**
     * Mappings are kept in the private preference file "h5_calendar" as decimal strings; an absent
     * id reads as the empty string.
     */
    private String getStoredEventId(Context context, String id) {
        return context.getSharedPreferences("h5_calendar", 0).getString(id, "");
    }

    private void removeStoredEventId(Context context, String id) {
        context.getSharedPreferences("h5_calendar", 0).edit().remove(id).apply();
    }

    private void storeEventId(Context context, String id, long eventId) {
        context.getSharedPreferences("h5_calendar", 0).edit().putString(id, String.valueOf(eventId)).apply();
    }
}
