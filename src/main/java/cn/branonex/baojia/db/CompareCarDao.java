/*
 * Keeps the list of cars chosen for side-by-side comparison in the comparecar table, using a
 * DatabaseHelper fetched once in the constructor. Adding a car stamps it with the current time in
 * milliseconds, and reads return rows newest first, either paged or all at once. The write methods
 * swallow exceptions without logging them. The read methods log errors and fall back to an empty
 * or partial list, zero or false.
 */
package cn.branonex.baojia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.branonex.baojia.model.CarModelItem;

import java.util.ArrayList;
import java.util.List;

public class CompareCarDao {

    private DatabaseHelper helper;

    public CompareCarDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    /**
     * Inserts without checking for an existing row. Whether a second row with the same car_id is
     * allowed depends on the table's constraints; insert signals a constraint failure by returning
     * -1 rather than throwing.
     */
    public void addCompareCar(CarModelItem car) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("car_id", car.getCar_id());
            cv.put("car_series_name", car.getSeriesName());
            cv.put("car_series_logo", car.getSeriesLogo());
            cv.put("car_type_name", car.getCar_name());
            // Epoch milliseconds; getCompareCars sorts on this column, newest first.
            cv.put("time", System.currentTimeMillis());
            db.insert("comparecar", null, cv);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception ex) {

        }
    }

    /**
     * page is used as the LIMIT offset, counted in rows, not as a page number. For example, page
     * "20" with pageSize "10" returns rows 21 to 30. A pageSize of "-1" drops the limit and
     * returns every row.
     */
    public List<CarModelItem> getCompareCars(String page, String pageSize) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        List<CarModelItem> list = new ArrayList<>();
        try {
            if (TextUtils.equals("-1", pageSize)) {
                cursor = db.rawQuery("select * from comparecar order by time desc", new String[0]);
            } else {
                cursor = db.rawQuery("select * from comparecar order by time desc limit ?,?", new String[]{page, pageSize});
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Columns are looked up by name, so the column order of select * does not
                    // matter here.
                    String car_id = cursor.getString(cursor
                            .getColumnIndex("car_id"));
                    String car_series_name = cursor.getString(cursor
                            .getColumnIndex("car_series_name"));
                    String car_series_logo = cursor.getString(cursor
                            .getColumnIndex("car_series_logo"));
                    String car_type_name = cursor.getString(cursor
                            .getColumnIndex("car_type_name"));
                    CarModelItem car = new CarModelItem();
                    car.setCar_id(car_id);
                    car.setSeriesName(car_series_name);
                    car.setSeriesLogo(car_series_logo);
                    car.setCar_name(car_type_name);
                    list.add(car);
                }
            }
            // Always returns a list, which may be empty. After an error, the rows read so far are
            // returned.
            return list;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public int getCompareCount() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from comparecar", null);
            // On an empty table moveToFirst returns false, so that case returns 0.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getCount();
            }
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    public boolean isInCompare(String carId) {
        if (TextUtils.isEmpty(carId)) {
            return false;
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Only existence matters, so the first matching row is enough to return true.
            cursor = db.rawQuery("select * from comparecar where car_id = ? ", new String[]{String.valueOf(carId)});
            if (cursor != null && cursor.moveToFirst()) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public void removeCompareCar(String carId) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            // Removes every row with this car_id, including any duplicates added earlier.
            db.delete("comparecar", "car_id=?", new String[]{carId});
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception ex) {

        }
    }

    public void clearCompareCars() {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            // Empties the whole table in one statement inside a transaction.
            db.execSQL("DELETE FROM comparecar ;");
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception ex) {
        }
    }

}
