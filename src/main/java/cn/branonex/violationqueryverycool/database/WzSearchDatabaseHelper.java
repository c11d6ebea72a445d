/*
 * Manages the app's single SQLite database file. A lazily created singleton opens the file. A
 * fresh install builds the schema from an SQL script in the assets, and an older file is brought
 * up to date by a chain of upgrade steps, each guarded by the stored version. Upgrading from
 * version 1 also rebuilds two tables and packs several car columns into one JSON column.
 * runSqlScript is used both at creation and by the version-6 step, and some failed upgrade steps
 * close the database and end the process.
 */
package cn.branonex.violationqueryverycool.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import cn.branonex.violationqueryverycool.app.CustomApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class WzSearchDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The same name is passed to deleteDatabase when a rebuild fails, so the open call and the
     * delete call always act on one file.
     */
    private static final String DATA_BASE = "wzsearch_v3.sqlite";
    private static final Object lock = new Object();
    /**
     * When this is higher than the version stored in the file, SQLiteOpenHelper calls onUpgrade
     * with the stored value as oldVersion. Each new version needs a matching oldVersion < N block
     * in onUpgrade.
     */
    private static final int DATABASE_VERSION = 22;

    /**
     * volatile lets the double-checked locking in getInstance see a fully constructed helper and
     * not a half-built one.
     */
    private static volatile WzSearchDatabaseHelper instance = null;

    /**
     * Folder inside the assets that runSqlScript puts in front of every script name.
     */
    private String assetDir = "db";
    /**
     * Used only to open asset scripts. getInstance always passes the application context here.
     */
    private Context context;

    private WzSearchDatabaseHelper(Context context) {
        super(context, DATA_BASE, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * The first null check avoids taking the lock once the helper exists. The second check, inside
     * the lock, stops two racing threads from each building a helper. Only the first caller's
     * context is used; later arguments are ignored.
     */
    public static WzSearchDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new WzSearchDatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.i("DatabaseHelper", "onCreate sqLiteDatabase!!!!!!!!");
        runSqlScript(sqLiteDatabase, "wzsearch_v3.sql");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("DatabaseHelper", "onUpgrade sqLiteDatabase!!!!!!!!" + oldVersion + "," + newVersion);

        // Applies to version 1 only. It clears the city rows and rebuilds car_violation, then
        // carinfo, and stops the upgrade if either rebuild reports failure.
        if (oldVersion == 1) {
            db.delete("city", null, null);
            if (!rebuildCarViolationTable(db)) {
                return;
            }

            if (!rebuildCarinfoTable(db)) {
                return;
            }

            //数据转移
            List<Map<String, String>> carinfos = new ArrayList<>();
            // Each non-empty value is stored under a new key, and null or empty values are left
            // out. As a result the JSON holds only the fields that are present.
            Cursor cursor = db.rawQuery("select id,car_frame_num,car_engine_num,ower_name,ower_num,ower_dengji from carinfo ", new String[]{});
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<>();
                map.put("id", String.valueOf(cursor.getInt(0)));
                String vcode = cursor.getString(1);
                if (!TextUtils.isEmpty(vcode)) {
                    map.put("vcode", vcode);
                }
                String ecode = cursor.getString(2);
                if (!TextUtils.isEmpty(ecode)) {
                    map.put("ecode", ecode);
                }
                String owner = cursor.getString(3);
                if (!TextUtils.isEmpty(owner)) {
                    map.put("owner", owner);
                }
                String idnum = cursor.getString(4);
                if (!TextUtils.isEmpty(idnum)) {
                    map.put("idnum", idnum);
                }
                String regcertcode = cursor.getString(5);
                if (!TextUtils.isEmpty(regcertcode)) {
                    map.put("regcertcode", regcertcode);
                }

                carinfos.add(map);
            }
            // The cursor is fully read and closed before any update touches the same table.
            cursor.close();

            if (carinfos.size() > 0) {
                for (int i = 0; i < carinfos.size(); i++) {
                    Map<String, String> carinfo = carinfos.get(i);
                    // The id is taken out of the map so it becomes the WHERE argument and does not
                    // appear in the JSON. Example: row 7 with frame number "A1" and an empty
                    // engine number gets needs_val {"vcode":"A1"}.
                    String id = carinfo.get("id");
                    carinfo.remove("id");
                    ContentValues values = new ContentValues();
                    JSONObject jsonObject = new JSONObject(carinfo);

                    values.put("needs_val", jsonObject.toString());

                    db.update("carinfo", values, "id = ? ", new String[]{id});
                }
            }
        }

        // Only versions 1 and 2 get supc, because this test is an exact match rather than a <
        // threshold.
        if (oldVersion == 1 || oldVersion == 2) {
            db.execSQL("ALTER TABLE city ADD COLUMN supc TEXT;");
        }

        if (oldVersion < 4) {
            db.execSQL("ALTER TABLE city ADD COLUMN PAYMENTSUPPORT TEXT;");
            db.execSQL("ALTER TABLE city ADD COLUMN PAYMENTAVAILABLE TEXT;");
            db.execSQL("ALTER TABLE car_violation ADD COLUMN status TEXT;");
            db.execSQL("ALTER TABLE car_violation ADD COLUMN status_text TEXT;");
        }

        if (oldVersion < 5) {
            db.execSQL("ALTER TABLE carinfo ADD COLUMN yi_switch INTEGER;");
            db.execSQL("ALTER TABLE carinfo ADD COLUMN yi_type INTEGER;");
            db.execSQL("ALTER TABLE carinfo ADD COLUMN yi_date INTEGER;");
            db.execSQL("ALTER TABLE carinfo ADD COLUMN yi_remind INTEGER;");
        }

        // car_limit.sql is run from the assets before the new columns are added to the existing
        // tables.
        if (oldVersion < 6) {
            runSqlScript(db, "car_limit.sql");
            db.execSQL("ALTER TABLE carinfo ADD COLUMN photo_id TEXT;");
            db.execSQL("ALTER TABLE car_violation ADD COLUMN violation_img VARCHAR;");
            db.execSQL("ALTER TABLE city ADD COLUMN carno_prefix VARCHAR;");
            db.execSQL("ALTER TABLE city ADD COLUMN cartype_limit VARCHAR;");
            db.execSQL("ALTER TABLE city  ADD COLUMN is_develop INTEGER;");
        }

        // From here on, most blocks wrap their statements in a try with an empty catch. If one
        // statement fails, the rest of that block is skipped and the upgrade goes on. For example,
        // if adding car_model fails, car_brand is never attempted.
        if (oldVersion < 7) {
            try {
                db.execSQL("ALTER TABLE carinfo ADD COLUMN car_model TEXT;");
                db.execSQL("ALTER TABLE carinfo ADD COLUMN car_brand TEXT;");
            } catch (Exception e) {
            }
        }

        if (oldVersion < 8) {
            try {
                db.execSQL("ALTER TABLE car_violation ADD COLUMN city_id TEXT;");
                db.execSQL("ALTER TABLE car_violation ADD COLUMN payStatus INTEGER;");
                db.execSQL("ALTER TABLE car_violation ADD COLUMN payStatusName TEXT;");
                db.execSQL("ALTER TABLE car_violation ADD COLUMN apikey TEXT;");
                db.execSQL("ALTER TABLE car_violation ADD COLUMN unique_id TEXT;");
                db.execSQL("ALTER TABLE car_violation ADD COLUMN service_money TEXT;");
            } catch (Exception e) {
            }
        }

        if (oldVersion < 9) {
            try {
                db.execSQL("ALTER TABLE car_violation ADD COLUMN orderNumber TEXT;");
                db.execSQL("ALTER TABLE car_violation ADD COLUMN order_type TEXT;");
            } catch (Exception e) {
            }
        }

        if (oldVersion < 10) {
            try {
                db.execSQL("ALTER TABLE city ADD COLUMN is_dispatch INTEGER DEFAULT(0)");
            } catch (Exception e) {
            }
        }

        if (oldVersion < 11) {
            try {
                // The column additions, the ordering values and the new table go into one
                // transaction. car_order is seeded as id plus the current time minus one day in
                // milliseconds. Example: id 3 at time T gives T - 86400000 + 3, so existing cars
                // keep their id order.
                db.beginTransaction();

                db.execSQL("ALTER TABLE carinfo ADD COLUMN car_order NUMERIC DEFAULT(0);");
                db.execSQL("ALTER TABLE carinfo ADD COLUMN is_top INTEGER DEFAULT(0);");
                db.execSQL("UPDATE carinfo SET car_order = id + " + (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)));

                db.execSQL("ALTER TABLE car_violation ADD COLUMN city_name TEXT;");
                // Has the columns the earlier steps give car_violation, plus parent_id.
                db.execSQL("CREATE TABLE 'car_filter' ('id' INTEGER PRIMARY KEY AUTOINCREMENT,'violation_city_id' INTEGER, 'parent_id' INTEGER,'data' TEXT,'address' TEXT,'detail' TEXT,'money' INTEGER,'point' INTEGER,'pos_id' INTEGER,'lng' TEXT,'lat' TEXT,'comms' INTEGER,'times' INTEGER,'level' INTEGER, 'status' TEXT , 'status_text' TEXT , 'violation_img' VARCHAR ,'city_id' TEXT, 'payStatus' INTEGER, 'payStatusName' TEXT, 'apikey' TEXT, 'unique_id' TEXT, 'service_money' TEXT, 'orderNumber' TEXT, 'order_type' TEXT, 'city_name'  TEXT)");

                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (Exception e) {
            }
        }

        if (oldVersion < 12) {
            try {
                db.execSQL("ALTER TABLE carinfo ADD COLUMN car_code_img TEXT;");
                db.execSQL("ALTER TABLE carinfo ADD COLUMN car_code_img_http TEXT;");
            } catch (Exception e) {
            }
        }

        if (oldVersion < 15) {
            try {
                db.execSQL("ALTER TABLE car_violation ADD COLUMN deductcontent TEXT;");
                db.execSQL("ALTER TABLE carinfo ADD COLUMN car_owner_city TEXT;");
            } catch (Exception e) {
            }
        }

        if (oldVersion < 16) {
            try {
                // Holds stored JSON and totals for money, score and count, keyed to a carinfo row
                // by carinfo_id.
                db.execSQL("CREATE TABLE 'car_violation_info'(" +
                        "'id' INTEGER PRIMARY KEY AUTOINCREMENT,'carinfo_id' INTEGER NOT NULL," +
                        "'extra_json' TEXT,'violation_json' TEXT,'violation_img' TEXT,'v_money' INTEGER,'v_score' INTEGER,'v_count' INTEGER);");
                db.execSQL("ALTER TABLE carinfo ADD COLUMN car_style_id TEXT;");
                db.execSQL("ALTER TABLE carinfo ADD COLUMN car_style TEXT;");
            } catch (Exception e) {
            }
        }

        if (oldVersion < 17) {
            try {
                db.execSQL("ALTER TABLE carinfo ADD COLUMN car_code_img_b TEXT;");
                db.execSQL("ALTER TABLE carinfo ADD COLUMN car_code_img_b_http TEXT;");
            } catch (Exception e) {
            }
        }
        // No try here. An exception leaves onUpgrade, and SQLiteOpenHelper's upgrade transaction
        // is rolled back, so the stored version stays unchanged.
        if (oldVersion < 18) {
            db.execSQL("ALTER TABLE car_violation_info ADD COLUMN need_refresh_122 INTEGER;");
            db.execSQL("ALTER TABLE car_violation_info ADD COLUMN can_pay INTEGER;");
        }


        // Drops tables that earlier steps altered, but for an old file those steps still run
        // first. If anything here fails, the database is closed and the process exits without
        // deleting the file.
        if (oldVersion < 20) {
            try {
                db.execSQL("ALTER TABLE car_violation_info ADD COLUMN local_combine INTEGER;");
                db.execSQL("DROP TABLE IF EXISTS weather_city");
                db.execSQL("DROP TABLE IF EXISTS city");
                db.execSQL("DROP TABLE IF EXISTS car_violation_city");
                db.execSQL("DROP TABLE IF EXISTS carnum_to_city");
                db.execSQL("DROP TABLE IF EXISTS limit_carinfo");
                db.execSQL("DROP TABLE IF EXISTS carinfo_json");
                db.execSQL("DROP TABLE IF EXISTS car_violation");
                db.execSQL("DROP TABLE IF EXISTS car_filter");
                db.execSQL("DROP TABLE IF EXISTS carBrandAndModel");
                // Content rows keyed by the 'key' column, each with its own version string.
                db.execSQL("CREATE TABLE 'lua_info' ('key' VARCHAR PRIMARY KEY," +
                        "'content' TEXT,'version' VARCHAR)");
            } catch (Exception e) {
                db.close();
                System.exit(0);
            }
        }

        if (oldVersion < 21) {
            // uid defaults to '-1' and car_id defaults to -1, so rows can be inserted without
            // either value.
            db.execSQL("CREATE TABLE car_sync_operation(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "operation INTEGER NOT NULL," +
                    "params TEXT," +
                    "uid TEXT NOT NULL DEFAULT('-1')," +
                    "car_id INTEGER NOT NULL DEFAULT(-1))");
        }

        // The last step, matching DATABASE_VERSION 22.
        if (oldVersion < 22) {
            db.execSQL("ALTER TABLE carinfo ADD COLUMN garage_id VARCHAR");
        }

    }

    /**
     * Renames the table, creates the new layout with needs_val, copies thirteen columns and drops
     * the old copy. needs_val starts NULL until onUpgrade fills it. On any failure it closes the
     * database, deletes the file through the application context and exits the process.
     */
    private boolean rebuildCarinfoTable(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            db.execSQL("ALTER TABLE 'carinfo' RENAME TO 'carinfo_ME_TMP'");
            db.execSQL("CREATE TABLE 'carinfo' ('id' INTEGER PRIMARY KEY AUTOINCREMENT,'photo' TEXT,'car_type' TEXT,'car_type_name' TEXT,'car_belong_key' TEXT,'car_num' TEXT,'car_frame_num' TEXT,'car_engine_num' TEXT,'ower_name' TEXT,'ower_num' TEXT,'ower_dengji' TEXT,'ower_remark' TEXT,'photo_name' TEXT,'needs_val' TEXT)");

            db.execSQL("INSERT INTO 'carinfo' " +
                    " ('id', 'photo', 'car_type', 'car_type_name', 'car_belong_key', 'car_num', 'car_frame_num', 'car_engine_num','ower_name','ower_num','ower_dengji','ower_remark','photo_name')" +
                    " SELECT id, photo, car_type, car_type_name, car_belong_key, car_num, car_frame_num, car_engine_num,ower_name,ower_num,ower_dengji,ower_remark,photo_name " +
                    "FROM 'carinfo_ME_TMP'");
            db.execSQL("DROP TABLE 'carinfo_ME_TMP'");

            db.setTransactionSuccessful();
            db.endTransaction();
            return true;
        } catch (Exception e) {
            db.close();
            CustomApplication.getAppContext().deleteDatabase(DATA_BASE);
            System.exit(0);
            return false;
        }
    }

    /**
     * Uses the same rename, copy and drop pattern, but copies only seven columns. pos_id, lng,
     * lat, comms, times and level start NULL for existing rows. Failure handling is the same as
     * for carinfo.
     */
    private boolean rebuildCarViolationTable(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            db.execSQL("ALTER TABLE 'car_violation' RENAME TO 'car_violation_ME_TMP'");
            db.execSQL("CREATE TABLE 'car_violation' ('id' INTEGER PRIMARY KEY AUTOINCREMENT,'violation_city_id' INTEGER,'data' TEXT,'address' TEXT,'detail' TEXT,'money' INTEGER,'point' INTEGER,'pos_id' INTEGER,'lng' TEXT,'lat' TEXT,'comms' INTEGER,'times' INTEGER,'level' INTEGER)");

            db.execSQL("INSERT INTO 'car_violation' " +
                    " ('id', 'violation_city_id', 'data', 'address', 'detail', 'money', 'point')" +
                    " SELECT id, violation_city_id, data, address, detail, money, point " +
                    "FROM 'car_violation_ME_TMP'");
            db.execSQL("DROP TABLE 'car_violation_ME_TMP'");

            db.setTransactionSuccessful();
            db.endTransaction();
            return true;
        } catch (Exception e) {
            db.close();
            CustomApplication.getAppContext().deleteDatabase(DATA_BASE);
            System.exit(0);
            return false;
        }
    }

    // 执行assets中的sql脚本，每条语句以";"结尾
    private void runSqlScript(SQLiteDatabase db, String asset) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(context.getAssets().open(assetDir + "/" + asset)));
            String line;
            String buffer = "";
            while ((line = in.readLine()) != null) {
                buffer += line;
                if (line.trim().endsWith(";")) {
                    db.execSQL(buffer.replace(";", ""));
                    buffer = "";
                }
            }
        } catch (IOException e) {
            Log.d("db-error", e.toString());
        } finally {
            if (in != null) {
                try {
                    // Runs in finally so the asset stream is closed after a read error too. A
                    // failure to close is only logged.
                    in.close();
                } catch (IOException e) {
                    Log.d("db-error", e.toString());
                }
            }
        }
    }

}
