/*
 * Keeps rows of the "services_box" table for one classifier in step with lists of
 * ServicesBoxModel. Each instance holds a Context to reach the shared ToolsBoxDatabase and a
 * Classifier whose string filters every query, update and delete and is written into every insert,
 * so several classifiers can share one table without seeing each other's rows. queryAll and
 * queryByIds read rows through the ServicesBoxColumns projection into models. replaceAll syncs the
 * table to a new list inside one transaction using insertService, updateService and deleteAll, and
 * resetSortPriority rewrites sortPriority on every stored row. The companion's clearNewFlag
 * changes one row by its dbId without looking at the classifier.
 */
package com.dratetia.support.toolsbox;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServicesBoxStore {

    public static final Companion Companion = new Companion(null);
    private final Context context;
    private final Classifier classifier;

    public ServicesBoxStore(Context context, Classifier classifier) {
        this.context = context;
        this.classifier = classifier;
    }

    public final static class Companion {

        private Companion() {}

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Acts only when the model's isNew is exactly 1; a null or other value leaves both model
         * and database untouched.
         */
        public final void clearNewFlag(Context ctx, ServicesBoxModel model) {
            SQLiteDatabase db = ToolsBoxDatabase.Companion.getInstance(ctx).getWritableDatabase();
            Integer isNew = model.getIsNew();
            if (isNew != null && 1 == isNew.intValue()) {
                // The in-memory flag is cleared even when the id is blank and no row is written.
                model.setIsNew(0);
                if (!StringsKt.isBlank(model.getId())) {
                    ContentValues values = new ContentValues();
                    values.put("isNew", 0);
                    // Matches the row by its dbId, not by id and classifier, so it reaches the row
                    // whatever classifier it belongs to.
                    db.update("services_box", values, "dbId =?", new String[]{String.valueOf(model.getDbId())});
                }
            }

        }
    }

    /**
     * Rows come back ordered by sortPriority, ties broken by remote_sortPriority; an empty result
     * gives an empty list.
     */
    public final List<ServicesBoxModel> queryAll() {
        List<ServicesBoxModel> list = new ArrayList<>();

        SQLiteDatabase db = ToolsBoxDatabase.Companion.getInstance(this.context).getReadableDatabase();
        String[] columns = ServicesBoxColumns.INSTANCE.getColumns();
        Closeable closeable = db.query("services_box", columns, "classifier = ?", new String[]{this.classifier.getClassifier()}, null, null, "sortPriority ASC, remote_sortPriority ASC");
        Throwable error = null;

        try {
            Cursor cursor = (Cursor) closeable;

            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                // Copies every projected column of the current row by name, so the model sees the
                // same keys as ServicesBoxColumns.
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                list.add(new ServicesBoxModel(values));
            }

            return list;
        } catch (Throwable e) {
            error = e;
            throw e;
        } finally {
            // Closes the cursor on both paths; passing the caught error keeps a failure while
            // closing from hiding the original one.
            CloseableKt.closeFinally(closeable, error);
        }
    }

    /**
     * Syncs the stored services of this classifier with the given list: known ids are updated,
     * new ones inserted and the ones missing from the list deleted.
     */
    public final void replaceAll(List<ServicesBoxModel> list) {
        // An empty list takes this branch, so it deletes outside any transaction.
        if (list.isEmpty()) {
            this.deleteAll();
        } else {
            SQLiteDatabase db = ToolsBoxDatabase.Companion.getInstance(context).getWritableDatabase();

            try {
                db.beginTransaction();

                // Maps each stored id to its version; entries are removed as matching items are
                // handled, leaving only ids absent from the list.
                Map<String, Integer> exists = new LinkedHashMap<>();

                String[] columns = new String[]{"id", "version"};
                Closeable closeable = db.query("services_box", columns, "classifier = ?", new String[]{this.classifier.getClassifier()}, null, null, null);

                Throwable error = null;

                try {
                    Cursor cursor = (Cursor) closeable;

                    while (cursor.moveToNext()) {
                        String id = cursor.getString(0);

                        exists.put(id, cursor.getInt(1));
                    }
                } catch (Throwable e) {
                    error = e;
                    throw e;
                } finally {
                    CloseableKt.closeFinally(closeable, error);
                }

                for (ServicesBoxModel item : list) {
                    // A second item with the same id finds its id already removed from the map and
                    // is inserted as another row.
                    Integer version = exists.get(item.getId());
                    if (version == null) {
                        this.insertService(db, item);
                    } else {
                        // areEqual compares null-safely, so a stored version of 3 against an item
                        // version of 4 gives true and the new version and isNew are written, while
                        // equal versions keep the stored ones.
                        boolean updated = !Intrinsics.areEqual(version, item.getVersion());
                        this.updateService(db, item, updated);
                        exists.remove(item.getId());
                    }
                }

                // ids still left are no longer in the list
                String ids = CollectionsKt.joinToString(exists.keySet(), ",", "", "", -1, "...", SqlQuoteFunction.INSTANCE);
                if (ids.length() > 0) {
                    String[] selectionArgs = new String[]{this.classifier.getClassifier()};
                    db.delete("services_box", "classifier = ? and id in (" + ids + ")", selectionArgs);
                }

                // Reached only if every step succeeded; without it endTransaction rolls all
                // inserts, updates and deletes back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // the transaction is rolled back and the error dropped
            } finally {
                db.endTransaction();
            }

        }
    }

    public final List<ServicesBoxModel> queryByIds(List<String> serviceIds) {
        List<ServicesBoxModel> list = new ArrayList<>();

        // Ids are quoted and inlined rather than bound, since the IN list length varies; quoting
        // doubles any single quote inside an id.
        String ids = CollectionsKt.joinToString(serviceIds, ",", "", "", -1, "...", SqlQuoteFunction.INSTANCE);
        SQLiteDatabase db = ToolsBoxDatabase.Companion.getInstance(this.context).getReadableDatabase();
        try {
            String selection = "classifier = ? and id in (" + ids + ')';
            String[] selectionArgs = new String[]{this.classifier.getClassifier()};
            String[] columns = ServicesBoxColumns.INSTANCE.getColumns();
            // Uses the same projection and ordering as queryAll, so results are sorted the same
            // way.
            Closeable closeable = db.query("services_box", columns, selection, selectionArgs, null, null, "sortPriority ASC, remote_sortPriority ASC");
            Throwable error = null;

            try {
                Cursor cursor = (Cursor) closeable;

                while (cursor.moveToNext()) {
                    ContentValues values = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, values);
                    list.add(new ServicesBoxModel(values));
                }
            } catch (Throwable e) {
                error = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(closeable, error);
            }
        } catch (Exception e) {
            // on failure the rows read so far are returned
        }

        return list;
    }

    public final void resetSortPriority() {
        // Reads the rows before the transaction begins, so only rows present at that moment are
        // changed.
        List<ServicesBoxModel> allServices = this.queryAll();
        SQLiteDatabase db = ToolsBoxDatabase.Companion.getInstance(this.context).getWritableDatabase();
        try {
            db.beginTransaction();
            Iterator<ServicesBoxModel> iterator = allServices.iterator();
            while (iterator.hasNext()) {

                ServicesBoxModel it = iterator.next();
                ContentValues cv = new ContentValues();
                // Every row of this classifier gets -1; a failure on any row rolls the whole batch
                // back and the error is dropped.
                cv.put("sortPriority", Integer.valueOf(-1));
                db.update("services_box", cv, "dbId =?", new String[]{String.valueOf(it.getDbId())});
            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Leaves dbId and classifier as stored and writes version and isNew only when updated is true,
     * so an unchanged version keeps the stored new flag.
     */
    private final void updateService(SQLiteDatabase db, ServicesBoxModel item, boolean updated) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("name", item.getName());
        values.put("nameColor", item.getNameColor());
        values.put("containerId", item.getContainerId());
        values.put("basicServiceId", item.getBasicServiceId());
        values.put("icon", item.getIcon());
        values.put("url", item.getUrl());
        if (updated) {
            values.put("version", item.getVersion());
            values.put("isNew", item.getIsNew());
        }

        values.put("badgeText", item.getBadgeText());
        values.put("sortState", item.getSortState());
        values.put("javaScript", item.getJavaScript());
        values.put("sortPriority", item.getSortPriority());
        values.put("isUnavailable", item.getIsUnavailable());
        values.put("unavailableMessage", item.getUnavailableMessage());
        values.put("remote_sortPriority", item.getRemoveSortPriority());
        values.put("type", item.getType());
        // Matches on id within this classifier, so the same id under another classifier is not
        // touched.
        db.update("services_box", values, "id = ? and classifier = ?", new String[]{item.getId(), this.classifier.getClassifier()});
    }

    /**
     * Writes the same fields as updateService plus version, isNew and classifier unconditionally;
     * dbId is not set here.
     */
    private final void insertService(SQLiteDatabase db, ServicesBoxModel item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("name", item.getName());
        values.put("nameColor", item.getNameColor());
        values.put("containerId", item.getContainerId());
        values.put("basicServiceId", item.getBasicServiceId());
        values.put("icon", item.getIcon());
        values.put("url", item.getUrl());
        values.put("version", item.getVersion());
        values.put("isNew", item.getIsNew());
        values.put("badgeText", item.getBadgeText());
        values.put("sortState", item.getSortState());
        values.put("javaScript", item.getJavaScript());
        values.put("sortPriority", item.getSortPriority());
        values.put("isUnavailable", item.getIsUnavailable());
        values.put("unavailableMessage", item.getUnavailableMessage());
        values.put("remote_sortPriority", item.getRemoveSortPriority());
        values.put("type", item.getType());
        // Tagging the row with this classifier is what makes queryAll, queryByIds and replaceAll
        // find it later.
        values.put("classifier", this.classifier.getClassifier());
        db.insert("services_box", null, values);
    }

    private final void deleteAll() {
        // Removes only this classifier's rows.
        ToolsBoxDatabase.Companion.getInstance(this.context).getWritableDatabase().delete("services_box", "classifier = ?", new String[]{this.classifier.getClassifier()});
    }

}
