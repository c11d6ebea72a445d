package cn.branonex.violationqueryverycool.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import cn.branonex.common.account.user.AccountManager;

/**
 * The driving and vehicle licences kept on the device (LicenseStore): one database per signed-in
 * user, and a fallback one for no user.
 */
public class LicenseDatabase extends SQLiteOpenHelper {
    public static final Companion Companion = new Companion();
    private static final String DB_NAME = "license_v1_";
    private static final int DB_VERSION = 1;

    private static LicenseDatabase instance;
    private static LicenseDatabase fallback;
    private static String userId;

    private LicenseDatabase(Context context, String name) {
        super(context.getApplicationContext(), DB_NAME + name, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE driver (id INTEGER PRIMARY KEY AUTOINCREMENT, license_no TEXT, file_no TEXT,"
                + " license_date TEXT, deputy TEXT, chief TEXT, status INTEGER DEFAULT (0))");
        db.execSQL("CREATE TABLE vehicle (id INTEGER PRIMARY KEY AUTOINCREMENT, plate TEXT, owner TEXT, chief TEXT,"
                + " deputy TEXT, vin TEXT, engine TEXT, register TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static final class Companion {
        private Companion() {
        }

        /** The signed-in user's database; null with no user. */
        public synchronized LicenseDatabase getInstance(Context context) {
            String uid = AccountManager.getUserId(context);
            if (TextUtils.isEmpty(uid) || "-1".equals(uid)) {
                return null;
            }
            if (instance == null || !uid.equals(userId)) {
                if (instance != null) {
                    instance.close();
                }
                instance = new LicenseDatabase(context, uid);
                userId = uid;
            }
            return instance;
        }

        /** The database last opened for a user, if any. */
        public synchronized LicenseDatabase getInstance() {
            return instance;
        }

        public synchronized LicenseDatabase getFallbackInstance(Context context) {
            if (fallback == null) {
                fallback = new LicenseDatabase(context, "fallback");
            }
            return fallback;
        }

        /** Signing out or deleting the account: the user's licences leave the device. */
        public synchronized void clearAllTables() {
            if (instance != null) {
                SQLiteDatabase db = instance.getWritableDatabase();
                db.delete("driver", null, null);
                db.delete("vehicle", null, null);
            }
        }
    }
}
