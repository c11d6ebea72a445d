package cn.branonex.violationqueryverycool.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.branonex.violationqueryverycool.model.intercept.MainFlowItemModel;
import cn.branonex.violationqueryverycool.model.main.ShareContent;
import cn.branonex.violationqueryverycool.model.main.operate.OperateBusinessModel;
import cn.branonex.violationqueryverycool.model.main.operate.OperateInfo;
import cn.branonex.violationqueryverycool.model.main.operate.OperateMoreModel;
import cn.branonex.violationqueryverycool.model.main.operate.OperateTopicModel;

import com.dratetia.support.http.GsonProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The discover feed's last page, kept in discover.sqlite's recommend table: one row an item, with
 * its feed type (the "type" MainFlowTypeAdapter reads) and its JSON, so the tab shows it before
 * the network answers.
 */
public final class RecommendStore {
    /** Index is the feed type; types with no model are null. */
    private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(null, OperateInfo.class,
            OperateTopicModel.class, null, OperateBusinessModel.class, ShareContent.class, null,
            MainFlowItemModel.class, OperateMoreModel.class);

    private final RecommendDbHelper helper;

    public RecommendStore(Context context) {
        this.helper = RecommendDbHelper.Companion.getInstance(context);
    }

    /** Replaces the stored page with these items; items of no feed type (ad cards) are left out. */
    public void saveRecommends(List<?> items) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("recommend", null, null);
            for (Object item : items) {
                int type = item == null ? -1 : TYPES.indexOf(item.getClass());
                if (type > 0) {
                    ContentValues values = new ContentValues();
                    values.put("type", type);
                    values.put("data", GsonProvider.getGson().toJson(item));
                    db.insert("recommend", null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<Object> loadRecommends() {
        List<Object> items = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query("recommend", new String[]{"type", "data"},
                null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                items.add(GsonProvider.getGson().fromJson(cursor.getString(1), TYPES.get(cursor.getInt(0))));
            }
        } finally {
            cursor.close();
        }
        return items;
    }
}
