/*
 * Provides one process-wide SQLite helper for the file discover.sqlite. Companion.getInstance
 * builds it lazily from the application context, using double-checked locking on a shared lock
 * object. At schema version 1 it creates a single recommend table with an auto-increment id, a
 * type number and a text payload, and onUpgrade does nothing.
 */
package cn.branonex.violationqueryverycool.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class RecommendDbHelper extends SQLiteOpenHelper {
    /**
     * Declared volatile so that a thread which finds it non-null in the unlocked first check sees
     * a fully built helper.
     */
    private static volatile RecommendDbHelper instance;
    public static final Companion Companion = new Companion();
    private static final Object lock = new Object();

    private RecommendDbHelper(Context context) {
        super(context, "discover.sqlite", null, 1);
    }

    public static final class Companion {
        private Companion() {
        }

        public RecommendDbHelper getInstance(Context context) {
            if (RecommendDbHelper.getInstance() == null) {
                synchronized (RecommendDbHelper.getLock()) {
                    if (RecommendDbHelper.getInstance() == null) {
                        // The application context is stored instead of the caller's context, so
                        // the singleton does not keep an activity alive.
                        Context applicationContext = context.getApplicationContext();
                        RecommendDbHelper.setInstance(new RecommendDbHelper(applicationContext));
                    }
                }
            }
            return RecommendDbHelper.getInstance();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void createTables(SQLiteDatabase database) {
        // Errors while creating the table are swallowed, which leaves the database without the
        // table and with no report.
        try {
            database.beginTransaction();
            try {
                database.execSQL("CREATE TABLE 'recommend' ('id' INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "'type' INTEGER, 'data' TEXT)");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception ignored) {
        }
    }

    public static final RecommendDbHelper getInstance() {
        return instance;
    }

    /**
     * This public setter is what Companion uses to store the helper, and calling it directly
     * replaces the instance without taking the lock.
     */
    public static final void setInstance(RecommendDbHelper recommendDbHelper) {
        instance = recommendDbHelper;
    }

    public static final Object getLock() {
        return lock;
    }
}
