/*
 * Creates and versions the SQLite file that holds two seeded lists of entry points, tools_box and
 * services_box. One helper is shared through the volatile instance field: Companion.getInstance
 * builds it once from the application context. The platform then calls onCreate for a new file or
 * onUpgrade for an older version number. onCreate builds both tables, each in its own transaction,
 * and fills them with fixed default rows. onUpgrade brings version 1 and 2 files to the version-3
 * shape of services_box; no query of the stored rows is made here.
 */
package com.dratetia.support.toolsbox;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dratetia.support.clutils.util.AdLog;

public final class ToolsBoxDatabase extends SQLiteOpenHelper {

    /**
     * The single shared helper, read and written only through the static getInstance/setInstance
     * pair. It is volatile so a thread that reads it outside the lock in Companion.getInstance
     * sees a fully constructed helper once the reference is non-null.
     */
    private static volatile ToolsBoxDatabase instance;

    /**
     * Entry point for callers: Companion.getInstance(context) returns the shared helper, creating
     * it on first use.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

    /**
     * Companion.createInstance builds the helper through this constructor; the marker argument is
     * ignored and construction is handed to the private constructor.
     */
    public ToolsBoxDatabase(Context context, DefaultConstructorMarker constructorMarker) {
        this(context);
    }

    private ToolsBoxDatabase(Context context) {
        // Passing null as the cursor factory gives the default cursors. The number 3 is compared
        // with the version stored in the file when it is opened: a new file gets onCreate, a lower
        // stored number gets onUpgrade with that number, and a file already at 3 gets neither.
        super(context, "cltoolbox.db", (SQLiteDatabase.CursorFactory)null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Rejects a null database with an exception before any SQL runs.
        Intrinsics.checkParameterIsNotNull(db, "db");
        // A new file is built directly in the version-3 schema, so none of the onUpgrade steps run
        // for it.
        this.createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.checkParameterIsNotNull(db, "db");
        // The steps are cumulative and must stay in this order. A file at version 1 runs both
        // blocks: the first creates services_box without nameColor and seeds it, and the second
        // adds nameColor. A file at version 2 runs only the second block. tools_box is neither
        // created nor changed by any upgrade step.
        if (oldVersion <= 1) {
            try {
                db.beginTransaction();
                // Same columns as the services_box created in createTables except nameColor, which
                // the next block adds.
                db.execSQL("CREATE TABLE \"services_box\" (\n'dbId' INTEGER PRIMARY KEY AUTOINCREMENT,\n'id' VARCHAR,\n'name' VARCHAR NOT NULL,\n'containerId' VARCHAR NOT NULL,\n'basicServiceId' VARCHAR NOT NULL,\n'icon' VARCHAR NOT NULL,\n'url' VARCHAR,\n'version' INTEGER,\n'isNew' INTEGER,\n'badgeText' VARCHAR,\n'sortState' INTEGER,\n'sortPriority' INTEGER NOT NULL,\n'javaScript' VARCHAR,\n'isUnavailable' INTEGER,\n'unavailableMessage' VARCHAR,\n'type' VARCHAR,\n'remote_sortPriority' INTEGER,\n'classifier' VARCHAR NOT NULL,\n'created' DATETIME DEFAULT CURRENT_TIMESTAMP,\n'updated' DATETIME DEFAULT CURRENT_TIMESTAMP);");
                // Seeds the same fifteen default rows a new file gets, inside this transaction.
                this.insertServicesDefaults(db);
                // Reached only if both the CREATE and the seeding finish. If either throws, the
                // exception is discarded, endTransaction rolls back the table and its rows, and
                // the upgrade still goes on to the next block.
                db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                // Ends the transaction on every path: it commits after setTransactionSuccessful
                // and otherwise rolls back.
                db.endTransaction();
            }
        }

        if (oldVersion <= 2) {
            // Failures while adding the column are ignored.
            try {
                // This throws if services_box does not exist, for example when the block above
                // rolled back, or if the column is already there; either way the error is dropped.
                // An upgraded file gets nameColor as its last column, while createTables puts it
                // after name. Upgraded and new files therefore have the same set of columns but a
                // different column order.
                db.execSQL("ALTER TABLE services_box ADD COLUMN nameColor VARCHAR");
            } catch (Throwable e) {
            }
        }

    }

    /**
     * Runs two independent transactions, so a failure while building tools_box does not stop
     * services_box from being created and seeded. Only the first failure is logged; a failure in
     * the second block is discarded silently.
     */
    private final void createTables(SQLiteDatabase database) {
        try {
            database.beginTransaction();
            // Only key and name are NOT NULL. Every other column may be left out on insert, and
            // created/updated fall back to the current timestamp.
            database.execSQL("CREATE TABLE \"tools_box\" (\n  'id' INTEGER PRIMARY KEY AUTOINCREMENT,\n  'key' VARCHAR NOT NULL,\n  'name' VARCHAR NOT NULL,\n  'icon' VARCHAR,\n  'title' VARCHAR,\n  'title_color' VARCHAR,\n  'desc' VARCHAR,\n  'cmd' VARCHAR,\n  'badge' INTEGER,\n  'badge_text' VARCHAR,\n  'seq' INTEGER,\n  'is_new' INTEGER,\n  'version' INTEGER,\n  'priority_text' VARCHAR,\n  'jtexts' VARCHAR,\n  'gift_code' VARCHAR,\n  'rule_code' VARCHAR,\n  'rule_type' VARCHAR,\n  'rule_icon' VARCHAR,\n  'classifier' VARCHAR,\n  'created' DATETIME DEFAULT CURRENT_TIMESTAMP,\n  'updated' DATETIME DEFAULT CURRENT_TIMESTAMP);");
            // Runs inside the same transaction as the CREATE, so the table and its default rows
            // are committed together or rolled back together.
            this.insertToolsBoxDefaults(database);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Logs the exception with a module initialisation-failure message. The finally block
            // still ends the transaction, which rolls back because it was never marked successful.
            AdLog.log((Throwable)e, "CLToolsBox模块数据库初始化失败！");
        } finally {
            database.endTransaction();
        }

        try {
            database.beginTransaction();
            // Unlike the upgrade path, nameColor appears here directly after name.
            database.execSQL("CREATE TABLE \"services_box\" (\n'dbId' INTEGER PRIMARY KEY AUTOINCREMENT,\n'id' VARCHAR,\n'name' VARCHAR NOT NULL,\n'nameColor' VARCHAR,\n'containerId' VARCHAR NOT NULL,\n'basicServiceId' VARCHAR NOT NULL,\n'icon' VARCHAR NOT NULL,\n'url' VARCHAR,\n'version' INTEGER,\n'isNew' INTEGER,\n'badgeText' VARCHAR,\n'sortState' INTEGER,\n'sortPriority' INTEGER NOT NULL,\n'javaScript' VARCHAR,\n'isUnavailable' INTEGER,\n'unavailableMessage' VARCHAR,\n'type' VARCHAR,\n'remote_sortPriority' INTEGER,\n'classifier' VARCHAR NOT NULL,\n'created' DATETIME DEFAULT CURRENT_TIMESTAMP,\n'updated' DATETIME DEFAULT CURRENT_TIMESTAMP);");
            // Seeds services_box inside the same transaction as its CREATE.
            this.insertServicesDefaults(database);
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            // Commits only if setTransactionSuccessful was reached above; otherwise the
            // services_box table and rows are rolled back.
            database.endTransaction();
        }

    }

    /**
     * Builds twelve rows that share is_new 0, badge -1, version 0, seq 0 and classifier
     * main_tools_box. They differ only in key, name, icon asset path and cmd. Because seq is 0 for
     * all of them, only the AUTOINCREMENT id, 1 through 12 on a new file, records their insertion
     * order.
     */
    private final void insertToolsBoxDefaults(SQLiteDatabase database) {
        ContentValues v1 = new ContentValues();
        v1.put("key", "qichebaojiadaquan");
        v1.put("name", "汽车报价大全");
        v1.put("icon", "asset:///tools/service/qichebaojiadaquan.png");
        v1.put("is_new", 0);
        v1.put("badge", -1);
        // cmd values carry a "url:" prefix in front of the link. services_box stores its links in
        // the url column without that prefix.
        v1.put("cmd", "url:autopaiwz://main/baojia");
        v1.put("version", 0);
        v1.put("seq", 0);
        v1.put("classifier", "main_tools_box");
        ContentValues v2 = new ContentValues();
        v2.put("key", "shoujichongzhi");
        v2.put("name", "手机充值");
        v2.put("icon", "asset:///tools/service/shoujichongzhi.png");
        v2.put("is_new", 0);
        v2.put("badge", -1);
        v2.put("cmd", "url:autopaiwz://carservice/recharge/phone?type=1");
        v2.put("version", 0);
        v2.put("seq", 0);
        v2.put("classifier", "main_tools_box");
        ContentValues v3 = new ContentValues();
        v3.put("key", "xianxingtixing");
        v3.put("name", "限行提醒");
        v3.put("icon", "asset:///tools/service/xianxingtixing.png");
        v3.put("is_new", 0);
        v3.put("badge", -1);
        v3.put("cmd", "url:autopaiwz://toolkit/xianxing");
        v3.put("version", 0);
        v3.put("seq", 0);
        v3.put("classifier", "main_tools_box");
        ContentValues v4 = new ContentValues();
        v4.put("key", "nianjiandaiban");
        v4.put("name", "年检代办");
        v4.put("icon", "asset:///tools/service/nianjiandaiban.png");
        v4.put("is_new", 0);
        v4.put("badge", -1);
        v4.put("cmd", "url:autopaiwz://carservice/inspection");
        v4.put("version", 0);
        v4.put("seq", 0);
        v4.put("classifier", "main_tools_box");
        ContentValues v5 = new ContentValues();
        v5.put("key", "fujinweizhang");
        v5.put("name", "附近违章");
        v5.put("icon", "asset:///tools/service/fujinweizhang.png");
        v5.put("is_new", 0);
        v5.put("badge", -1);
        v5.put("cmd", "url:autopaiwz://main/near");
        v5.put("version", 0);
        v5.put("seq", 0);
        v5.put("classifier", "main_tools_box");
        ContentValues v6 = new ContentValues();
        v6.put("key", "qiandaonayouka");
        v6.put("name", "签到拿油卡");
        v6.put("icon", "asset:///tools/service/qiandaonayouka.png");
        v6.put("is_new", 0);
        v6.put("badge", -1);
        v6.put("cmd", "url:http://links.example/url/dUJKgx");
        v6.put("version", 0);
        v6.put("seq", 0);
        v6.put("classifier", "main_tools_box");
        ContentValues v7 = new ContentValues();
        v7.put("key", "qichebaoyang");
        v7.put("name", "汽车保养");
        v7.put("icon", "asset:///tools/service/qichebaoyang.png");
        v7.put("is_new", 0);
        v7.put("badge", -1);
        v7.put("cmd", "url:http://links.example/url/xgi26x");
        v7.put("version", 0);
        v7.put("seq", 0);
        v7.put("classifier", "main_tools_box");
        ContentValues v8 = new ContentValues();
        v8.put("key", "qichetoutiao");
        v8.put("name", "汽车头条");
        v8.put("icon", "asset:///tools/service/qichetoutiao.png");
        v8.put("is_new", 0);
        v8.put("badge", -1);
        v8.put("cmd", "url:autopaiwz://toutiao/list/open?tabId=xxx");
        v8.put("version", 0);
        v8.put("seq", 0);
        v8.put("classifier", "main_tools_box");
        ContentValues v9 = new ContentValues();
        v9.put("key", "weizhangdaijiao");
        v9.put("name", "违章代缴");
        v9.put("icon", "asset:///tools/service/weizhangdaijiao.png");
        v9.put("is_new", 0);
        v9.put("badge", -1);
        v9.put("cmd", "url:autopaiwz://toolkit/daijiao");
        v9.put("version", 0);
        v9.put("seq", 0);
        v9.put("classifier", "main_tools_box");
        ContentValues v10 = new ContentValues();
        v10.put("key", "youkachongzhi");
        v10.put("name", "油卡充值");
        v10.put("icon", "asset:///tools/service/youkachongzhi.png");
        v10.put("is_new", 0);
        v10.put("badge", -1);
        v10.put("cmd", "url:autopaiwz://toolkit/oilcard");
        v10.put("version", 0);
        v10.put("seq", 0);
        v10.put("classifier", "main_tools_box");
        ContentValues v11 = new ContentValues();
        v11.put("key", "jiazhaochafen");
        v11.put("name", "驾照查分");
        v11.put("icon", "asset:///tools/service/jiazhaochafen.png");
        v11.put("is_new", 0);
        v11.put("badge", -1);
        v11.put("cmd", "url:autopaiwz://toolkit/drivelicense/query");
        v11.put("version", 0);
        v11.put("seq", 0);
        v11.put("classifier", "main_tools_box");
        ContentValues v12 = new ContentValues();
        v12.put("key", "gengduow");
        v12.put("name", "更多");
        v12.put("icon", "asset:///tools/service/baibaoxiang.png");
        v12.put("is_new", 0);
        v12.put("badge", -1);
        v12.put("cmd", "url:autopaiwz://toolkit/moretool");
        v12.put("version", 0);
        v12.put("seq", 0);
        v12.put("classifier", "main_tools_box");
        // insert reports a failed row by returning -1 instead of throwing. These results are not
        // checked, so one rejected row does not roll back the transaction or stop the remaining
        // inserts.
        database.insert("tools_box", (String)null, v1);
        database.insert("tools_box", (String)null, v2);
        database.insert("tools_box", (String)null, v3);
        database.insert("tools_box", (String)null, v4);
        database.insert("tools_box", (String)null, v5);
        database.insert("tools_box", (String)null, v6);
        database.insert("tools_box", (String)null, v7);
        database.insert("tools_box", (String)null, v8);
        database.insert("tools_box", (String)null, v9);
        database.insert("tools_box", (String)null, v10);
        database.insert("tools_box", (String)null, v11);
        database.insert("tools_box", (String)null, v12);
    }

    /**
     * Builds fifteen rows in two groups by classifier. The first five are main_services_box with
     * remote_sortPriority 0 to 4, and the other ten are customer_services_box with 0 to 9. Because
     * each group counts from 0, a remote_sortPriority value orders rows only among those with the
     * same classifier.
     */
    private final void insertServicesDefaults(SQLiteDatabase database) {
        ContentValues v1 = new ContentValues();
        v1.put("name", "违章代缴");
        v1.put("icon", "asset:///tools/service/weizhangdaijiao.png");
        v1.put("url", "autopaiwz://toolkit/daijiao?orderFrom=首页入口");
        v1.put("remote_sortPriority", 0);
        // containerId and basicServiceId are NOT NULL in services_box, so an insert without them
        // would be rejected. id is nullable but is set alongside them in every default row.
        v1.put("id", "");
        v1.put("containerId", "");
        v1.put("basicServiceId", "");
        v1.put("classifier", "main_services_box");
        v1.put("isNew", 0);
        // sortPriority is NOT NULL and is -1 in every default row; the per-group order is carried
        // by remote_sortPriority.
        v1.put("sortPriority", -1);
        // sortState is 0 here and in every other default row except the last one built.
        v1.put("sortState", 0);
        // nameColor, version, badgeText, javaScript, unavailableMessage and type are left out, so
        // they stay null; created and updated take their timestamp defaults.
        v1.put("isUnavailable", 0);
        ContentValues v2 = new ContentValues();
        v2.put("name", "保养");
        v2.put("icon", "asset:///tools/service/baoyang.png");
        v2.put("url", "https://links.example/url/PwXP45?cl_wk=0");
        v2.put("remote_sortPriority", 1);
        v2.put("id", "");
        v2.put("containerId", "");
        v2.put("basicServiceId", "");
        v2.put("classifier", "main_services_box");
        v2.put("isNew", 0);
        v2.put("sortPriority", -1);
        v2.put("sortState", 0);
        v2.put("isUnavailable", 0);
        ContentValues v3 = new ContentValues();
        v3.put("name", "加油");
        v3.put("icon", "asset:///tools/service/jiayou.png");
        v3.put("url", "https://links.example/url/Ph9Fzsyk");
        v3.put("remote_sortPriority", 2);
        v3.put("id", "");
        v3.put("containerId", "");
        v3.put("basicServiceId", "");
        v3.put("classifier", "main_services_box");
        v3.put("isNew", 0);
        v3.put("sortPriority", -1);
        v3.put("sortState", 0);
        v3.put("isUnavailable", 0);
        ContentValues v4 = new ContentValues();
        v4.put("name", "汽车报价");
        v4.put("icon", "asset:///tools/service/qichebaojia.png");
        v4.put("url", "autopaiwz://main/newbaojia?channel=SYBJ");
        v4.put("remote_sortPriority", 3);
        v4.put("id", "");
        v4.put("containerId", "");
        v4.put("basicServiceId", "");
        v4.put("classifier", "main_services_box");
        v4.put("isNew", 0);
        v4.put("sortPriority", -1);
        v4.put("sortState", 0);
        v4.put("isUnavailable", 0);
        ContentValues v5 = new ContentValues();
        v5.put("name", "年检");
        v5.put("icon", "asset:///tools/service/nianjian.png");
        v5.put("url", "autopaiwz://carservice/inspection?orderFrom=首页入口");
        v5.put("remote_sortPriority", 4);
        v5.put("id", "");
        v5.put("containerId", "");
        v5.put("basicServiceId", "");
        v5.put("classifier", "main_services_box");
        v5.put("isNew", 0);
        v5.put("sortPriority", -1);
        v5.put("sortState", 0);
        v5.put("isUnavailable", 0);
        ContentValues v6 = new ContentValues();
        v6.put("name", "车险计算");
        v6.put("icon", "asset:///tools/service/chexianjisuan.png");
        v6.put("url", "https://links.example/url/5unFybtR");
        // remote_sortPriority starts again at 0 because this row begins the customer_services_box
        // group.
        v6.put("remote_sortPriority", 0);
        v6.put("id", "");
        v6.put("containerId", "");
        v6.put("basicServiceId", "");
        v6.put("classifier", "customer_services_box");
        v6.put("isNew", 0);
        v6.put("sortPriority", -1);
        v6.put("sortState", 0);
        v6.put("isUnavailable", 0);
        ContentValues v7 = new ContentValues();
        v7.put("name", "签到拿油卡");
        v7.put("icon", "asset:///tools/service/qiandaonayouka.png");
        v7.put("url", "https://links.example/url/QRSFFNdS");
        v7.put("remote_sortPriority", 1);
        v7.put("id", "");
        v7.put("containerId", "");
        v7.put("basicServiceId", "");
        v7.put("classifier", "customer_services_box");
        v7.put("isNew", 0);
        v7.put("sortPriority", -1);
        v7.put("sortState", 0);
        v7.put("isUnavailable", 0);
        ContentValues v8 = new ContentValues();
        v8.put("name", "夺油卡");
        v8.put("icon", "asset:///tools/service/duoyouka.png");
        v8.put("url", "https://links.example/url/LTxFKdPx");
        v8.put("remote_sortPriority", 2);
        v8.put("id", "");
        v8.put("containerId", "");
        v8.put("basicServiceId", "");
        v8.put("classifier", "customer_services_box");
        v8.put("isNew", 0);
        v8.put("sortPriority", -1);
        v8.put("sortState", 0);
        v8.put("isUnavailable", 0);
        ContentValues v9 = new ContentValues();
        v9.put("name", "高价卖车");
        v9.put("icon", "asset:///tools/service/gaojiamaiche.png");
        v9.put("url", "https://links.example/url/qe2FGxt");
        v9.put("remote_sortPriority", 3);
        v9.put("id", "");
        v9.put("containerId", "");
        v9.put("basicServiceId", "");
        v9.put("classifier", "customer_services_box");
        v9.put("isNew", 0);
        v9.put("sortPriority", -1);
        v9.put("sortState", 0);
        v9.put("isUnavailable", 0);
        ContentValues v10 = new ContentValues();
        v10.put("name", "借钱");
        v10.put("icon", "asset:///tools/service/jieqian.png");
        v10.put("url", "https://links.example/url/UTeF826E");
        v10.put("remote_sortPriority", 4);
        v10.put("id", "");
        v10.put("containerId", "");
        v10.put("basicServiceId", "");
        v10.put("classifier", "customer_services_box");
        v10.put("isNew", 0);
        v10.put("sortPriority", -1);
        v10.put("sortState", 0);
        v10.put("isUnavailable", 0);
        ContentValues v11 = new ContentValues();
        v11.put("name", "二手车");
        v11.put("icon", "asset:///tools/service/ershouche.png");
        v11.put("url", "autopaiwz://secondhandcar/home?orderFrom=iconmai");
        v11.put("remote_sortPriority", 5);
        v11.put("id", "");
        v11.put("containerId", "");
        v11.put("basicServiceId", "");
        v11.put("classifier", "customer_services_box");
        v11.put("isNew", 0);
        v11.put("sortPriority", -1);
        v11.put("sortState", 0);
        v11.put("isUnavailable", 0);
        ContentValues v12 = new ContentValues();
        v12.put("name", "新车询底");
        v12.put("icon", "asset:///tools/service/xinchexundi.png");
        v12.put("url", "https://links.example/url/Hdxt8F");
        v12.put("remote_sortPriority", 6);
        v12.put("id", "");
        v12.put("containerId", "");
        v12.put("basicServiceId", "");
        v12.put("classifier", "customer_services_box");
        v12.put("isNew", 0);
        v12.put("sortPriority", -1);
        v12.put("sortState", 0);
        v12.put("isUnavailable", 0);
        ContentValues v13 = new ContentValues();
        v13.put("name", "车主信用卡");
        v13.put("icon", "asset:///tools/service/chezhuxinyongka.png");
        v13.put("url", "https://links.example/url/RA4F8g5H");
        v13.put("remote_sortPriority", 7);
        v13.put("id", "");
        v13.put("containerId", "");
        v13.put("basicServiceId", "");
        v13.put("classifier", "customer_services_box");
        v13.put("isNew", 0);
        v13.put("sortPriority", -1);
        v13.put("sortState", 0);
        v13.put("isUnavailable", 0);
        ContentValues v14 = new ContentValues();
        v14.put("name", "驾驶证查分");
        v14.put("icon", "asset:///tools/service/jiashizhengchafen.png");
        v14.put("url", "autopaiwz://toolkit/drivelicense/query");
        v14.put("remote_sortPriority", 8);
        v14.put("id", "");
        v14.put("containerId", "");
        v14.put("basicServiceId", "");
        v14.put("classifier", "customer_services_box");
        v14.put("isNew", 0);
        v14.put("sortPriority", -1);
        v14.put("sortState", 0);
        v14.put("isUnavailable", 0);
        ContentValues v15 = new ContentValues();
        v15.put("name", "更多");
        v15.put("icon", "asset:///tools/service/gengduo.png");
        v15.put("url", "autopaiwz://toolkit/all");
        v15.put("remote_sortPriority", 9);
        v15.put("id", "");
        v15.put("containerId", "");
        v15.put("basicServiceId", "");
        v15.put("classifier", "customer_services_box");
        v15.put("isNew", 0);
        v15.put("sortPriority", -1);
        // This is the only default row with sortState 1.
        v15.put("sortState", 1);
        v15.put("isUnavailable", 0);
        // Rows go in v1 to v15 order, so dbId runs 1 through 15 in that order whenever the table
        // was just created, whether by onCreate or by the first upgrade step.
        database.insert("services_box", (String)null, v1);
        database.insert("services_box", (String)null, v2);
        database.insert("services_box", (String)null, v3);
        database.insert("services_box", (String)null, v4);
        database.insert("services_box", (String)null, v5);
        database.insert("services_box", (String)null, v6);
        database.insert("services_box", (String)null, v7);
        database.insert("services_box", (String)null, v8);
        database.insert("services_box", (String)null, v9);
        database.insert("services_box", (String)null, v10);
        database.insert("services_box", (String)null, v11);
        database.insert("services_box", (String)null, v12);
        database.insert("services_box", (String)null, v13);
        database.insert("services_box", (String)null, v14);
        database.insert("services_box", (String)null, v15);
    }

    /**
     * Returns the shared helper without locking. The result is null until Companion.getInstance
     * has created it.
     */
    public static final ToolsBoxDatabase getInstance() {
        return instance;
    }

    /**
     * Replaces the shared reference without locking. Companion.getInstance calls it only while
     * holding its lock.
     */
    public static final void setInstance(ToolsBoxDatabase ToolsBoxDatabase) {
        instance = ToolsBoxDatabase;
    }

    public static final class Companion {
        // Lazily creates the shared helper using double-checked locking.
        public final ToolsBoxDatabase getInstance(Context c) {
            Intrinsics.checkParameterIsNotNull(c, "c");
            // First, unlocked read: once the helper exists, every later call returns it here
            // without synchronising.
            ToolsBoxDatabase instance = ToolsBoxDatabase.getInstance();
            if (instance == null) {
                // Locks on the Companion object, so only one thread at a time can reach the
                // creation step.
                synchronized (this) {
                    // Reads again under the lock because another thread may have created and
                    // stored the helper between the first check and acquiring the lock. Without
                    // this second read, two helpers could be built for the same file.
                    instance = ToolsBoxDatabase.getInstance();
                    if (instance == null) {
                        instance = ToolsBoxDatabase.Companion.createInstance(c);
                        // Stored only after construction finishes. Because the field is volatile,
                        // a thread that later sees it non-null also sees the constructed helper.
                        // Constructing a SQLiteOpenHelper does not open the file; onCreate or
                        // onUpgrade runs when a database is first requested from it.
                        ToolsBoxDatabase.setInstance(instance);
                    }
                }
            }

            // Returns the existing helper or the one just created; once created, the same helper
            // is returned on every call.
            return instance;
        }

        private final ToolsBoxDatabase createInstance(Context context) {
            // Keeps the application context rather than the caller's. The helper lives as long as
            // the static field, and this way it does not hold on to a shorter-lived Activity or
            // Service context.
            Context applicationContext = context.getApplicationContext();
            // Throws if the context has no application context, before any helper is built.
            Intrinsics.checkExpressionValueIsNotNull(applicationContext, "c.applicationContext");
            return new ToolsBoxDatabase(applicationContext, (DefaultConstructorMarker)null);
        }

        private Companion() {
        }

        /**
         * Used only to initialise the static Companion field; the marker is ignored and the
         * private constructor does the work.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
