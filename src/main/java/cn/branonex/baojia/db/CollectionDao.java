/*
 * Stores the user's saved car-and-city entries in a SQLite database, along with the dealer quote
 * records tied to them; every call reaches the database through the shared DatabaseHelper
 * singleton. The collection, dealer, changed_dealer and asked_dealer tables are matched on the
 * pair of carId and cityId. The del_collection table keeps only that pair for each entry the user
 * removed. Writes to dealer, changed_dealer, asked_dealer and del_collection use replace, so a new
 * row that clashes on a unique or primary key takes the old row's place. Every method that returns
 * a list returns null, not an empty list, when nothing matches or the read fails, so callers must
 * null-check.
 */
package cn.branonex.baojia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.branonex.baojia.model.DealerPriceInfo;
import cn.branonex.baojia.model.CollectionItem;
import cn.branonex.baojia.model.DealerQuoteInfo;

import java.util.ArrayList;
import java.util.List;

public class CollectionDao {

    /**
     * Static, so it is shared across all instances. Only getDealers locks on it; clearDealers and
     * getChangedDealers lock on the DAO instance instead.
     */
    protected static final Object LOCK = new Object();

    /**
     * Used on each call only to look up the DatabaseHelper singleton; no database handle is kept
     * in this class.
     */
    private Context context;

    public CollectionDao(Context context) {
        this.context = context;
    }

    /**
     * 收藏
     *
     * @param item 收藏项
     */
    public void addCollection(CollectionItem item) {

        // Entries with no city are dropped here, so every stored collection row carries a cityId.
        if (item == null || TextUtils.isEmpty(item.getCityID())){
            return;
        }

        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        Cursor cursor = null;
        if (!TextUtils.isEmpty(item.getCityID())){
            cursor = db.query("collection", null, "carId=? and cityId=?", new String[]{item.getCarID(), item.getCityID()}, null, null, null);
        }else{
            cursor = db.query("collection", null, "carId=?", new String[]{item.getCarID()}, null, null, null);
        }
        try {

            // A non-zero count means this car is already saved for this city, and that decides
            // between update and insert below.
            int count = cursor.getCount();
            ContentValues values = new ContentValues();
            values.put("serialId", item.getSerialID());
            values.put("serialName", item.getSerialName());
            values.put("carId", item.getCarID());
            values.put("carName", item.getCarName());
            // 图片
            values.put("carImage", item.getCarImage());
            values.put("cityId", item.getCityID());
            values.put("cityName", item.getCityName());
            values.put("carYearType", item.getCarYearType());
            // Saving always resets the match status to 1, even when the entry already exists.
            values.put("matchStat", 1);
            // A zero match time is left out, so updating an existing entry keeps its stored time
            // instead of overwriting it with zero.
            if (item.getMatchTime() != 0){
                values.put("matchTime", item.getMatchTime());
            }
            if (count > 0){
                // Updates every row with this car and city pair; the insert path adds exactly one
                // row.
                db.update("collection", values, "carId=? and cityId=?", new String[]{item.getCarID(), item.getCityID()});
            }else {
                db.insert("collection", null, values);
            }

        } catch (Exception e) {
            // The error is only logged, so the caller cannot tell that the save failed.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * 更新比价状态
     *
     * @param item 收藏项
     * @param status 状态
     */
    public void updateMatchStatus(CollectionItem item, int status){
        if (item == null){
            return;
        }

        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("matchStat", status);


        // Both carId and cityId must match; if no row has that pair, nothing changes.
        db.update("collection", values, "carId = ? and cityId = ?", new String[]{item.getCarID(), item.getCityID()});
    }


    /**
     * 更新比价时间
     *
     * @param item 收藏项
     */
    public void updateMatchTime(CollectionItem item){
        if (item == null){
            return;
        }

        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        // Stamps the current time in epoch milliseconds, which getCollections reads back with
        // getLong.
        values.put("matchTime", System.currentTimeMillis());
        db.update("collection", values, "carId = ? and cityId = ?", new String[]{item.getCarID(), item.getCityID()});
    }

    /**
     * 移除收藏
     *
     * @param item 收藏项
     */
    public void removeCollection(CollectionItem item) {
        // Unlike the update methods, this has no null guard, so item must be non-null. Only the
        // collection row is deleted; the dealer, changed_dealer and asked_dealer rows are cleared
        // by their own remove methods.
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

        db.delete("collection", "carId = ? and cityId = ? ", new String[]{item.getCarID(), item.getCityID()});
    }

    /**
     * 清空收藏车型
     */
    public void clearCollections() {

        try {

            SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
            // A null where clause deletes every row; any failure is logged and swallowed.
            db.delete("collection", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取收藏
     *
     * @return 返回所有的已收藏项
     */
    public List<CollectionItem> getCollections() {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = null;
        try {
            // The loop below reads columns by position, so this column list must keep its order.
            // Rows come sorted by series name, then city name, then car name.
            cursor = db.rawQuery("select serialId, serialName, carId, carName, carImage, cityId, cityName, carYearType, matchStat, matchTime from collection order by serialName, cityName, carName", null);
            // An empty table skips this block and reaches the null return.
            if (cursor != null && cursor.getCount() > 0) {
                List<CollectionItem> items = new ArrayList<>();
                while (cursor.moveToNext()) {
                    CollectionItem item = new CollectionItem();
                    item.setSerialID(cursor.getString(0));
                    item.setSerialName(cursor.getString(1));
                    item.setCarID(cursor.getString(2));
                    item.setCarName(cursor.getString(3));
                    item.setCarImage(cursor.getString(4));
                    item.setCityID(cursor.getString(5));
                    item.setCityName(cursor.getString(6));
                    item.setCarYearType(cursor.getString(7));
                    item.setMatchStatus(cursor.getInt(8));
                    item.setMatchTime(cursor.getLong(9));
                    items.add(item);
                }

                return items;
            }

        } catch (Throwable e) {
            // Catches Throwable, so any failure, including an Error, ends in a null return.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    /**
     * 添加已删除的项
     *
     * @param item 删除的项
     */
    public void addDeletedCollection(CollectionItem item) {

        if (item == null) {
            return;
        }

        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("carId", item.getCarID());
        values.put("cityId", item.getCityID());

        // Only the car and city pair is stored. If the table has a unique key on that pair,
        // recording the same deletion twice still leaves a single row.
        db.replace("del_collection", null, values);

    }

    /**
     * 清空删除项
     */
    public void clearDeletedCollections() {

        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        db.delete("del_collection", null, null);
    }

    /**
     * 获取所有的删除
     */
    public List<CollectionItem> getDeletedCollections() {

        try {

            SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
            // The items returned carry only carId and cityId; every other field keeps its default.
            Cursor cursor = db.rawQuery("select carId, cityId from del_collection", null);
            if (cursor != null && cursor.getCount() > 0) {
                List<CollectionItem> items = new ArrayList<>();
                while (cursor.moveToNext()) {
                    CollectionItem item = new CollectionItem();
                    item.setCarID(cursor.getString(0));
                    item.setCityID(cursor.getString(1));
                    items.add(item);
                }
                // The cursor is closed on both the found path and the empty path. The catch below
                // only logs and then returns null.
                cursor.close();
                return items;
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 存储车型的经销商信息
     *
     * @param dealer 经销商
     */
    public void saveDealer(DealerQuoteInfo dealer) {

        if (dealer == null) {
            return;
        }

        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dealerId", dealer.getDealerID());
        values.put("carId", dealer.getCarID());
        values.put("cityId", dealer.getCityID());
        // The float price is stored as text, so 12.5f is saved as "12.5"; getDealers parses it
        // back with Float.parseFloat.
        values.put("currentPrice", String.valueOf(dealer.getCarVendorPrice()));

        // An empty last match price is left out rather than stored as an empty string. If replace
        // removes a clashing row, that row's earlier price is not carried over.
        if (!TextUtils.isEmpty(dealer.getLastMatchPrice())){
            values.put("lastMatchPrice", dealer.getLastMatchPrice());
        }


        db.replace("dealer", null, values);


    }

    /**
     * 移除车型的经销商信息
     *
     * @param item
     */
    public void removeDealer(CollectionItem item) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        // Has no null guard; it deletes every dealer row for the item's car and city pair.
        db.delete("dealer", "carId = ? and cityId = ?", new String[]{item.getCarID(), item.getCityID()});
    }

    /**
     * 清空存储的经销商信息
     */
    public synchronized void clearDealers() {

        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        db.delete("dealer", null, null);

    }

    /**
     * 获取车型的经销商信息
     * @param item
     */
    public List<DealerQuoteInfo> getDealers(CollectionItem item) {

        // Because the lock is static, reads made through different DAO instances run one at a
        // time.
        synchronized (LOCK) {
            SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
            Cursor cursor = db.rawQuery("select dealerId, carId, cityId, currentPrice, lastMatchPrice from dealer where carId = ? and cityId = ?", new String[]{item.getCarID(), item.getCityID()});
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        List<DealerQuoteInfo> list = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            DealerQuoteInfo dealer = new DealerQuoteInfo();
                            // The ids and the price are stored as text and parsed here. A null or
                            // non-numeric value throws, the catch below logs it, and the method
                            // then returns null.
                            dealer.setDealerID(Long.valueOf(cursor.getString(0)));
                            dealer.setCarID(Long.valueOf(cursor.getString(1)));
                            dealer.setCityID(Integer.valueOf(cursor.getString(2)));
                            dealer.setCarVendorPrice(Float.parseFloat(cursor.getString(3)));
                            dealer.setLastMatchPrice(cursor.getString(4));
                            list.add(dealer);
                        }

                        // The finally block still runs after this return, so the cursor is closed.
                        return list;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            }
        }

        return null;

    }

    /**
     * 添加到发生变化的经销商
     *
     * @param dealer 经销商
     */
    public void saveChangedDealer(DealerQuoteInfo dealer) {
        if (dealer == null) {
            return;
        }

        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        // Same key fields as saveDealer, but no current price is written to this table.
        values.put("dealerId", dealer.getDealerID());
        values.put("carId", dealer.getCarID());
        values.put("cityId", dealer.getCityID());

        if (!TextUtils.isEmpty(dealer.getLastMatchPrice())){
            values.put("lastMatchPrice", dealer.getLastMatchPrice());
        }
        db.replace("changed_dealer", null, values);

    }

    /**
     * 删除车型的发生变化的经销商
     *
     * @param item 车型信息
     */
    public void removeChangedDealer(CollectionItem item) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        db.delete("changed_dealer", "carId = ? and cityId = ?", new String[]{item.getCarID(), item.getCityID()});
    }

    public void removeChangedDealerByDealerId(DealerPriceInfo dealer){
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        // Matches on dealerId alone, so it removes that dealer's changed rows for every car and
        // city.
        db.delete("changed_dealer", "dealerId = ?", new String[]{dealer.getDealerId()});
    }

    /**
     * 清空所有发生变化的经销商
     */
    public void clearChangedDealers() {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        db.delete("changed_dealer", null, null);
    }


    /**
     * 获取发生变化的经销商
     *
     * @param carId
     * @param cityId
     */
    public synchronized List<DealerPriceInfo> getChangedDealers(String carId, String cityId) {

        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        // strftime('%s', ...) turns lastMatchTime into epoch seconds, not the milliseconds used in
        // collection.matchTime. A NULL time comes back as NULL, which Android's getLong reads as
        // 0.
        Cursor cursor = db.rawQuery("select dealerId, carId, cityId, lastMatchPrice, strftime('%s', lastMatchTime) from changed_dealer where carId = ? and cityId = ?", new String[]{carId, cityId});
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    List<DealerPriceInfo> list = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        DealerPriceInfo dealer = new DealerPriceInfo();
                        dealer.setDealerId(cursor.getString(0));
                        dealer.setCarId(cursor.getString(1));
                        dealer.setCityId(cursor.getString(2));
                        dealer.setLastMatchPrice(cursor.getString(3));
                        dealer.setLastMatchTime(cursor.getLong(4));
                        // Rows from changed_dealer are tagged with type 2; getAskedDealers tags
                        // rows from asked_dealer with type 1.
                        dealer.setType(2);
                        list.add(dealer);
                    }

                    return list;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        return null;

    }


    /**
     * 添加已询问价格的经销商
     *
     * @param dealer
     */
    public void saveAskedDealer(DealerQuoteInfo dealer) {
        if (dealer == null) {
            return;
        }

        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dealerId", dealer.getDealerID());
        values.put("carId", dealer.getCarID());
        values.put("cityId", dealer.getCityID());
        // Records the dealer's current vendor price as text, as the price that was asked.
        values.put("lastAskPrice", String.valueOf(dealer.getCarVendorPrice()));
        db.replace("asked_dealer", null, values);



    }

    /**
     * 删除已询问的经销商
     *
     * @param carId
     * @param cityId
     */
    public void removeAskedDealer(String carId, String cityId) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        // Same deletion as removeAskedDealerByCar, but it takes the raw ids instead of a
        // CollectionItem.
        db.delete("asked_dealer", "carId = ? and cityId = ?", new String[]{carId, cityId});
    }

    /**
     * 删除已询问的经销商
     *
     * @param item
     */
    public void removeAskedDealerByCar(CollectionItem item) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        db.delete("asked_dealer", "carId = ? and cityId = ?", new String[]{item.getCarID(), item.getCityID()});
    }


    public void removeAskedDealerByDealerId(DealerPriceInfo dealer){
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        // Matches on dealerId alone, so it removes that dealer's asked rows for every car and
        // city.
        db.delete("asked_dealer", "dealerId = ?", new String[]{dealer.getDealerId()});
    }


    /**
     * 清除所有已询问的经销商
     */
    public void clearAskedDealers() {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        db.delete("asked_dealer", null, null);
    }


    /**
     * 获取已询问的经销商
     *
     * @param carId
     * @param cityId
     */
    public List<DealerPriceInfo> getAskedDealers(String carId, String cityId) {

        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        // The ask price and the ask time are stored through the match-price and match-time
        // setters. strftime turns the time into epoch seconds.
        Cursor cursor = db.rawQuery("select dealerId, carId, cityId, lastAskPrice, strftime('%s', lastAskTime) from asked_dealer where carid = ? and cityId = ?", new String[]{carId, cityId});
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    List<DealerPriceInfo> list = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        DealerPriceInfo dealer = new DealerPriceInfo();
                        dealer.setDealerId(cursor.getString(0));
                        dealer.setCarId(cursor.getString(1));
                        dealer.setCityId(cursor.getString(2));
                        dealer.setLastMatchPrice(cursor.getString(3));
                        dealer.setLastMatchTime(cursor.getLong(4));
                        dealer.setType(1);
                        list.add(dealer);
                    }

                    return list;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        return null;
    }


}
