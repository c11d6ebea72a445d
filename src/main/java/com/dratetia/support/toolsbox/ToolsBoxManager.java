package com.dratetia.support.toolsbox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * The entries of one tools box (its classifier's rows of the tools_box table): read, replaced by
 * the server's list (refresh, on a worker thread), and marked seen when opened. An entry the
 * server sends again at the same version keeps its seen state.
 */
public class ToolsBoxManager {

    public static final Companion Companion = new Companion();
    public static final Companion companion = Companion;

    private final Context context;
    private final ToolsBoxClassifier classifier;

    public ToolsBoxManager(Context context, ToolsBoxClassifier classifier) {
        this.context = context.getApplicationContext();
        this.classifier = classifier;
    }

    public List<ToolsBoxModel> loadLocal() {
        List<ToolsBoxModel> list = new ArrayList<>();
        SQLiteDatabase db = ToolsBoxDatabase.Companion.getInstance(context).getReadableDatabase();
        try (Cursor cursor = db.query("tools_box", null, "classifier = ?", new String[]{classifier.classifier()},
                null, null, "seq ASC, id ASC")) {
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                list.add(new ToolsBoxModel(values));
            }
        }
        return list;
    }

    public void saveModels(List<ToolsBoxModel> models) {
        SQLiteDatabase db = ToolsBoxDatabase.Companion.getInstance(context).getWritableDatabase();
        String[] args = {classifier.classifier()};
        Map<String, ContentValues> seen = new HashMap<>();
        try (Cursor cursor = db.query("tools_box", new String[]{"key", "version", "is_new", "badge"}, "classifier = ?", args,
                null, null, null)) {
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                seen.put(values.getAsString("key"), values);
            }
        }
        db.beginTransaction();
        try {
            db.delete("tools_box", "classifier = ?", args);
            for (ToolsBoxModel model : models) {
                ContentValues values = toValues(model);
                ContentValues old = seen.get(model.getKey());
                if (old != null && TextUtils.equals(old.getAsString("version"), values.getAsString("version"))) {
                    values.put("is_new", old.getAsInteger("is_new"));
                    values.put("badge", old.getAsInteger("badge"));
                }
                db.insert("tools_box", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private ContentValues toValues(ToolsBoxModel model) {
        ContentValues values = new ContentValues();
        values.put("key", model.getKey());
        values.put("name", model.getName());
        values.put("icon", model.getIcon());
        values.put("title", model.getTitle());
        values.put("title_color", model.getTitleColor());
        values.put("desc", model.getDesc());
        values.put("cmd", model.getCmd());
        values.put("badge", model.getBadge());
        values.put("badge_text", model.getCornerText());
        values.put("seq", model.getSeq());
        values.put("is_new", model.getIsNew());
        values.put("version", model.getVersion());
        values.put("priority_text", model.getPriorityText());
        values.put("jtexts", model.getJtexts());
        values.put("gift_code", model.getGiftCode());
        values.put("rule_code", model.getRuleCode());
        values.put("rule_type", model.getRuleType());
        values.put("rule_icon", model.getRuleIcon());
        values.put("classifier", classifier.classifier());
        return values;
    }

    /** The server's list for the box's channel, stored; the stored list when the server can't answer. Blocks. */
    public List<ToolsBoxModel> refresh() {
        try {
            Response<ToolsBoxListResponse> response = ApiClient.createService(ToolsBoxApi.class)
                    .getToolsBox(classifier.channel()).execute();
            ToolsBoxListResponse body = response.body();
            if (body != null && body.getData() != null) {
                saveModels(body.getData());
            }
        } catch (Exception ignored) {
            // Offline: the stored list.
        }
        return loadLocal();
    }

    /** The stored entries not yet opened: those with a "new" mark or a badge. */
    public int countUnread() {
        int count = 0;
        for (ToolsBoxModel model : loadLocal()) {
            Integer badge = model.getBadge();
            Integer isNew = model.getIsNew();
            if ((badge != null && badge > 0) || (isNew != null && isNew > 0)) {
                count++;
            }
        }
        return count;
    }

    /** Marks the opened entry seen: no more "new" mark or badge, in every box that holds it. */
    public static void save(Context context, ToolsBoxModel model) {
        Companion.save(context, model);
    }

    public static final class Companion {

        private Companion() {
        }

        public void save(Context context, ToolsBoxModel model) {
            model.setIsNew(0);
            model.setBadge(-1);
            ContentValues values = new ContentValues();
            values.put("is_new", 0);
            values.put("badge", -1);
            ToolsBoxDatabase.Companion.getInstance(context).getWritableDatabase()
                    .update("tools_box", values, "key = ?", new String[]{String.valueOf(model.getKey())});
        }
    }
}
