/*
 * Keeps one SQLite helper per signed-in user for the message module. The database file name is the
 * fixed prefix plus the user id, which is read from AccountManager when the singleton is first
 * built. getInstance creates the helper lazily, and reset closes it and clears the cached id, so
 * the next getInstance opens the file of whichever user is signed in at that point. onCreate
 * builds the session and following tables and seeds three session rows, and onUpgrade brings older
 * files to the same shape step by step.
 */
package cn.branonex.violationqueryverycool.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.support.clutils.util.AdLog;

public class CacheManager extends SQLiteOpenHelper {
    private final static String DB_NAME = "messages_v1_";
    /**
     * Existing files below this version go through onUpgrade, so onCreate must produce the same
     * tables and rows that a file upgraded to this version ends up with.
     */
    private final static int DB_VERSION = 8;

    /**
     * Returns null when no helper exists yet and the user id is empty or "-1", so callers must
     * check for null. userId is refreshed inside the lock before the second null check, so the
     * constructor builds the file name from the id read here.
     */
    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                userId = AccountManager.getUserId(context);
                if (TextUtils.isEmpty(userId) || "-1".equals(userId)) {
                    return instance;
                } else if (instance == null) {
                    instance = new CacheManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Call this when the user changes so the next getInstance opens a different file. The helper
     * is closed before the reference is dropped.
     */
    public static void reset() {
        synchronized (lock) {
            if (instance != null) {
                instance.close();
                instance = null;
            }
            userId = null;
        }
    }

    private static volatile CacheManager instance = null;
    private static String userId;
    private static final Object lock = new Object();

    private CacheManager(Context context) {
        super(context, DB_NAME + userId, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create table session
        createSessionTable(db);

        // Insert default sessions
        insertDefaultSessions(db);

        // Make following table
        db.execSQL("CREATE TABLE following (user_id INTEGER PRIMARY KEY NOT NULL) ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps are cumulative and run in order. A file at version 5 runs all three blocks, a
        // file at version 6 runs only the two inserts, and a file at version 7 runs only the -18
        // insert.
        if (oldVersion <= 5) {
            // Add is_stranger column on session
            db.execSQL("ALTER TABLE \"session\" ADD is_stranger INTEGER DEFAULT (0) ");
            // Make following table
            db.execSQL("CREATE TABLE following (user_id INTEGER PRIMARY KEY NOT NULL) ");
        }
        if (oldVersion <= 6) {
            ContentValues values = new ContentValues();
            values.put("user_id", "-15");
            values.put("badge", 0);
            db.insert("session", null, values);
        }
        if (oldVersion <= 7) {
            ContentValues values = new ContentValues();
            values.put("user_id", "-18");
            values.put("badge", 0);
            db.insert("session", null, values);
        }
    }

    /**
     * A failure here is logged and not rethrown, so onCreate carries on with the inserts.
     */
    private void createSessionTable(SQLiteDatabase writable) {
        try {
            writable.beginTransaction();
            String sql = "CREATE TABLE session (user_id INTEGER PRIMARY KEY NOT NULL" +
                    ", update_time TIMESTAMP NOT NULL DEFAULT (0)" +
                    ", content VARCHAR" +
                    ", has_at INTEGER DEFAULT(0)" +
                    ", is_stranger INTEGER DEFAULT(0)" +
                    ", badge INTEGER NOT NULL DEFAULT (0)" + ")";
            writable.execSQL(sql);
            writable.setTransactionSuccessful();
            writable.endTransaction();
        } catch (Exception e) {
            AdLog.logMessage("消息模块数据库初始化失败！");
        }
    }

    /**
     * 插入默认Session项
     */
    private void insertDefaultSessions(SQLiteDatabase writable) {
        // Seeds rows with user_id -1, -15 and -18, each with a zero badge. onUpgrade adds the same
        // -15 and -18 rows to older files, so the two places must stay in step.
        ContentValues stateValue = new ContentValues();
        stateValue.put("user_id", "-1");
        stateValue.put("badge", 0);

        ContentValues messageValue = new ContentValues();
        messageValue.put("user_id", "-15");
        messageValue.put("badge", 0);

        ContentValues announcementValue = new ContentValues();
        announcementValue.put("user_id", "-18");
        announcementValue.put("badge", 0);

        writable.insert("session", null, stateValue);
        writable.insert("session", null, messageValue);
        writable.insert("session", null, announcementValue);
    }
}
