/*
 * SQLite helper for saved drafts, kept as one process-wide instance and reached only through
 * getInstance. It creates two tables. Draft holds one row per draft with its text, media paths,
 * upload state, location, tag and extra columns. Images holds one row per picture, linked back to
 * its draft through image_draft_id.
 */
package com.branonex.libries.send.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DraftDatabase extends SQLiteOpenHelper {

    private static final Object lock = new Object();

    private static volatile DraftDatabase instance;

    /**
     * This is double-checked locking: the volatile field lets the unlocked first read see a fully
     * built instance, and the lock makes sure only one instance is created. The application
     * context is stored so the singleton never holds an Activity.
     */
    public static DraftDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DraftDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The file is opened at schema version 1, so onCreate runs only when the file does not exist
     * yet.
     */
    private DraftDatabase(Context context) {
        super(context, "forumDataBase_v3.sqlite", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // 创建Draft表
            db.beginTransaction();
            String createDraft = "CREATE TABLE \"Draft\" (\"d_id\" INTEGER PRIMARY KEY  NOT NULL  DEFAULT (0) ,\"d_title\" VARCHAR," +
                    "\"d_content\" VARCHAR,\"d_img_path\" VARCHAR,\"d_create_time\" NUMERIC,\"d_uid\" VARCHAR,\"d_state\" INTEGER," +
                    "\"d_type\" INTEGER,\"d_fid\" VARCHAR,\"d_tid\" VARCHAR,\"d_quote\" INTEGER,\"d_img_success\" INTEGER DEFAULT (0) ," +
                    " \"d_bname\" VARCHAR, \"d_img_success_path\" VARCHAR,\"d_enble_loc\" INTEGER,\"d_province\" VARCHAR," +
                    "\"d_city\" VARCHAR,\"d_district\" VARCHAR,\"d_tag_id\" VARCHAR,\"d_tag_type\" INTEGER,\"d_tag_name\" VARCHAR," +
                    "\"d_tag_temp\" VARCHAR,\"d_temp\" VARCHAR,\"d_pub\" INTEGER,\"d_auth_id\" VARCHAR,\"d_at_friend\" VARCHAR," +
                    "\"d_voice_success_path\" VARCHAR,\"d_extra\" VARCHAR,\"d_sound_path\" VARCHAR,\"d_voice_time\" INTEGER)";

            db.execSQL(createDraft);
            String createPic = "CREATE TABLE \"Images\" (\"image_id\" INTEGER PRIMARY KEY  NOT NULL , " +
                    "\"image_url\" VARCHAR, \"image_describe\" VARCHAR,\"image_state\" INTEGER," +
                    " \"image_draft_id\" INTEGER, \"image_success_url\" VARCHAR)";

            db.execSQL(createPic);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
