/*
 * Stores preloaded ad resource records and per-md5 play counts in the SQLite database opened by
 * ResourceDbHelper. Records go into resource_index through insert, come back as PreLoadData
 * through queryByIds or findByKey, and are removed by key through deleteAll. Play counts live in
 * video_play_record through getPlayTimes and savePlayTimes. Every method runs inside
 * synchronized(this), so calls on one DAO instance never overlap, and each call opens its database
 * from the helper. fileType is written as the text of ResourceType.getValue() and mapped back to
 * one of three ResourceType objects on read.
 */
package com.dratetia.support.ad.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dratetia.support.ad.data.PreLoadData;
import com.dratetia.support.ad.data.ResourceType;
import com.dratetia.support.clutils.util.IoUtils;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

public final class ResourceDao {

    private final ResourceDbHelper helper = new ResourceDbHelper();

    /**
     * Writes one row per call with no duplicate check, since resource_index has no key constraint;
     * inserting the same key twice leaves two rows, and deleteAll later removes both because it
     * deletes by key.
     */
    public final void insert(PreLoadData data) {
        synchronized (this) {
            final SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("key", data.getKey());
            values.put("url", data.getResourceUrl());
            values.put("expireTime", data.getExpiredTime());
            values.put("md5", data.getMd5());
            values.put("zoneIds", data.getZoneIds());
            values.put("fileType", data.getFileType().getValue());
            values.put("path", data.getPath());
            db.insert("resource_index", null, values);
            db.close();
        }
    }

    /**
     * Loads the whole table, then filters in memory: for each id in the given order, every record
     * whose zoneIds contains that id as a substring is added. A record matching two ids appears
     * twice, and id "3" also matches zoneIds "13,14". No ids or an empty table give an empty list.
     */
    public final List<PreLoadData> queryByIds(String... ids) {
        synchronized (this) {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = null;
            List<PreLoadData> results = new ArrayList<>();
            try {
                cursor = db.query("resource_index", null, null, null,
                        null, null, null);
                if (cursor != null && cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        String key = cursor.getString(cursor.getColumnIndex("key"));
                        String url = cursor.getString(cursor.getColumnIndex("url"));
                        String md5 = cursor.getString(cursor.getColumnIndex("md5"));
                        long expireTime = cursor.getLong(cursor.getColumnIndex("expireTime"));
                        String fileTypeValue = cursor.getString(cursor.getColumnIndex("fileType"));
                        ResourceType fileType;
                        // fileType is stored as the text of getValue(); "1" is read as Offline, "2"
                        // as Online and anything else as Pending.
                        if ("1".equals(fileTypeValue)) {
                            fileType = ResourceType.Offline.INSTANCE;
                        } else if ("2".equals(fileTypeValue)) {
                            fileType = ResourceType.Online.INSTANCE;
                        } else {
                            fileType = ResourceType.Pending.INSTANCE;
                        }
                        String zoneIds = cursor.getString(cursor.getColumnIndex("zoneIds"));
                        String audioPath = cursor.getString(cursor.getColumnIndex("path"));
                        results.add(new PreLoadData(key, url, md5, expireTime, fileType, zoneIds, audioPath));
                    }
                }
            } finally {
                // Closing in finally releases the database and cursor even if a read throws; the
                // rows are already copied into results, so the filtering below needs neither.
                IoUtils.closeQuietly(db);
                IoUtils.closeQuietly(cursor);
            }
            List<PreLoadData> findResult = new ArrayList<>();
            if (!results.isEmpty() && ids.length != 0) {
                for (String zoneId : ids) {
                    for (PreLoadData data : results) {
                        if (StringsKt.contains(data.getZoneIds(), zoneId, false)) {
                            findResult.add(data);
                        }
                    }
                }
            }

            return findResult;
        }
    }

    /**
     * Deletes every row for each record's key inside one transaction, committed once after the
     * loop; an empty list commits an empty transaction.
     */
    public final void deleteAll(List<PreLoadData> list) {
        synchronized (this) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                PreLoadData data = (PreLoadData) it.next();
                db.delete("resource_index", "key = ?", new String[]{data.getKey()});
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            IoUtils.closeQuietly(db);
        }
    }

    /**
     * Returns the first row whose key matches, or null when none does; further rows with the same
     * key are ignored.
     */
    public final PreLoadData findByKey(String key) {
        synchronized (this) {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.query("resource_index", null, "key = ?", new String[]{key},
                        null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String resourceKey = cursor.getString(cursor.getColumnIndex("key"));
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    String md5 = cursor.getString(cursor.getColumnIndex("md5"));
                    String fileTypeValue = cursor.getString(cursor.getColumnIndex("fileType"));
                    ResourceType fileType;
                    if ("1".equals(fileTypeValue)) {
                        fileType = ResourceType.Offline.INSTANCE;
                    } else if ("2".equals(fileTypeValue)) {
                        fileType = ResourceType.Online.INSTANCE;
                    } else {
                        fileType = ResourceType.Pending.INSTANCE;
                    }
                    return new PreLoadData(resourceKey, url, md5, cursor.getLong(cursor.getColumnIndex("expireTime")), fileType, cursor.getString(cursor.getColumnIndex("zoneIds")), cursor.getString(cursor.getColumnIndex("path")));
                }
            } finally {
                IoUtils.closeQuietly(cursor);
                IoUtils.closeQuietly(db);
            }
            return null;
        }
    }

    /**
     * Reads the stored count for md5 from video_play_record; returns 0 when no row exists or the
     * query throws.
     */
    public final int getPlayTimes(String md5) {
        synchronized (this) {
            SQLiteDatabase db = helper.getReadableDatabase();
            try {
                Closeable closeable = db.query("video_play_record", new String[]{"times"}, "md5 = ?", new String[]{md5}, null, null, null);
                try {
                    Cursor cursor = (Cursor) closeable;
                    if (cursor.getCount() <= 0) {
                        // closeFinally closes the cursor on each early return before the value
                        // leaves the method.
                        CloseableKt.closeFinally(closeable, null);
                        return 0;
                    }
                    cursor.moveToFirst();
                    int times = cursor.getInt(0);
                    CloseableKt.closeFinally(closeable, null);
                    return times;
                } catch (Exception e) {
                    CloseableKt.closeFinally(closeable, e);
                }
            } catch (Exception e) {
                // failures fall through to closing the database
            }
            IoUtils.closeQuietly(db);
            return 0;
        }
    }

    /**
     * replace inserts a row or overwrites the one with the same md5, the table's primary key, so
     * each md5 keeps a single count.
     */
    public final void savePlayTimes(String md5, int times) {
        synchronized (this) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                values.put("md5", md5);
                values.put("times", Integer.valueOf(times));
                db.replace("video_play_record", null, values);
            } catch (Exception e) {
                IoUtils.closeQuietly(db);
            }
        }
    }

}
