/*
 * SQLite helper for the clprivacy database at version 1, holding one table of agreement keys and
 * states. One helper is kept in a static field; InstanceProvider.getDatabase creates it from the
 * application context on the first call and returns that same object afterwards, so
 * UserAgreementStore reads and writes go through one helper.
 */
package com.dratetia.support.privacy;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.jetbrains.annotations.NotNull;

public final class AgreementDbHelper extends SQLiteOpenHelper {

  /**
   * Entry point for getDatabase; the marker constructor exists so the class can be created here.
   */
  public static final InstanceProvider Companion = new InstanceProvider(null);
  /**
   * Null until getDatabase first runs.
   */
  private static AgreementDbHelper instance;

  private AgreementDbHelper(Context context) {
    // At version 1, onCreate builds the schema and onUpgrade has no steps.
    super(context, "clprivacy", null, 1);
  }

  public AgreementDbHelper(@NotNull Context context, DefaultConstructorMarker constructorMarker) {
    this(context);
  }

  public static final AgreementDbHelper getInstance() {
    return instance;
  }

  public static final void setInstance(AgreementDbHelper helper) {
    instance = helper;
  }

  @Override
  public void onCreate(@NotNull SQLiteDatabase db) {
    Intrinsics.checkParameterIsNotNull(db, "db");
    // agreement_key is UNIQUE, which lets saveAgreement's replace overwrite the row for a key
    // instead of adding a second one.
    db.execSQL("\n            CREATE TABLE 'agreement'(\n            'id' INTEGER PRIMARY KEY AUTOINCREMENT,\n            'agreement_key' TEXT NOT NULL UNIQUE,\n            'agreement_state' INTEGER NOT NULL\n            )\n        ");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  public static final class InstanceProvider {

    private InstanceProvider() {
    }

    public InstanceProvider(DefaultConstructorMarker constructorMarker) {
      this();
    }

    @NotNull
    public final AgreementDbHelper getDatabase(@NotNull Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      AgreementDbHelper helper = AgreementDbHelper.getInstance();
      if (helper == null) {
        // The application context keeps the static helper from holding on to an activity.
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
        helper = new AgreementDbHelper(applicationContext, null);
        AgreementDbHelper.setInstance(helper);
      }

      // Re-read after storing, so the stored instance is what gets returned; the null branch
      // throws.
      AgreementDbHelper database = AgreementDbHelper.getInstance();
      if (database == null) {
        Intrinsics.throwNpe();
      }

      return database;
    }
  }
}
