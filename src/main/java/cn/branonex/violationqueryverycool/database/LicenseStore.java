/*
 * Reads and writes driver and vehicle licence data held in the driver and vehicle tables of a
 * LicenseDatabase. Most methods pick the database through getDatabase: the per-user instance when
 * UserInfoPrefs reports a login, otherwise the fallback instance. saveLicenseModel and
 * getLicenseModelFromDb use only the per-user instance, while clearAll and getFallbackLicenseModel
 * use only the fallback one. Whole-model writes replace both tables inside one transaction, and
 * the single-record methods insert, update or delete rows by id or by plate. readLicenseModel
 * turns rows back into a LicenseModel and returns null when both tables are empty.
 */
package cn.branonex.violationqueryverycool.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import cn.branonex.violationqueryverycool.model.car.LicenseModel;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;

import com.dratetia.support.clutils.util.AdLog;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public final class LicenseStore {

    /**
     * Used only to look up the databases and the login state, and held for the lifetime of this
     * store.
     */
    private Context context;

    public LicenseStore(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole stored model by emptying both tables and refilling them in one
     * transaction. If an insert throws, the transaction is never marked successful, so
     * endTransaction rolls back the deletes as well and the previous rows are kept. Returns
     * without doing anything when no per-user database exists.
     */
    public final void saveLicenseModel(LicenseModel licenseModel) {
        LicenseDatabase licenseDb = LicenseDatabase.Companion.getInstance(this.context);
        if (licenseDb == null) {
            return;
        }
        SQLiteDatabase db = licenseDb.getWritableDatabase();
        db.beginTransaction();
        // The deletes run after beginTransaction but before the try, so they belong to the same
        // transaction as the inserts.
        db.delete("driver", null, null);
        db.delete("vehicle", null, null);
        try {
            LicenseModel.DriveLicense driverLicense = licenseModel.getDriverLicense();
            // A null driver licence leaves the driver table empty, and a null or empty vehicle
            // list leaves the vehicle table empty.
            if (driverLicense != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("license_no", driverLicense.getLicenseNo());
                contentValues.put("file_no", driverLicense.getFileNo());
                contentValues.put("license_date", driverLicense.getLicenseDate());
                contentValues.put("deputy", driverLicense.getDeputyImg());
                contentValues.put("chief", driverLicense.getChiefImg());

                db.insert("driver", null, contentValues);
            }

            List<LicenseModel.VehicleLicense> vehicleLicense = licenseModel.getVehicleLicense();
            if (vehicleLicense != null) {
                if (!vehicleLicense.isEmpty()) {
                    for (LicenseModel.VehicleLicense vehicle : vehicleLicense) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("plate", vehicle.getPlateNo());
                        contentValues.put("owner", vehicle.getOwner());
                        contentValues.put("chief", vehicle.getChiefImg());
                        contentValues.put("deputy", vehicle.getDeputyImg());
                        contentValues.put("vin", vehicle.getVin());
                        contentValues.put("engine", vehicle.getEngineNo());
                        contentValues.put("register", vehicle.getRegisterDate());

                        db.insert("vehicle", null, contentValues);
                    }
                }
            }

            db.setTransactionSuccessful();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Empties both tables of the fallback database only, leaving the per-user database untouched.
     * Any failure rolls the transaction back and is ignored.
     */
    public final void clearAll() {
        LicenseDatabase licenseDb = LicenseDatabase.Companion.getFallbackInstance(this.context);

        SQLiteDatabase db = licenseDb.getWritableDatabase();
        db.beginTransaction();

        try {
            db.execSQL("delete from driver");
            db.execSQL("delete from vehicle");

            db.setTransactionSuccessful();
        } catch (Throwable ignored) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The source is chosen by login state at call time, so the same store can return different
     * data before and after signing in.
     */
    public final LicenseModel getLicenseModel() {
        return UserInfoPrefs.isLogin(this.context) ? getLicenseModelFromDb() : getFallbackLicenseModel();
    }

    /**
     * Returns null both when no per-user database exists and when that database holds no rows.
     */
    public final LicenseModel getLicenseModelFromDb() {
        LicenseDatabase licenseDb = LicenseDatabase.Companion.getInstance(this.context);
        return licenseDb != null ? readLicenseModel(licenseDb) : null;
    }

    public final LicenseModel getFallbackLicenseModel() {
        return readLicenseModel(LicenseDatabase.Companion.getFallbackInstance(this.context));
    }

    /**
     * Builds a model from the first driver row and every vehicle row. The vehicle list is attached
     * before reading, so an exception in the vehicle loop still keeps the vehicles read so far.
     * Returns null when there is no driver row and no vehicle. For example, one vehicle row and no
     * driver row gives a model with a null driver licence and a one-element vehicle list.
     */
    private LicenseModel readLicenseModel(LicenseDatabase licenseDb) {
        LicenseModel licenseModel = new LicenseModel();
        SQLiteDatabase db = licenseDb.getReadableDatabase();
        Cursor driverCursor = db.query("driver", null, null, null, null, null, null, null);
        Cursor vehicleCursor = db.rawQuery("select * from vehicle", null);

        List<LicenseModel.VehicleLicense> vehicleList = new ArrayList<>();
        licenseModel.setVehicleLicense(vehicleList);

        if (driverCursor != null) {
            // try-with-resources closes the cursor even if reading the row throws. Exceptions from
            // this driver block are not caught here and reach the caller.
            try (Cursor cursor = driverCursor) {
                if (cursor.moveToFirst()) {
                    ContentValues values = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(driverCursor, values);
                    values.getAsInteger("status");
                    LicenseModel.DriveLicense driveLicense = new LicenseModel.DriveLicense();
                    licenseModel.setDriverLicense(driveLicense);
                    driveLicense.setLicenseNo(values.getAsString("license_no"));
                    driveLicense.setFileNo(values.getAsString("file_no"));
                    driveLicense.setLicenseDate(values.getAsString("license_date"));
                    driveLicense.setDeputyImg(values.getAsString("deputy"));
                    driveLicense.setChiefImg(values.getAsString("chief"));
                    Integer id = values.getAsInteger("id");
                    driveLicense.setId(id);
                }
            }
        }

        if (vehicleCursor != null) {
            try (Cursor cursor = vehicleCursor) {
                try {
                    // The cursor starts before the first row, so moveToNext visits every row in
                    // order. With no rows, the getCount check ends the loop at once.
                    while (cursor.getCount() > 0 && cursor.moveToNext()) {
                        ContentValues values = new ContentValues();
                        DatabaseUtils.cursorRowToContentValues(vehicleCursor, values);
                        LicenseModel.VehicleLicense vehicleLicense = new LicenseModel.VehicleLicense();
                        vehicleLicense.setPlateNo(values.getAsString("plate"));
                        vehicleLicense.setOwner(values.getAsString("owner"));
                        vehicleLicense.setChiefImg(values.getAsString("chief"));
                        vehicleLicense.setDeputyImg(values.getAsString("deputy"));
                        vehicleLicense.setVin(values.getAsString("vin"));
                        vehicleLicense.setEngineNo(values.getAsString("engine"));
                        vehicleLicense.setRegisterDate(values.getAsString("register"));

                        // getAsInteger yields null when the row has no id value, and that null is
                        // passed on to the model unchanged.
                        Integer id = values.getAsInteger("id");
                        vehicleLicense.setId(id);
                        vehicleList.add(vehicleLicense);
                    }
                } catch (Exception e) {
                    BuglyLog.e("db", "LicenseDbAccessor getLicenseModel vehicleCursor");
                    CrashReport.postCatchedException(e);

                }
            }
        }

        List<LicenseModel.VehicleLicense> vehicle = licenseModel.getVehicleLicense();
        boolean hasVehicle = vehicle != null && !vehicle.isEmpty();

        return (licenseModel.getDriverLicense() != null || hasVehicle) ? licenseModel : null;
    }

    /**
     * Deletes the driver row with this id from the database chosen by login state. If no row
     * matches, nothing changes.
     */
    public void deleteDriveLicense(int id) {
        LicenseDatabase licenseDb = getDatabase();
        if (licenseDb != null) {
            SQLiteDatabase db = licenseDb.getWritableDatabase();
            db.delete("driver",
                    "id=?",
                    new String[]{String.valueOf(id)});
        }
    }

    /**
     * Leaves exactly one driver row: all existing rows are deleted and the given licence is
     * inserted in one transaction. If anything throws, the transaction is rolled back, the old
     * rows stay, and the error is dropped.
     */
    public void saveDriveLicense(LicenseModel.DriveLicense mode) {
        LicenseDatabase licenseDb = getDatabase();
        if (licenseDb != null) {
            SQLiteDatabase db = licenseDb.getWritableDatabase();
            db.beginTransaction();
            try {
                db.delete("driver", null, null);

                ContentValues contentValues = new ContentValues();
                contentValues.put("license_no", mode.getLicenseNo());
                contentValues.put("file_no", mode.getFileNo());
                contentValues.put("license_date", mode.getLicenseDate());
                contentValues.put("deputy", mode.getDeputyImg());
                contentValues.put("chief", mode.getChiefImg());
                db.insert("driver", null, contentValues);
                db.setTransactionSuccessful();
            } catch (Throwable ignored) {
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Changes only license_date and chief of the row whose id matches model.getId(), so the other
     * columns keep their stored values. Errors are logged, not thrown.
     */
    public void updateDriveLicense(LicenseModel.DriveLicense model) {
        LicenseDatabase licenseDb = getDatabase();
        if (licenseDb != null) {
            SQLiteDatabase db = licenseDb.getWritableDatabase();
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("license_date", model.getLicenseDate());
                contentValues.put("chief", model.getChiefImg());

                db.update("driver",
                        contentValues,
                        "id=?",
                        new String[]{String.valueOf(model.getId())});
            } catch (Throwable e) {
                AdLog.logThrowable(e);
            }
        }
    }

    /**
     * Counterpart to updateDriveLicense for the other three fields: license_no, file_no and
     * deputy, again matched by id. Errors are logged, not thrown.
     */
    public void updateDriveLicenseNumbers(LicenseModel.DriveLicense model) {
        LicenseDatabase licenseDb = getDatabase();
        if (licenseDb != null) {
            SQLiteDatabase db = licenseDb.getWritableDatabase();
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("license_no", model.getLicenseNo());
                contentValues.put("file_no", model.getFileNo());
                contentValues.put("deputy", model.getDeputyImg());

                db.update("driver",
                        contentValues,
                        "id=?",
                        new String[]{String.valueOf(model.getId())});
            } catch (Throwable e) {
                AdLog.logThrowable(e);
            }
        }
    }

    /**
     * 添加车辆信息
     *
     * @return 返回车辆ID, 失败返回-1 更新车辆信息成功，同样返回车辆ID
     */
    public long saveVehicleLicense(LicenseModel.VehicleLicense model) {
        // -1 is also returned when no database is available, and SQLiteDatabase.insert returns -1
        // when the insert fails.
        long vehicleId = -1;
        LicenseDatabase licenseDb = getDatabase();
        if (licenseDb != null) {
            SQLiteDatabase db = licenseDb.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("plate", model.getPlateNo());
            values.put("owner", model.getOwner());
            values.put("chief", model.getChiefImg());
            values.put("deputy", model.getDeputyImg());
            values.put("vin", model.getVin());
            values.put("engine", model.getEngineNo());
            values.put("register", model.getRegisterDate());

            String plateNo = model.getPlateNo();
            // A non-empty plate acts as the key. If a row with that plate exists, every such row
            // is updated and the first one's id is returned; otherwise a new row is inserted. For
            // example, a plate already stored with id 3 gives an update and a return value of 3. A
            // null or empty plate always inserts a new row.
            if (plateNo != null && plateNo.length() > 0) {
                Cursor cursor = db.query("vehicle",
                        new String[]{"id"},
                        "plate=?",
                        new String[]{model.getPlateNo()},
                        null,
                        null,
                        null,
                        null);
                if (cursor != null) {
                    try (Cursor idCursor = cursor) {
                        if (idCursor.moveToFirst()) {
                            db.update("vehicle", values,
                                    "plate=?",
                                    new String[]{model.getPlateNo()});
                            ContentValues rowValues = new ContentValues();
                            DatabaseUtils.cursorRowToContentValues(idCursor, rowValues);
                            // The query selected only the id column, so rowValues holds just that
                            // value.
                            vehicleId = rowValues.getAsInteger("id").intValue();
                        } else {
                            vehicleId = db.insert("vehicle", null, values);
                        }
                    }
                } else {
                    vehicleId = db.insert("vehicle", null, values);
                }
            } else {
                vehicleId = db.insert("vehicle", null, values);
            }
        }
        return vehicleId;
    }

    /**
     * Writes every field except deputy to the row with the model's id, and updateVehicleDeputy
     * covers deputy on its own. Unlike the driver updates, exceptions are not caught here.
     */
    public void updateVehicleLicense(LicenseModel.VehicleLicense model) {
        LicenseDatabase licenseDb = getDatabase();
        if (licenseDb != null) {
            SQLiteDatabase db = licenseDb.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("plate", model.getPlateNo());
            values.put("owner", model.getOwner());
            values.put("chief", model.getChiefImg());
            values.put("vin", model.getVin());
            values.put("engine", model.getEngineNo());
            values.put("register", model.getRegisterDate());

            db.update("vehicle", values, "id=?",
                    new String[]{String.valueOf(model.getId())});
        }
    }

    public void updateVehicleDeputy(LicenseModel.VehicleLicense model) {
        LicenseDatabase licenseDb = getDatabase();
        if (licenseDb != null) {
            SQLiteDatabase db = licenseDb.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("deputy", model.getDeputyImg());

            db.update("vehicle", values, "id=?",
                    new String[]{String.valueOf(model.getId())});
        }
    }

    /**
     * Removes every row whose plate matches, not just the first one.
     */
    public void deleteVehicleLicense(String plateNo) {
        LicenseDatabase licenseDb = getDatabase();
        if (licenseDb != null) {
            SQLiteDatabase db = licenseDb.getWritableDatabase();
            db.delete("vehicle",
                    "plate=?",
                    new String[]{plateNo});
        }
    }

    public void deleteVehicleLicenseById(int id) {
        LicenseDatabase licenseDb = getDatabase();
        if (licenseDb != null) {
            SQLiteDatabase db = licenseDb.getWritableDatabase();
            db.delete("vehicle",
                    "id=?",
                    new String[]{String.valueOf(id)});
        }
    }

    /**
     * Returns the first row with this plate as a model, or null when no row matches or no database
     * is available.
     */
    public LicenseModel.VehicleLicense getVehicleLicense(String plateNo) {
        LicenseDatabase licenseDb = getDatabase();
        LicenseModel.VehicleLicense vehicleLicense = null;
        if (licenseDb != null) {
            SQLiteDatabase db = licenseDb.getWritableDatabase();
            Cursor cursor = db.query("vehicle",
                    null,
                    "plate=?",
                    new String[]{plateNo},
                    null,
                    null,
                    null,
                    null);
            try (Cursor rowCursor = cursor) {
                if (rowCursor.moveToFirst()) {
                    ContentValues values = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(rowCursor, values);

                    vehicleLicense = new LicenseModel.VehicleLicense();
                    vehicleLicense.setPlateNo(values.getAsString("plate"));
                    vehicleLicense.setOwner(values.getAsString("owner"));
                    vehicleLicense.setChiefImg(values.getAsString("chief"));
                    vehicleLicense.setDeputyImg(values.getAsString("deputy"));
                    vehicleLicense.setVin(values.getAsString("vin"));
                    vehicleLicense.setEngineNo(values.getAsString("engine"));
                    vehicleLicense.setRegisterDate(values.getAsString("register"));

                    Integer id = values.getAsInteger("id");
                    vehicleLicense.setId(id);
                }
            }
        }
        return vehicleLicense;
    }

    /**
     * Login state is read on every call, so two calls in a row can reach different databases if
     * the user signs in or out in between.
     */
    private LicenseDatabase getDatabase() {
        return UserInfoPrefs.isLogin(this.context) ? LicenseDatabase.Companion.getInstance(this.context) :
                LicenseDatabase.Companion.getFallbackInstance(this.context);
    }
}
