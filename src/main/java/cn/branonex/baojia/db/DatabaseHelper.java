package cn.branonex.baojia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The car-price database: followed car types (collection, del_collection), the dealer prices
 * matched for them (dealer, changed_dealer, asked_dealer) and the cars picked for comparison
 * (comparecar). The dealer tables hold one row per dealer, car and city, so replace overwrites it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String NAME = "baojia.db";
    private static final int VERSION = 1;

    private static volatile DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE collection (serialId TEXT, serialName TEXT, carId TEXT, carName TEXT,"
                + " carImage TEXT, cityId TEXT, cityName TEXT, carYearType TEXT, matchStat INTEGER DEFAULT 0,"
                + " matchTime INTEGER DEFAULT 0, PRIMARY KEY (carId, cityId))");
        db.execSQL("CREATE TABLE del_collection (carId TEXT, cityId TEXT, PRIMARY KEY (carId, cityId))");
        db.execSQL("CREATE TABLE dealer (dealerId TEXT, carId TEXT, cityId TEXT, currentPrice TEXT,"
                + " lastMatchPrice TEXT, PRIMARY KEY (dealerId, carId, cityId))");
        db.execSQL("CREATE TABLE changed_dealer (dealerId TEXT, carId TEXT, cityId TEXT, lastMatchPrice TEXT,"
                + " lastMatchTime TIMESTAMP DEFAULT CURRENT_TIMESTAMP, PRIMARY KEY (dealerId, carId, cityId))");
        db.execSQL("CREATE TABLE asked_dealer (dealerId TEXT, carId TEXT, cityId TEXT, lastAskPrice TEXT,"
                + " lastAskTime TIMESTAMP DEFAULT CURRENT_TIMESTAMP, PRIMARY KEY (dealerId, carId, cityId))");
        db.execSQL("CREATE TABLE comparecar (_id INTEGER PRIMARY KEY AUTOINCREMENT, car_id TEXT,"
                + " car_series_name TEXT, car_series_logo TEXT, car_type_name TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
