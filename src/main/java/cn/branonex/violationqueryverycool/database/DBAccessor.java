/*
 * Stores and reads this app's local data in SQLite through one process-wide accessor: cars in
 * carinfo, one cached violation summary per car in car_violation_info, restricted-driving cities
 * and their rules, script text keyed by name, and a per-user queue of car sync operations. Methods
 * ask the shared helper for a database handle on each call instead of keeping one open. A car row
 * is found either by its integer id or by its plate, which is car_belong_key followed by car_num,
 * and several queries rebuild that plate with SQL concatenation. Reads map cursor columns onto
 * model objects, while batch writes such as garage sync, limit-city saves and license image
 * updates each run inside one transaction. Lists of cars are ranked by is_top and then car_order,
 * and setCarTop and the brand update change those two columns to reorder cars.
 */
package cn.branonex.violationqueryverycool.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.model.car.CarSyncOperation;
import cn.branonex.violationqueryverycool.model.car.LicenseModel;
import cn.branonex.violationqueryverycool.model.car.OperationType;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.model.main.BisViolation;
import cn.branonex.violationqueryverycool.module.mycar.model.category.CarCategory;
import cn.branonex.violationqueryverycool.model.main.CarListModel;
import cn.branonex.violationqueryverycool.model.main.LuaScriptInfo;
import cn.branonex.violationqueryverycool.model.main.ViolationListResult;
import cn.branonex.violationqueryverycool.model.tools.CityRules;
import cn.branonex.violationqueryverycool.model.tools.LimitCityModel;
import cn.branonex.violationqueryverycool.ui.tab_main.utils.JsonMapUtils;
import cn.branonex.violationqueryverycool.utils.StringUtils;

import com.dratetia.module.garage.model.CLGarageCarModel;
import com.dratetia.support.clutils.util.IoUtils;
import com.dratetia.support.http.GsonProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton facade over the database helper; callers get it through getInstance and never
 * construct it directly.
 */
public class DBAccessor {

    /**
     * Shared helper obtained once in the constructor; every read and write handle in this class
     * comes from it.
     */
    private WzSearchDatabaseHelper helper;

    /**
     * Only reachable from getInstance, so at most one accessor is built in the process by that
     * path.
     */
    private DBAccessor(Context context) {
        helper = WzSearchDatabaseHelper.getInstance(context);
        Log.d("DBAccessor", "DBAccessor instantiated.");
    }

    /**
     * Lazily created by getInstance; stays null until the first call.
     */
    private static DBAccessor instance;

    /**
     * The outer null check skips the lock once the instance exists, and the inner check stops two
     * threads that both saw null from each building an accessor. The application context is used,
     * so callers need not pass a context.
     */
    public static DBAccessor getInstance() {
        if (instance == null) {
            synchronized (DBAccessor.class) {
                if (instance == null) {
                    instance = new DBAccessor(CustomApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * Writes the remote front and back license image URLs onto matching car rows. A URL that is
     * empty is left out of the values, so that column keeps its stored value.
     */
    public void updateLicenseImages(List<CarListModel.CarInfo> carInfoList) {
        // A null or empty list returns before any transaction is opened.
        if (carInfoList == null || carInfoList.size() == 0) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        for (int i = 0; i < carInfoList.size(); i++) {
            CarListModel.CarInfo carInfo = carInfoList.get(i);
            // The plate is the only match key for the update, so entries without one are skipped.
            if (TextUtils.isEmpty(carInfo.getCarno())) {
                continue;
            }
            ContentValues values = new ContentValues();
            if (!TextUtils.isEmpty(carInfo.getLicense_img_url())) {
                values.put("car_code_img_http", carInfo.getLicense_img_url());
            }
            if (!TextUtils.isEmpty(carInfo.getLicense_img_back_url())) {
                values.put("car_code_img_b_http", carInfo.getLicense_img_back_url());
            }
            // The row is matched by the plate rebuilt in SQL: carno "京A12345" matches a row with
            // car_belong_key "京" and car_num "A12345". The comparison is exact and case-sensitive,
            // unlike queryCarByKeyAndNum, which upper-cases the number.
            db.update("carinfo", values, "car_belong_key||car_num =?", new String[]{carInfo.getCarno()});
        }
        // Marks all updates of the loop as one unit before the transaction is ended.
        db.setTransactionSuccessful();
        db.endTransaction();

    }

    /**
     * Returns the license images for one plate, or null when the plate is empty or no row's
     * concatenated key and number equals it. For each side the remote URL wins and the local path
     * is the fallback.
     */
    public LicenseModel.VehicleLicense queryVehicleLicense(String plateNo) {
        if (TextUtils.isEmpty(plateNo)) {
            return null;
        }
        LicenseModel.VehicleLicense vehicleLicense = null;
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select car_code_img,car_code_img_http,car_code_img_b,car_code_img_b_http from carinfo where car_belong_key||car_num =?", new String[]{plateNo});
        if (cursor != null && cursor.moveToFirst()) {
            vehicleLicense = new LicenseModel.VehicleLicense();
            String chiefImg = cursor.getString(0);
            String remoteChiefImg = cursor.getString(1);
            // Example: remote "" and local "/sdcard/a.jpg" give the chief image "/sdcard/a.jpg"; a
            // non-empty remote URL would be used instead.
            vehicleLicense.setChiefImg(TextUtils.isEmpty(remoteChiefImg) ? chiefImg : remoteChiefImg);
            String deputyImg = cursor.getString(2);
            String remoteDeputyImg = cursor.getString(3);
            vehicleLicense.setDeputyImg(TextUtils.isEmpty(remoteDeputyImg) ? deputyImg : remoteDeputyImg);
            // The plate comes from the argument rather than the row, which matched it exactly.
            vehicleLicense.setPlateNo(plateNo);
            cursor.close();
        }
        return vehicleLicense;
    }

    /**
     * Builds one license entry per car row with the same remote-then-local choice for each side;
     * the list is empty when the table has no rows.
     */
    public List<LicenseModel.VehicleLicense> queryAllVehicleLicenses() {
        List<LicenseModel.VehicleLicense> vehicleLicenses = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select car_code_img,car_code_img_http,car_code_img_b,car_code_img_b_http,car_belong_key,car_num from carinfo ", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                LicenseModel.VehicleLicense vehicleLicense = new LicenseModel.VehicleLicense();
                String chiefImg = cursor.getString(0);
                String remoteChiefImg = cursor.getString(1);
                vehicleLicense.setChiefImg(TextUtils.isEmpty(remoteChiefImg) ? chiefImg : remoteChiefImg);
                String deputyImg = cursor.getString(2);
                String remoteDeputyImg = cursor.getString(3);
                vehicleLicense.setDeputyImg(TextUtils.isEmpty(remoteDeputyImg) ? deputyImg : remoteDeputyImg);
                // The plate is rebuilt in Java by joining the belong key and the number, matching
                // the SQL concatenation used by the single-plate query.
                vehicleLicense.setPlateNo(cursor.getString(4) + cursor.getString(5));
                vehicleLicenses.add(vehicleLicense);
            }
            cursor.close();
        }
        return vehicleLicenses;
    }

    /**
     * Picks one car for license display from the 50 highest-ranked cars (is_top descending, then
     * car_order descending). Example: with ranked cars A without images and B with only a local
     * front image, B is returned; with neither having images, A is returned; with no cars, null.
     */
    public BisCarInfo findCarWithCodeImage() {
        //按排序查出前50辆车
        List<BisCarInfo> carInfos = queryCarsWithViolations(50);
        if (carInfos != null && carInfos.size() != 0) {
            //优先选择有行驶证照片的车辆
            for (int i = 0; i < carInfos.size(); i++) { //远程照片地址为空时使用本地照片
                String url = carInfos.get(i).getCarCodeImgHttp();
                if(TextUtils.isEmpty(url)){
                    url = carInfos.get(i).getCarCodeImg();
                }
                // Only the front image (remote or local) decides the choice; back images are not
                // considered.
                if (!TextUtils.isEmpty(url)) {
                    return carInfos.get(i);
                }
            }

            //都没有照片时返回第一辆车
            return carInfos.get(0);
        } else { //直接返回空
            return null;
        }

    }

    /**
     * Sets a car's is_top value and stamps its car_order with the current time in seconds. The
     * value 2 is exclusive: every row that already has it is first reset to is_top 0 and car_order
     * 0, so after this call only the given car holds 2. Other values can be shared by many cars.
     */
    public void setCarTop(long id,int is_top){
        //确认那辆车原先为is_top=2
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        // Only a request for 2 demotes other rows; setting 0 or 1 leaves every other car
        // untouched.
        if(is_top == 2){
            Cursor cursor = null;
            List<Integer> idList = new ArrayList<>();
            try{
               cursor = db.query("carinfo", new String[]{"id"}, "is_top = ?", new String[]{"2"}, null,null,null);
                while (cursor.moveToNext()){
                    idList.add(cursor.getInt(cursor.getColumnIndex("id")));
                }
            }finally {
                // The id cursor is closed before the updates run, even when reading it throws.
                IoUtils.closeQuietly(cursor);
            }
            //把原先is_top=2的改成0
            if(!idList.isEmpty())
                for (int carId : idList) {
                    ContentValues cursorPrevious = new ContentValues();
                    cursorPrevious.put("is_top", 0);
                    // Resetting car_order to 0 as well puts the demoted car behind every car with
                    // a positive sort time in the same is_top group.
                    cursorPrevious.put("car_order", 0);
                    db.update("carinfo", cursorPrevious, "id = ?", new String[]{String.valueOf(carId)});
                }
        }

        //把指定id的is_top和car_order字段改掉
        long now = System.currentTimeMillis()/1000;
        ContentValues cv = new ContentValues();
        cv.put("is_top", is_top);
        cv.put("car_order", now);
        db.update("carinfo", cv, "id = ?", new String[]{String.valueOf(id)});

        // The demotions and the target update commit together.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Inserts a new car row and returns its row id; any exception while building the values or
     * inserting is caught and reported as -1, and db.insert itself also returns -1 when the insert
     * fails. is_top is not written here.
     */
    public long insertCar(BisCarInfo bisCarInfo) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("photo", bisCarInfo.getPhoto());
            values.put("photo_id", bisCarInfo.getPhotoId());
            values.put("car_type", bisCarInfo.getCarType());
            values.put("car_type_name", bisCarInfo.getCarTypeName());
            values.put("car_belong_key", bisCarInfo.getCarBelongKey());
            values.put("car_num", bisCarInfo.getCarNum());
            values.put("ower_remark", bisCarInfo.getCarRemark());
            values.put("car_style_id", bisCarInfo.getCarStyleId());
            values.put("car_style", bisCarInfo.getCarStyle());
            values.put("car_model", bisCarInfo.getCarSerial());
            values.put("car_brand", bisCarInfo.getCarBrand());
            // The needs_val map is stored as JSON text; readers turn it back into a map with
            // JsonMapUtils.toMap.
            JSONObject needsVal = new JSONObject(bisCarInfo.getNeedsVal());
            values.put("needs_val", needsVal.toString());
            values.put("car_code_img",bisCarInfo.getCarCodeImg());
            values.put("car_code_img_b",bisCarInfo.getCarCodeImgB());
            values.put("garage_id",bisCarInfo.getGarageId());
            // When a local image path is given, the matching remote URL column is set to an empty
            // string, so readers that prefer the remote URL fall back to this local path.
            if (!TextUtils.isEmpty(bisCarInfo.getCarCodeImg())) {
                values.put("car_code_img_http", "");
            }
            if (!TextUtils.isEmpty(bisCarInfo.getCarCodeImgB())) {
                values.put("car_code_img_b_http", "");
            }
            // The model's sort time becomes car_order, which decides the car's rank within its
            // is_top group.
            values.put("car_order", bisCarInfo.getSortTime());
            return db.insert("carinfo", null, values);
        } catch (Exception e) {
            return -1;
        }
    }


    /**
     * Overwrites the row whose id equals bisCarInfo's id with the car's fields; when no row has
     * that id nothing changes. is_top is not touched.
     */
    public void updateCar(BisCarInfo bisCarInfo) {
        SQLiteDatabase db = helper.getWritableDatabase();
        updateCarRow(db, bisCarInfo);
    }

    //私有方法，不开放
    private void updateCarRow(SQLiteDatabase db, BisCarInfo bisCarInfo) {
        // Unlike insertCar, no exception is caught here, so a failure while building needs_val
        // reaches the caller.
        ContentValues values = new ContentValues();
        values.put("photo", bisCarInfo.getPhoto());
        values.put("photo_id", bisCarInfo.getPhotoId());
        values.put("car_type", bisCarInfo.getCarType());
        values.put("car_type_name", bisCarInfo.getCarTypeName());
        values.put("car_belong_key", bisCarInfo.getCarBelongKey());
        values.put("car_num", bisCarInfo.getCarNum());
        values.put("ower_remark", bisCarInfo.getCarRemark());
        values.put("car_style_id", bisCarInfo.getCarStyleId());
        values.put("car_style", bisCarInfo.getCarStyle());
        values.put("car_model", bisCarInfo.getCarSerial());
        values.put("car_brand", bisCarInfo.getCarBrand());
        JSONObject needsVal = new JSONObject(bisCarInfo.getNeedsVal());
        values.put("needs_val", needsVal.toString());
        values.put("car_code_img",bisCarInfo.getCarCodeImg());
        values.put("car_code_img_b",bisCarInfo.getCarCodeImgB());
        values.put("car_order", bisCarInfo.getSortTime());
        // As in insertCar, a new local image path clears the stored remote URL so remote-first
        // readers use the local file; an empty local path leaves the remote URL as stored.
        if (!TextUtils.isEmpty(bisCarInfo.getCarCodeImg())) {
            values.put("car_code_img_http", "");
        }
        if (!TextUtils.isEmpty(bisCarInfo.getCarCodeImgB())) {
            values.put("car_code_img_b_http", "");
        }
        values.put("garage_id",bisCarInfo.getGarageId());
        db.update("carinfo", values, "id = ? ", new String[]{String.valueOf(bisCarInfo.getId())});
    }


    /**
     * Copies the chosen category's picture, id, brand (the parent category name) and model name
     * onto the car. A null category is a no-op.
     */
    public void updateCarBrandInfo(long carId, CarCategory carStyle) {
        if (carStyle == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("photo", carStyle.getPic2());
        values.put("photo_id", carStyle.getCategory_id());
        values.put("car_brand", carStyle.getParentCategoryName());
        values.put("car_model", carStyle.getCategory_name());
        // Stamping car_order with the current seconds moves the edited car to the front of its
        // is_top group.
        values.put("car_order", System.currentTimeMillis()/1000);
        db.update("carinfo", values, "id = ? ", new String[]{String.valueOf(carId)});
    }

    /**
     * Returns the number of car rows, or 0 when the query yields no row.
     */
    public int countCars() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor1 = db.rawQuery("select count(id) from carinfo", null);
        int count = 0;
        if (cursor1.moveToNext()) {
            count = cursor1.getInt(0);
        }
        cursor1.close();
        return count;
    }

    /**
     * Splits a plate into its first character and the rest, e.g. "京A12345" gives key "京" and
     * number "A12345". A null plate throws NullPointerException and an empty one throws from
     * substring.
     */
    public BisCarInfo findCarByPlateNo(String plateNo) {
        String carBelongKey = plateNo.substring(0, 1);
        String carNum = plateNo.substring(1);
        return queryCarByKeyAndNum(carBelongKey, carNum);
    }

    /**
     * Looks up one car by belong key and number and returns the first match or null. The key must
     * match exactly, while the number is compared in upper case on both sides, so "a12345" finds a
     * stored "A12345". Image columns, is_top and car_order are not filled in.
     */
    public BisCarInfo queryCarByKeyAndNum(String key, String carNum) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query("carinfo", null, "car_belong_key = ? and UPPER(car_num) = ?", new String[]{key, carNum.toUpperCase()}, null, null, null);
        if (cursor.moveToFirst()) {
            BisCarInfo carEntity = new BisCarInfo();
            carEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
            carEntity.setCarType(cursor.getString(cursor.getColumnIndex("car_type")));
            carEntity.setCarTypeName(cursor.getString(cursor.getColumnIndex("car_type_name")));
            carEntity.setCarBelongKey(cursor.getString(cursor.getColumnIndex("car_belong_key")));
            carEntity.setCarNum(cursor.getString(cursor.getColumnIndex("car_num")));
            String remark = cursor.getString(cursor.getColumnIndex("ower_remark"));
            // The remark is trimmed; a null remark stays null.
            carEntity.setCarRemark(remark != null ? remark.trim() : null);
            carEntity.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
            carEntity.setPhotoId(cursor.getString(cursor.getColumnIndex("photo_id")));
            carEntity.setCarBrand(cursor.getString(cursor.getColumnIndex("car_brand")));
            carEntity.setCarSerial(cursor.getString(cursor.getColumnIndex("car_model")));
            carEntity.setCarStyle(cursor.getString(cursor.getColumnIndex("car_style")));
            carEntity.setCarStyleId(cursor.getString(cursor.getColumnIndex("car_style_id")));
            carEntity.setGarageId(cursor.getString(cursor.getColumnIndex("garage_id")));
            String val = cursor.getString(cursor.getColumnIndex("needs_val"));
            // When the stored JSON yields no map, an empty map is set so callers can read
            // needs_val without a null check.
            Map<String, String> map = JsonMapUtils.toMap(val);
            if (map == null) {
                map = new HashMap<>();
            }
            carEntity.setNeedsVal(map);
            cursor.close();
            return carEntity;
        }
        cursor.close();
        return null;
    }

    /**
     * Loads the full car row for an id, including images, is_top and sort time, or returns null
     * when the id is absent.
     */
    public BisCarInfo getCarById(long carId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM carinfo c WHERE c.id = ?", new String[]{String.valueOf(carId)});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            BisCarInfo carEntity = new BisCarInfo();
            carEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
            carEntity.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
            carEntity.setCarType(cursor.getString(cursor.getColumnIndex("car_type")));
            carEntity.setCarTypeName(cursor.getString(cursor.getColumnIndex("car_type_name")));
            String val = cursor.getString(cursor.getColumnIndex("needs_val"));
            Map<String, String> map = JsonMapUtils.toMap(val);
            if (map == null) {
                map = new HashMap<>();
            }
            carEntity.setNeedsVal(map);
            carEntity.setPhotoId(cursor.getString(cursor.getColumnIndex("photo_id")));
            carEntity.setCarBrand(cursor.getString(cursor.getColumnIndex("car_brand")));
            carEntity.setCarSerial(cursor.getString(cursor.getColumnIndex("car_model")));
            carEntity.setCarStyle(cursor.getString(cursor.getColumnIndex("car_style")));
            carEntity.setCarStyleId(cursor.getString(cursor.getColumnIndex("car_style_id")));
            carEntity.setCarBelongKey(cursor.getString(cursor.getColumnIndex("car_belong_key")));
            // Only this reader trims the car number; the list readers store it as read.
            carEntity.setCarNum(cursor.getString(cursor.getColumnIndex("car_num")).trim());
            String remark = cursor.getString(cursor.getColumnIndex("ower_remark"));
            carEntity.setCarRemark(remark != null ? remark.trim() : null);
            carEntity.setCarCodeImg(cursor.getString(cursor.getColumnIndex("car_code_img")));
            carEntity.setCarCodeImgHttp(cursor.getString(cursor.getColumnIndex("car_code_img_http")));
            carEntity.setCarCodeImgB(cursor.getString(cursor.getColumnIndex("car_code_img_b")));
            carEntity.setCarCodeImgBHttp(cursor.getString(cursor.getColumnIndex("car_code_img_b_http")));
            carEntity.setGarageId(cursor.getString(cursor.getColumnIndex("garage_id")));
            carEntity.setIsTop(cursor.getInt(cursor.getColumnIndex("is_top")));
            carEntity.setSortTime(cursor.getLong(cursor.getColumnIndex("car_order")));

            cursor.close();
            return carEntity;
        }
        cursor.close();
        return null;
    }

    /**
     * Returns every car row in the order SQLite yields them, since there is no ORDER BY; the list
     * is empty when the table has no rows. Image columns are not read.
     */
    public List<BisCarInfo> getAllCars() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM carinfo", null);
        List<BisCarInfo> car = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                BisCarInfo carEntity = new BisCarInfo();
                carEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
                carEntity.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
                carEntity.setCarType(cursor.getString(cursor.getColumnIndex("car_type")));
                carEntity.setCarTypeName(cursor.getString(cursor.getColumnIndex("car_type_name")));
                carEntity.setCarBelongKey(cursor.getString(cursor.getColumnIndex("car_belong_key")));
                carEntity.setCarNum(cursor.getString(cursor.getColumnIndex("car_num")));
                String remark = cursor.getString(cursor.getColumnIndex("ower_remark"));
                carEntity.setCarRemark(remark != null ? remark.trim() : null);
                String val = cursor.getString(cursor.getColumnIndex("needs_val"));
                Map<String, String> map = JsonMapUtils.toMap(val);
                if (map == null) {
                    map = new HashMap<>();
                }
                carEntity.setNeedsVal(map);
                carEntity.setPhotoId(cursor.getString(cursor.getColumnIndex("photo_id")));
                carEntity.setCarBrand(cursor.getString(cursor.getColumnIndex("car_brand")));
                carEntity.setCarSerial(cursor.getString(cursor.getColumnIndex("car_model")));
                carEntity.setCarStyle(cursor.getString(cursor.getColumnIndex("car_style")));
                carEntity.setCarStyleId(cursor.getString(cursor.getColumnIndex("car_style_id")));
                carEntity.setGarageId(cursor.getString(cursor.getColumnIndex("garage_id")));
                carEntity.setSortTime(cursor.getLong(cursor.getColumnIndex("car_order")));
                carEntity.setIsTop(cursor.getInt(cursor.getColumnIndex("is_top")));
                car.add(carEntity);
            }
            cursor.close();
        }
        return car;
    }

    /**
     * Returns cars in the ranked order of queryCarsWithViolations, capped at 2500 rows.
     */
    public List<BisCarInfo> listAllCarsWithViolations() {
        return queryCarsWithViolations(2500);
    }

    /**
     * Same ranked query as above with a caller-chosen row limit.
     */
    public List<BisCarInfo> listCarsWithViolations(int limit) {
        return queryCarsWithViolations(limit);
    }

    /**
     * Reconciles the local car table with the server garage list and returns true when anything
     * changed. Each garage car either updates its matching local row or is queued for insert, and
     * local cars left unmatched are deleted. Local cars are read before the transaction starts;
     * all updates, deletes and inserts then happen inside it, and endTransaction in finally ends
     * it even when a step throws.
     */
    public boolean syncGarageCars(List<CLGarageCarModel> garageCarList) {

        boolean dataChanged = false;

        List<BisCarInfo> localCars = getAllCars();
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Starts as a copy of every local car; matched cars are removed, so what remains are
            // local cars absent from the garage list.
            List<BisCarInfo> cars2Delete = new ArrayList<>(localCars);
            List<CLGarageCarModel> cars2Insert = new ArrayList<>();
            for (CLGarageCarModel garageCar : garageCarList) {
                BisCarInfo matchedLocalCar = null;
                // The first local car that matches wins; matching is a linear scan of all local
                // cars for each garage car.
                for (BisCarInfo localCar : localCars) {
                    if (TextUtils.equals(localCar.getGarageId(),garageCar.getId()) //garage_id相同，或车牌号与号牌类型都相同时，视为同一辆车
                            || (TextUtils.equals(localCar.getFullCarNum(),garageCar.getCarNumber()) && TextUtils.equals(localCar.getCarType(),garageCar.getCarNumberType().getCode()))) {
                        matchedLocalCar = localCar;
                        break;
                    }
                }

                if (matchedLocalCar != null) {
                    // The matched car is the same object taken from localCars, so it is found and
                    // removed from the copy.
                    cars2Delete.remove(matchedLocalCar);
                    // The row is updated whether or not it differs; the returned flag only feeds
                    // dataChanged.
                    boolean itemChanged = updateGarageCar(db, matchedLocalCar, garageCar);
                    dataChanged |= itemChanged;
                } else {
                    cars2Insert.add(garageCar);
                }
            }

            // cars2Delete
            for (BisCarInfo localCar : cars2Delete) {
                // Only the carinfo row is deleted here; rows for this id in car_violation_info are
                // not removed, unlike in deleteCar.
                db.delete("carinfo", "id = ?", new String[]{String.valueOf(localCar.getId())});
            }

            // cars2Insert
            for (CLGarageCarModel garageCar : cars2Insert) {
                insertGarageCar(db, garageCar);
            }

            // Any delete or insert also counts as a change. Example: no changed updates, no
            // inserts and one delete give true. The non-short-circuit operator gives the same
            // result as the logical one here.
            dataChanged |= !cars2Delete.isEmpty() | !cars2Insert.isEmpty();

            // Marked successful only after all three phases finish, so one commit covers the whole
            // sync.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return dataChanged;
    }

    /**
     * Creates a local row from a garage car. The plate is split like findCarByPlateNo, first
     * character to car_belong_key and the rest to car_num, and needs_val holds only the
     * identifiers the server supplied.
     */
    private void insertGarageCar(SQLiteDatabase db, CLGarageCarModel garageCar) {
        ContentValues cv = new ContentValues();
        cv.put("garage_id", garageCar.getId());
        cv.put("car_type",garageCar.getCarNumberType().getCode());
        cv.put("car_type_name", garageCar.getCarNumberType().getTypeName());
        cv.put("car_belong_key", garageCar.getCarNumber().substring(0, 1));
        cv.put("car_num", garageCar.getCarNumber().substring(1));
        cv.put("photo", garageCar.getCarImageUrl());
        cv.put("photo_id", garageCar.getSeriesId());
        cv.put("car_model", garageCar.getSeriesName());
        cv.put("ower_remark", garageCar.getRemark());
        cv.put("car_style_id", garageCar.getModelId());
        cv.put("car_style", garageCar.getModelName());
        cv.put("car_brand", garageCar.getBrandName());

        // Keys are added only for non-null values, e.g. a car with engine number and VIN but no
        // certificate number gets {"ecode":…, "vcode":…}. Unlike the update path, no register_date
        // key is written here.
        Map<String, String> map = new HashMap<>();
        if (garageCar.getEngineNumber() != null) {
            map.put("ecode", garageCar.getEngineNumber());
        }
        if (garageCar.getVin() != null) {
            map.put("vcode", garageCar.getVin());
        }
        if (garageCar.getVehicleRegisterCertificateNumber() != null) {
            map.put("regcertcode", garageCar.getVehicleRegisterCertificateNumber());
        }
        cv.put("needs_val", new JSONObject(map).toString());

        cv.put("car_order", garageCar.getOrderTime());
        // is_top takes the server sort priority and car_order the server order time, so server
        // ordering carries over to local lists.
        cv.put("is_top",garageCar.getSortPriority());

        db.insert("carinfo", null, cv);
    }

    /**
     * Overwrites the server-owned columns of a matched local row and reports whether any compared
     * value differs from the local car read before the update. Plate, plate type and license image
     * columns are not written.
     */
    private boolean updateGarageCar(SQLiteDatabase db, BisCarInfo localCar, CLGarageCarModel garageCar) {
        ContentValues cv = new ContentValues();
        cv.put("garage_id", garageCar.getId());
        cv.put("photo", garageCar.getCarImageUrl());
        cv.put("photo_id", garageCar.getSeriesId());
        cv.put("car_model", garageCar.getSeriesName());
        cv.put("ower_remark", garageCar.getRemark());
        cv.put("car_style_id", garageCar.getModelId());
        cv.put("car_style", garageCar.getModelName());
        cv.put("car_brand", garageCar.getBrandName());

        // needs_val is rebuilt from the server values alone, so any key the server does not supply
        // is dropped from the stored map.
        Map<String, String> map = new HashMap<>();
        if (garageCar.getEngineNumber() != null) {
            map.put("ecode", garageCar.getEngineNumber());
        }
        if (garageCar.getVin() != null) {
            map.put("vcode", garageCar.getVin());
        }
        if (garageCar.getVehicleRegisterCertificateNumber() != null) {
            map.put("regcertcode", garageCar.getVehicleRegisterCertificateNumber());
        }
        // The register date is stored only when present and positive.
        if (garageCar.getVehicleLicenseRegisterDate() != null && garageCar.getVehicleLicenseRegisterDate() > 0) {
            map.put("register_date", String.valueOf(garageCar.getVehicleLicenseRegisterDate()));
        }
        cv.put("needs_val", new JSONObject(map).toString());

        cv.put("car_order", garageCar.getOrderTime());
        cv.put("is_top",garageCar.getSortPriority());

        db.update("carinfo", cv, "id = ?", new String[]{String.valueOf(localCar.getId())});

        // Null numeric server values compare as 0. Example: local sort time 100 and a null server
        // order time compare 100 with 0, so the row counts as changed; equal strings and numbers
        // on every line give false.
        return !TextUtils.equals(localCar.getGarageId(), garageCar.getId())
                || !TextUtils.equals(localCar.getPhoto(), garageCar.getCarImageUrl())
                || !TextUtils.equals(localCar.getPhotoId(), garageCar.getSeriesId())
                || !TextUtils.equals(localCar.getCarSerial(), garageCar.getSeriesName())
                || !TextUtils.equals(localCar.getCarRemark(), garageCar.getRemark())
                || !TextUtils.equals(localCar.getCarStyleId(), garageCar.getModelId())
                || !TextUtils.equals(localCar.getCarStyle(), garageCar.getModelName())
                || !TextUtils.equals(localCar.getCarBrand(), garageCar.getBrandName())
                || !TextUtils.equals(localCar.getEngineCode(), garageCar.getEngineNumber())
                || !TextUtils.equals(localCar.getVin(), garageCar.getVin())
                || !TextUtils.equals(localCar.getVehicleRegisterCertificateNumber(), garageCar.getVehicleRegisterCertificateNumber())
                || localCar.getVehicleLicenseRegisterDate() != (garageCar.getVehicleLicenseRegisterDate() != null ? garageCar.getVehicleLicenseRegisterDate() : 0)
                || localCar.getSortTime() != (garageCar.getOrderTime()!= null ? garageCar.getOrderTime(): 0)
                || localCar.getIsTop() != (garageCar.getSortPriority() != null? garageCar.getSortPriority() : 0);

    }

    /**
     * Deletes a car's cached violations first and then the car row; the two deletes are separate
     * statements, not one transaction.
     */
    public void deleteCar(long carId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("car_violation_info", "carinfo_id = ?", new String[]{String.valueOf(carId)});
        db.delete("carinfo", "id = ?", new String[]{String.valueOf(carId)});

    }

    /**
     * Empties both the car table and the violation cache.
     */
    public void clearCars() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("carinfo", null, null);
        db.delete("car_violation_info", null, null);
    }

    /**
     * Reads the first cached violation row for a car into a result object, which is returned even
     * when no row exists. Without a row both flags stay false and no violation list is set.
     */
    public ViolationListResult getCarViolationInfo(long carId) {
        ViolationListResult result = new ViolationListResult();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        String violationJson = null;
        boolean canPay = false;
        boolean needRefresh122 = false;
        try {
            cursor = db.rawQuery("SELECT * FROM car_violation_info where carinfo_id = ?", new String[]{String.valueOf(carId)});

            if (cursor.moveToNext()) {
                violationJson = cursor.getString(cursor.getColumnIndex("violation_json"));
                // Stored integers become booleans by comparing with 1, so any other value reads as
                // false.
                needRefresh122 = cursor.getInt(cursor.getColumnIndex("need_refresh_122")) == 1;
                canPay = cursor.getInt(cursor.getColumnIndex("can_pay")) == 1;
            }
        } finally {
            // The cursor is closed before the JSON is parsed.
            IoUtils.closeQuietly(cursor);
        }

        result.setNeedRefresh122(needRefresh122);
        result.setCanPay(canPay);
        // The JSON list is parsed only when non-empty, with a fresh Gson instance.
        if (!TextUtils.isEmpty(violationJson)) {
            TypeToken<List<BisViolation>> token = new TypeToken<List<BisViolation>>() {
            };
            Gson gson = new Gson();
            List<BisViolation> bisViolations = gson.fromJson(violationJson, token.getType());
            result.setViolations(bisViolations);
        }
        return result;
    }

    /**
     * Returns the cached violation JSON only when its row has local_combine set to 1; otherwise
     * null.
     */
    public String getLocalCombineViolationJson(long carId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("car_violation_info", new String[]{"violation_json"},
                "carinfo_id = ? and local_combine = 1", new String[]{String.valueOf(carId)}, null, null, null);
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getString(0);
            } else {
                return null;
            }
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * Returns the cached violation JSON for a car whatever its local_combine flag, or null when
     * there is no row; with several rows, the first row the query returns is used.
     */
    public String getViolationJson(long carId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("car_violation_info", new String[]{"violation_json"},
                "carinfo_id = ?", new String[]{String.valueOf(carId)}, null, null, null);
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getString(0);
            } else {
                return null;
            }
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * Removes every cached violation row; car rows stay.
     */
    public void clearViolationInfo() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("car_violation_info", null, null);
    }

    //按车辆排序查询车辆
    public List<BisCarInfo> queryCarsWithViolations(int limit) {
        // The LEFT JOIN keeps cars that have no cached violation row, so they still appear in the
        // list.
        List<BisCarInfo> carEntities = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        // Any exception is swallowed and the cars collected so far are returned, which can be
        // fewer than the limit.
        try {
            String sql ="select c.id ,c.photo,c.photo_id,c.car_type,c.car_type_name,c.car_belong_key,c.car_num, c.ower_remark,c.needs_val ,c.car_brand,c.car_model,car_style,car_style_id,c.car_order,c.is_top,c.car_code_img,c.car_code_img_http,c.car_code_img_b,c.car_code_img_b_http, c.garage_id,extra.v_money,extra.v_score,extra.violation_json,extra.v_count "
                    +"" +
                    " from carinfo c LEFT JOIN car_violation_info extra ON c.id = extra.carinfo_id " +
                    " order by c.is_top DESC , c.car_order DESC limit ? ";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(limit)});
            while (cursor.moveToNext()) {
                BisCarInfo carEntity = new BisCarInfo();
                carEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
                carEntity.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
                carEntity.setCarType(cursor.getString(cursor.getColumnIndex("car_type")));
                carEntity.setCarTypeName(cursor.getString(cursor.getColumnIndex("car_type_name")));
                carEntity.setCarBelongKey(cursor.getString(cursor.getColumnIndex("car_belong_key")));
                carEntity.setCarNum(cursor.getString(cursor.getColumnIndex("car_num")));
                String remark = cursor.getString(cursor.getColumnIndex("ower_remark"));
                carEntity.setCarRemark(remark != null ? remark.trim() : null);
                String val = cursor.getString(cursor.getColumnIndex("needs_val"));
                // needs_val 被解析但不设置到车辆上
                JsonMapUtils.toMap(val);
                carEntity.setPhotoId(cursor.getString(cursor.getColumnIndex("photo_id")));
                carEntity.setCarBrand(cursor.getString(cursor.getColumnIndex("car_brand")));
                carEntity.setCarSerial(cursor.getString(cursor.getColumnIndex("car_model")));
                carEntity.setCarStyle(cursor.getString(cursor.getColumnIndex("car_style")));
                carEntity.setCarStyleId(cursor.getString(cursor.getColumnIndex("car_style_id")));
                carEntity.setSortTime(cursor.getLong(cursor.getColumnIndex("car_order")));
                carEntity.setIsTop(cursor.getInt(cursor.getColumnIndex("is_top")));
                carEntity.setCarCodeImg(cursor.getString(cursor.getColumnIndex("car_code_img")));
                carEntity.setCarCodeImgHttp(cursor.getString(cursor.getColumnIndex("car_code_img_http")));
                carEntity.setCarCodeImgB(cursor.getString(cursor.getColumnIndex("car_code_img_b")));
                carEntity.setCarCodeImgBHttp(cursor.getString(cursor.getColumnIndex("car_code_img_b_http")));
                carEntity.setGarageId(cursor.getString(cursor.getColumnIndex("garage_id")));
                // Totals come straight from the cached summary columns written by
                // saveViolationInfo.
                int totalMoney = cursor.getInt(cursor.getColumnIndex("v_money"));
                int totalPoint = cursor.getInt(cursor.getColumnIndex("v_score"));
                int totalViolation = cursor.getInt(cursor.getColumnIndex("v_count"));

                carEntity.setTotalMoney(totalMoney);
                carEntity.setTotalPoint(totalPoint);
                carEntity.setTotalViolation(totalViolation);
                String violationJson = cursor.getString(cursor.getColumnIndex("violation_json"));
                // Payment is marked available when any parsed violation has pay status 101, with a
                // null status treated as 0. With no JSON or an empty list, the flag is not set at
                // all.
                if(!TextUtils.isEmpty(violationJson)) {
                    TypeToken<List<BisViolation>> token = new TypeToken<List<BisViolation>>() {};
                    // Uses the shared Gson from GsonProvider, while getCarViolationInfo builds its
                    // own Gson.
                    List<BisViolation> violationList = GsonProvider.getGson().fromJson(violationJson, token.getType());
                    if(violationList != null && violationList.size() > 0){
                        boolean can = false;
                        for(int i=0; i < violationList.size(); i++){
                            BisViolation vio = violationList.get(i);
                            if(vio != null && (vio.getPayStatus() == null ? 0: vio.getPayStatus()) == 101){
                                can = true;
                                break;
                            }
                        }
                        carEntity.setPaymentAvailable(can);
                    }
                }
                carEntities.add(carEntity);
            }
            cursor.close();
        } catch (Exception e) {
        }
        return carEntities;
    }

    /**
     * Loads one car with the same join and totals as the ranked list, and also fills the needs_val
     * map. Returns null when the id is absent or any exception is thrown.
     */
    public BisCarInfo getCarWithViolationInfo(long carid) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            String sql ="select c.id ,c.photo,c.photo_id,c.car_type,c.car_type_name,c.car_belong_key,c.car_num, c.ower_remark,c.needs_val ,c.car_brand,c.car_model,car_style,car_style_id,c.car_order,c.is_top,c.car_code_img,c.car_code_img_http,c.car_code_img_b,c.car_code_img_b_http, c.garage_id,extra.v_money,extra.v_score,extra.violation_json,extra.v_count "+
                    " from carinfo c LEFT JOIN car_violation_info extra ON c.id = extra.carinfo_id WHERE c.id = ?";
            Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(carid)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                BisCarInfo carEntity = new BisCarInfo();
                carEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
                carEntity.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
                carEntity.setCarType(cursor.getString(cursor.getColumnIndex("car_type")));
                carEntity.setCarTypeName(cursor.getString(cursor.getColumnIndex("car_type_name")));
                carEntity.setCarBelongKey(cursor.getString(cursor.getColumnIndex("car_belong_key")));
                carEntity.setCarNum(cursor.getString(cursor.getColumnIndex("car_num")));
                String remark = cursor.getString(cursor.getColumnIndex("ower_remark"));
                carEntity.setCarRemark(remark != null ? remark.trim() : null);
                String val = cursor.getString(cursor.getColumnIndex("needs_val"));
                Map<String, String> map = JsonMapUtils.toMap(val);
                if (map == null) {
                    map = new HashMap<>();
                }
                carEntity.setNeedsVal(map);
                carEntity.setPhotoId(cursor.getString(cursor.getColumnIndex("photo_id")));
                carEntity.setCarBrand(cursor.getString(cursor.getColumnIndex("car_brand")));
                carEntity.setCarSerial(cursor.getString(cursor.getColumnIndex("car_model")));
                carEntity.setCarStyle(cursor.getString(cursor.getColumnIndex("car_style")));
                carEntity.setCarStyleId(cursor.getString(cursor.getColumnIndex("car_style_id")));
                carEntity.setSortTime(cursor.getLong(cursor.getColumnIndex("car_order")));
                carEntity.setIsTop(cursor.getInt(cursor.getColumnIndex("is_top")));
                carEntity.setCarCodeImg(cursor.getString(cursor.getColumnIndex("car_code_img")));
                carEntity.setCarCodeImgHttp(cursor.getString(cursor.getColumnIndex("car_code_img_http")));
                carEntity.setCarCodeImgB(cursor.getString(cursor.getColumnIndex("car_code_img_b")));
                carEntity.setCarCodeImgBHttp(cursor.getString(cursor.getColumnIndex("car_code_img_b_http")));
                carEntity.setGarageId(cursor.getString(cursor.getColumnIndex("garage_id")));

                int totalMoney = cursor.getInt(cursor.getColumnIndex("v_money"));
                int totalPoint = cursor.getInt(cursor.getColumnIndex("v_score"));
                int totalViolation = cursor.getInt(cursor.getColumnIndex("v_count"));

                carEntity.setTotalMoney(totalMoney);
                carEntity.setTotalPoint(totalPoint);
                carEntity.setTotalViolation(totalViolation);
                String violationJson = cursor.getString(cursor.getColumnIndex("violation_json"));
                if(!TextUtils.isEmpty(violationJson)) {
                    TypeToken<List<BisViolation>> token = new TypeToken<List<BisViolation>>() {};
                    List<BisViolation> violationList = GsonProvider.getGson().fromJson(violationJson, token.getType());
                    if(violationList != null && violationList.size() > 0){
                        boolean can = false;
                        for(int i=0; i < violationList.size(); i++){
                            BisViolation vio = violationList.get(i);
                            // Same rule as the list query: one violation with pay status 101 makes
                            // the car payable.
                            if(vio != null && (vio.getPayStatus() == null ? 0: vio.getPayStatus()) == 101){
                                can = true;
                                break;
                            }
                        }
                        carEntity.setPaymentAvailable(can);
                    }
                }

                cursor.close();
                return carEntity;
            }
            cursor.close();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Caches one car's violations as JSON plus money, point and count totals. A null or empty list
     * is a no-op, so no row is written for a car without violations.
     */
    public void saveViolationInfo(long carId, List<BisViolation> violations, boolean canPay, boolean localCombine) {
        if (violations == null || violations.size() == 0) {
            return;
        }

        SQLiteDatabase db = helper.getWritableDatabase();
        Gson gson = new Gson();
        String violationJson = gson.toJson(violations);

        float totalMoney = 0;
        int totalPoint = 0;

        //进行计分和罚款的统计
        for (int i = 0; i < violations.size(); i++) {
            BisViolation violation = violations.get(i);
            // Each amount is parsed with default 0, and a parsed -1 is not added. Example: money
            // "200" and "50" give 250, and points "3" and "6" give 9.
            float money = StringUtils.parseFloatOrDefault(violation.getMoney(), 0);
            if (money != -1) {
                totalMoney += money;
            }
            int score = StringUtils.parseIntOrDefault(violation.getPoint(), 0);
            if (score != -1) {
                totalPoint += score;
            }
        }

        ContentValues values = new ContentValues();
        values.put("carinfo_id", carId);
        values.put("violation_json", violationJson);
        values.put("v_money", totalMoney);
        values.put("v_score", totalPoint);
        // The count is the list size, including entries whose money or points were not added.
        values.put("v_count", violations.size());
        // need_refresh_122 is always stored as 0 by this method.
        values.put("need_refresh_122", 0);
        values.put("can_pay", canPay ? 1 : 0);
        values.put("local_combine", localCombine ? 1 : 0);
        // A new row is inserted; existing rows for the same car are not removed here.
        db.insert("car_violation_info", null, values);
    }

    /**
     * Removes every cached violation row of one car.
     */
    public void deleteViolationInfo(long carId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("car_violation_info", "carinfo_id = ?", new String[]{String.valueOf(carId)});
    }

    /**
     * Reports the local_combine flag of the car's first cached row, and false when there is none.
     */
    public boolean isLocalCombine(long carId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("car_violation_info", new String[]{"local_combine"},
                "carinfo_id = ?", new String[]{String.valueOf(carId)}, null, null, null);
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getInt(0) == 1;
            } else {
                return false;
            }
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * Replaces the whole stored city list with the given one inside a transaction. A null or empty
     * list returns first, leaving the stored list as it was.
     */
    public void saveLimitCities(List<LimitCityModel> limitCities) {
        if (limitCities == null || limitCities.size() == 0) {
            return;
        }

        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // All existing rows are removed before any insert, so cities missing from the new list
            // disappear.
            db.delete("limit_city", null, null);

            for (int i = 0; i < limitCities.size(); i++) {
                LimitCityModel model = limitCities.get(i);
                // Null entries are skipped without stopping the batch.
                if (model == null) {
                    continue;
                }

                ContentValues values = new ContentValues();
                values.put("city_name", model.getCity_name());
                values.put("city_api_key", model.getApikey());
                values.put("city_gd_id", model.getCity_id());
                values.put("isTextOn", model.getIs_text_only());
                values.put("city_rule", model.getRule());
                values.put("city_target", model.getTarget());
                values.put("city_area", model.getArea());
                values.put("city_time", model.getTime());
                values.put("city_last_rule", model.getLast_rule());
                values.put("tip", model.getTip());

                // After the delete, the update only finds a row inserted earlier in this loop with
                // the same api key, so duplicates in the input collapse into the last one.
                int rows = db.update("limit_city", values, "city_api_key = ?", new String[]{model.getApikey()});
                if (rows <= 0) {
                    db.insert("limit_city", null, values);
                }
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the city_gd_id values of cities whose isTextOn is 0 as one comma-separated string,
     * e.g. rows "a" and "b" give "a,b", or null when there are none.
     */
    public String getTextOffCityIds() {
        SQLiteDatabase db = helper.getWritableDatabase();
        StringBuilder builder = new StringBuilder();
        try (Cursor cursor = db.rawQuery("SELECT city_gd_id FROM limit_city where isTextOn = ?", new String[]{"0"})) {
            while (cursor.moveToNext()) {
                builder.append(cursor.getString(0));
                builder.append(",");
            }
        }
        if (builder.length() > 0) {
            // Drops the trailing comma appended after the last id.
            return builder.substring(0, builder.length() - 1);
        } else {
            return null;
        }
    }


    /**
     * Upserts each city's rules keyed by city id in one transaction; cities absent from the map
     * keep their stored rules. The limit map is stored as Gson JSON, the server uptime as
     * last_validate_time and the current milliseconds as update_time.
     */
    public void saveCityRules(Map<String, CityRules> cityRulesMap) {
        Gson gson = new Gson();
        if (cityRulesMap == null || cityRulesMap.size() == 0) {
            return;
        }

        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();

        try {
            for (String cityId : cityRulesMap.keySet()) {
                CityRules cityRules = cityRulesMap.get(cityId);
                // A null rule entry is skipped and leaves that city's stored row unchanged.
                if (cityRules == null) {
                    continue;
                }

                ContentValues values = new ContentValues();
                values.put("city_id", cityId);
                values.put("last_validate_time", cityRules.getUptime());
                values.put("rule_json", gson.toJson(cityRules.getLimit()));
                values.put("update_time", System.currentTimeMillis());

                // Update first, and insert only when no row had that city id, so each city keeps a
                // single row.
                int rows = db.update("limit_city_rules", values, "city_id = ?", new String[]{cityId});
                if (rows <= 0) {
                    db.insert("limit_city_rules", null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rebuilds a city's rules from its stored JSON and validation time, or returns null for a null
     * id or a missing row. The cursor is closed by try-with-resources.
     */
    public CityRules getCityRules(String cityId) {
        if (cityId == null) {
            return null;
        }

        Gson gson = new Gson();
        SQLiteDatabase db = helper.getWritableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT rule_json,last_validate_time FROM limit_city_rules where city_id = ?", new String[]{cityId})) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                CityRules cityRules = new CityRules();
                // Gson turns the JSON object's string keys back into Long keys for the rule map.
                Map<Long, String> limit = gson.fromJson(cursor.getString(0), new TypeToken<Map<Long, String>>() {
                }.getType());
                cityRules.setRuleModelMap(limit);
                cityRules.setUptime(cursor.getLong(1));
                return cityRules;
            }
        }
        return null;
    }

    /**
     * Returns every stored rule city id as a comma-separated string, or null when there are none
     * or a query step throws.
     */
    public String getAllCityRuleIds() {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT city_id FROM limit_city_rules", null);
            StringBuilder stringBuilder = new StringBuilder();
            while (cursor.moveToNext()) {
                stringBuilder.append(cursor.getString(0));
                stringBuilder.append(",");
            }
            cursor.close();
            if (stringBuilder.length() > 0) {
                return stringBuilder.substring(0, stringBuilder.length() - 1);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * Loads one limit city by api key; an empty key, a missing row or any exception gives null.
     */
    public LimitCityModel getLimitCityByApiKey(String apiKey) {
        if(TextUtils.isEmpty(apiKey)){
            return null;
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT city_name,city_api_key, city_gd_id,isTextOn,city_rule,city_target,city_area,city_time,city_last_rule,tip FROM limit_city where city_api_key = ?", new String[]{apiKey});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                LimitCityModel limitCityModel = new LimitCityModel();
                limitCityModel.setCity_name(cursor.getString(0));
                limitCityModel.setApikey(cursor.getString(1));
                limitCityModel.setCity_id(cursor.getString(2));
                // Columns are read by position, so this order must follow the SELECT list exactly.
                limitCityModel.setIs_text_only(cursor.getInt(3));
                limitCityModel.setRule(cursor.getString(4));
                limitCityModel.setTarget(cursor.getString(5));
                limitCityModel.setArea(cursor.getString(6));
                limitCityModel.setTime(cursor.getString(7));
                limitCityModel.setLast_rule(cursor.getInt(8));
                limitCityModel.setTip(cursor.getString(9));
                return limitCityModel;
            } else {
                return null;
            }
        } catch (Exception e) {

        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return null;
    }

    /**
     * Returns all stored limit cities; if reading throws, the cities collected so far are
     * returned.
     */
    public List<LimitCityModel> getAllLimitCities() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        List<LimitCityModel> limitCityModelList = new ArrayList<>();
        try {
            cursor = db.rawQuery("SELECT city_name,city_api_key, city_gd_id,isTextOn,city_rule,city_target,city_area,city_time,city_last_rule,tip FROM limit_city ", null);
            while (cursor.moveToNext()) {
                LimitCityModel limitCityModel = new LimitCityModel();
                limitCityModel.setCity_name(cursor.getString(0));
                limitCityModel.setApikey(cursor.getString(1));
                limitCityModel.setCity_id(cursor.getString(2));
                limitCityModel.setIs_text_only(cursor.getInt(3));
                limitCityModel.setRule(cursor.getString(4));
                limitCityModel.setTarget(cursor.getString(5));
                limitCityModel.setArea(cursor.getString(6));
                limitCityModel.setTime(cursor.getString(7));
                limitCityModel.setLast_rule(cursor.getInt(8));
                limitCityModel.setTip(cursor.getString(9));
                limitCityModelList.add(limitCityModel);
            }
        } catch (Exception e) {

        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return limitCityModelList;
    }

    /**
     * Returns up to count cars by descending id, so the rows inserted last come first regardless
     * of is_top or car_order. Only identity, brand and garage fields are filled.
     */
    public List<BisCarInfo> getRecentCars(int count) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<BisCarInfo> carEntities = new ArrayList<>();
        // A zero or negative count returns an empty list before a transaction is opened.
        if(count <= 0) return carEntities;
        db.beginTransaction();

        try {
            Cursor cursor = db.query("carinfo", null, null, null, null, null, "id desc", String.valueOf(count));
            while (cursor.moveToNext()) {

                BisCarInfo carEntity = new BisCarInfo();
                carEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
                carEntity.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
                carEntity.setCarType(cursor.getString(cursor.getColumnIndex("car_type")));
                carEntity.setCarTypeName(cursor.getString(cursor.getColumnIndex("car_type_name")));
                carEntity.setCarBelongKey(cursor.getString(cursor.getColumnIndex("car_belong_key")));
                carEntity.setCarNum(cursor.getString(cursor.getColumnIndex("car_num")));
                carEntity.setPhotoId(cursor.getString(cursor.getColumnIndex("photo_id")));
                carEntity.setCarBrand(cursor.getString(cursor.getColumnIndex("car_brand")));
                carEntity.setCarSerial(cursor.getString(cursor.getColumnIndex("car_model")));
                carEntity.setCarStyle(cursor.getString(cursor.getColumnIndex("car_style")));
                carEntity.setCarStyleId(cursor.getString(cursor.getColumnIndex("car_style_id")));
                carEntity.setGarageId(cursor.getString(cursor.getColumnIndex("garage_id")));
                carEntities.add(carEntity);
            }
            cursor.close();
            // An SQLiteException skips this line and is swallowed, so the transaction ends
            // unmarked and the cars read so far are returned.
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
        } finally {
            db.endTransaction();
        }
        return carEntities;
    }

    /**
     * Finds a limit city by exact name and fills only name, api key, last rule and city id. If
     * several rows share the name, the loop keeps the last one; with none, the result is null.
     */
    public LimitCityModel getLimitCityByName(String name) {
         SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT city_name,city_api_key,city_last_rule,city_gd_id FROM limit_city where city_name = ?", new String[]{name});
        LimitCityModel limitCityModel = null;
        while (cursor.moveToNext()) {
            limitCityModel = new LimitCityModel();
            limitCityModel.setCity_name(cursor.getString(0));
            limitCityModel.setApikey(cursor.getString(1));
            limitCityModel.setLast_rule(cursor.getInt(2));
            limitCityModel.setCity_id(cursor.getString(3));
        }
        cursor.close();
        return limitCityModel;
    }

    /**
     * Loads stored script text and version by key, returning null when the key is missing or the
     * query throws.
     */
    public LuaScriptInfo getLuaInfo(String key) {
        Cursor cursor = null;
        LuaScriptInfo luaScriptInfo = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            cursor = db.query("lua_info", null, "key = ?", new String[]{key}, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                luaScriptInfo = new LuaScriptInfo(cursor.getString(cursor.getColumnIndex("key")),
                        cursor.getString(cursor.getColumnIndex("content")),
                        cursor.getString(cursor.getColumnIndex("version")));
            }

        } catch (Exception e) {

        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return luaScriptInfo;
    }

    /**
     * db.replace uses SQLite INSERT OR REPLACE, so a row that conflicts on a unique or primary key
     * is removed before the new row is inserted.
     */
    public void saveLuaInfo(LuaScriptInfo luaScriptInfo) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("key", luaScriptInfo.getKey());
        values.put("content", luaScriptInfo.getContent());
        values.put("version", luaScriptInfo.getVersion());
        db.replace("lua_info", null, values);
    }

    /**
     * The combine script is stored under the fixed key "_combine_", shared with saveCombineLua.
     */
    public LuaScriptInfo getCombineLuaInfo() {
        return getLuaInfo("_combine_");
    }

    /**
     * Writes the combine script under the same fixed key that getCombineLuaInfo reads.
     */
    public void saveCombineLua(String content, String version) {
        saveLuaInfo(new LuaScriptInfo("_combine_", content, version));
    }

    /**
     * Queues a car sync operation for the current user and returns the new row id.
     */
    public long insertSyncOperation(OperationType operation, String paramsJson, Long carId) {
        SQLiteDatabase db = helper.getWritableDatabase();

        // For the garage download, the current user's earlier entries of that type are
        // deleted first, so at most one stays queued.
        if(operation == OperationType.DownloadGarageCars.INSTANCE) {
            //当前用户的此类操作只保留一条
            db.delete("car_sync_operation", "uid = ? and operation = ?", new String[]{AccountManager.getUid(CustomApplication.getAppContext()), String.valueOf(operation.getValue())});
        }

        // The operation is stored as its integer value, which getSyncOperations maps back with
        // OperationType.findOperation.
        ContentValues values = new ContentValues();
        values.put("operation", operation.getValue());
        values.put("params", paramsJson);
        // A null or negative car id, such as -1, leaves car_id out of the row.
        if(carId != null && carId >=0) {
            values.put("car_id", carId);
        }
        // The uid is looked up on each call, so operations are tied to whichever user is current
        // at insert time.
        values.put("uid", AccountManager.getUid(CustomApplication.getAppContext()));

        return db.insert("car_sync_operation", null, values);
    }

    /**
     * Removes one queued operation by row id, whatever its uid.
     */
    public void deleteSyncOperation(long id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("car_sync_operation", "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Returns the current user's queued operations; there is no ORDER BY, so order is as SQLite
     * yields the rows. The cursor is closed by try-with-resources.
     */
    public List<CarSyncOperation> getSyncOperations() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<CarSyncOperation> operationList = new ArrayList<>();
        try (Cursor cursor = db.query("car_sync_operation", null, "uid = ?", new String[]{AccountManager.getUid(CustomApplication.getAppContext())}, null, null, null, null)) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                int operationType = cursor.getInt(cursor.getColumnIndex("operation"));
                OperationType operation = OperationType.findOperation(operationType);
                String paramsJson = cursor.getString(cursor.getColumnIndex("params"));
                // car_id is read with getLong even for rows inserted without a car id.
                long carId = cursor.getLong(cursor.getColumnIndex("car_id"));

                CarSyncOperation syncOperation = new CarSyncOperation(id, operation, paramsJson, carId);
                operationList.add(syncOperation);
            }
        }

        return operationList;
    }

    /**
     * Counts queued operations for the current user only.
     */
    public long countSyncOperations(){
        SQLiteDatabase db = helper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, "car_sync_operation", "uid = ?", new String[]{AccountManager.getUid(CustomApplication.getAppContext())});
    }

}
