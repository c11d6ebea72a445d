/*
 * Creates and upgrades the local ad_resource SQLite database used by ResourceDao, taking its
 * Context from AdManager's config. onCreate builds both tables for a fresh install at version 2.
 * onUpgrade brings a version 1 database up by adding only the play-record table, leaving
 * resource_index and its rows as they were.
 */
package com.dratetia.support.ad.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dratetia.support.ad.AdManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class ResourceDbHelper extends SQLiteOpenHelper {

    public static final Companion Companion = new Companion(null);

    /**
     * The context is read from AdManager's config at construction, so that config must already
     * hold one.
     */
    public ResourceDbHelper() {
        super((Context) AdManager.INSTANCE.getConfig().getContext(), "ad_resource",
                null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // trimIndent strips the shared leading whitespace and the blank first and last lines,
        // leaving plain SQL.
        db.execSQL(StringsKt.trimIndent(
                        "\n            CREATE TABLE 'resource_index'(\n" +
                                "            'key' VARCHAR NOT NULL,\n" +
                                "            'url' VARCHAR NOT NULL,\n" +
                                "            'expireTime' NUMERIC NOT NULL,\n" +
                                "            'md5' VARCHAR NOT NULL,\n" +
                                "            'zoneIds' VARCHAR,\n" +
                                "            'fileType' VARCHAR NOT NULL,\n" +
                                "            'path' VARCHAR NOT NULL\n            )\n        "
                )
        );

        db.execSQL(StringsKt.trimIndent(
                        "\n            CREATE TABLE 'video_play_record'(\n" +
                                "            'md5' VARCHAR PRIMARY KEY,\n" +
                                "            'times' INTEGER NOT NULL\n            )\n        "
                )
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only for databases older than version 2; it creates the same table onCreate does,
        // so upgraded and fresh databases end with identical schemas.
        if (oldVersion < 2) {
            db.execSQL(StringsKt.trimIndent(
                            "\n            CREATE TABLE 'video_play_record'(\n" +
                                    "            'md5' VARCHAR PRIMARY KEY,\n" +
                                    "            'times' INTEGER NOT NULL\n            )\n        "
                    )
            );
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
