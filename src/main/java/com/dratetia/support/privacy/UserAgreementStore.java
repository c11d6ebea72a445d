/*
 * Records which agreement pages, identified by url, the user has accepted, in the agreement table
 * of the AgreementDbHelper database. Both public methods reduce the url to a key of host plus
 * path, so scheme, query and fragment do not change the key; a url with host h and path /terms
 * gives the key h/terms. isAgreed reads the stored state for that key and saveAgreement writes
 * state 1 for it.
 */
package com.dratetia.support.privacy;

import kotlin.jvm.internal.Intrinsics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dratetia.support.clutils.util.IoUtils;

import org.jetbrains.annotations.NotNull;

import java.io.Closeable;

/**
 * 用户协议同意情况存储类
 */
public final class UserAgreementStore {
    @NotNull public static final UserAgreementStore INSTANCE;

    public static final boolean isAgreed(@NotNull Context context, @NotNull String url) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        UserAgreementStore store = INSTANCE;
        String agreeKey = store.toAgreementKey(url);
        SQLiteDatabase readableDatabase = AgreementDbHelper.Companion.getDatabase(context)
            .getReadableDatabase();
        Cursor cursor = (Cursor)null;

        try {
            String[] whereArgs = new String[]{agreeKey};
            cursor = readableDatabase.rawQuery(
                    "SELECT agreement_state FROM agreement WHERE agreement_key = ?",
                    (String[])whereArgs
            );
            // No row for the key means not agreed.
            if (cursor == null || !cursor.moveToNext()) {
                return false;
            }
            // Only a stored state of exactly 1 counts as agreed.
            return cursor.getInt(0) == 1;
        } finally {
            // Runs on every exit, including the early false and any exception.
            IoUtils.closeQuietly((Closeable) cursor);
        }
    }

    public static final void saveAgreement(@NotNull Context context, @NotNull String url) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        UserAgreementStore store = INSTANCE;
        String agreeKey = store.toAgreementKey(url);
        SQLiteDatabase writableDatabase = AgreementDbHelper.Companion.getDatabase(context)
            .getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("agreement_key", agreeKey);
        contentValues.put("agreement_state", Integer.valueOf(1));
        // replace deletes the row that clashes on the UNIQUE agreement_key before inserting, so
        // saving twice still leaves one row, with a new id.
        writableDatabase.replace("agreement", null, contentValues);
    }

    // The key is the url's host followed by its path.
    private final String toAgreementKey(String url) {
        Uri uri = Uri.parse(url);
        Intrinsics.checkExpressionValueIsNotNull(uri, "uri");
        // A null host or path is written as the text null in the key by string concatenation.
        return uri.getHost() + uri.getPath();
    }

    private UserAgreementStore() {
    }

    static {
        UserAgreementStore instance = new UserAgreementStore();
        INSTANCE = instance;
    }
}
