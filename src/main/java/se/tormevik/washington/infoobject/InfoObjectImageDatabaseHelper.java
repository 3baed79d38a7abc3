/*
 * Creates and versions the local SQLite database that holds three tables: info object images, info
 * object data models and action parameters. onCreate builds all three. Any upgrade, and any
 * downgrade from a version above 2, drops and rebuilds them, discarding every stored row. Those
 * rebuilds also clear the info-object cache tag kept in the app's stored SyncPayload.
 */
package se.tormevik.washington.infoobject;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.models.SyncPayload;

import se.tormevik.utilities.Logger;
import se.tormevik.washington.injection.AppContainer;

class InfoObjectImageDatabaseHelper extends SQLiteOpenHelper {

  private static final String LOG_TAG = "b";

  private static final String DATABASE_NAME = "InfoObjectImageDatabase.db";
  /**
   * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, which wipes all three
   * tables.
   */
  private static final int DATABASE_VERSION = 4;

  /**
   * Key is the primary key, so two image rows cannot share the same Key value.
   */
  private static final String CREATE_IMAGE_TABLE =
      "CREATE TABLE " + InfoObjectImageColumns.TABLE_NAME + "(" + InfoObjectImageColumns._ID
          + " INTEGER AUTO_INCREMENT, " + InfoObjectImageColumns.KEY + " TEXT PRIMARY KEY, " + InfoObjectImageColumns.IMAGE_ID
          + " INTEGER, " + InfoObjectImageColumns.LANGUAGE + " TEXT, " + InfoObjectImageColumns.WIDTH + " INTEGER, "
          + InfoObjectImageColumns.HEIGHT + " INTEGER, " + InfoObjectImageColumns.PATH + " TEXT, "
          + InfoObjectImageColumns.CACHE_TAG + " TEXT, " + InfoObjectImageColumns.FORMAT + " TEXT, "
          + InfoObjectImageColumns.DESCRIPTION + " TEXT" + ");";

  private static final String CREATE_DATA_MODEL_TABLE =
      "CREATE TABLE InfoObjectDataModel(_id INTEGER AUTO_INCREMENT, Id INTEGER PRIMARY KEY, Type TEXT, ImageId INTEGER, "
          + "ImageCacheTag TEXT, TitleText TEXT, DetailedText TEXT, ActiveFromDate TEXT, ActiveToDate TEXT, Action TEXT, "
          + "TextColor TEXT, ActionParameters TEXT, DisplayOrder INTEGER, Version INTEGER, BackgroundColor TEXT);";

  private static final String CREATE_ACTION_PARAMETERS_TABLE =
      "CREATE TABLE " + ActionParametersTable.TABLE_NAME + "(" + ActionParametersTable._ID + " INTEGER PRIMARY KEY, "
          + ActionParametersTable.ACTION_ID + " TEXT );";

  private static final String DROP_IMAGE_TABLE = "DROP TABLE IF EXISTS " + InfoObjectImageColumns.TABLE_NAME + ";";
  private static final String DROP_DATA_MODEL_TABLE = "DROP TABLE IF EXISTS InfoObjectDataModel;";
  private static final String DROP_ACTION_PARAMETERS_TABLE = "DROP TABLE IF EXISTS " + ActionParametersTable.TABLE_NAME + ";";

  InfoObjectImageDatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  /**
   * Reads the stored SyncPayload, sets its info-object cache tag to null and writes it back; it
   * runs only after the tables have been recreated.
   */
  private void clearImageCacheTag() {
    SyncPayload syncPayload = AppContainer.getAppDataStorageProvider().getSelection();
    syncPayload.setInfoObjectsCacheTag(null);
    AppContainer.getAppDataStorageProvider().setSelection(syncPayload);
  }

  /**
   * Each CREATE runs in its own try, so a failure on one table is logged and the remaining tables
   * are still attempted; no exception leaves this method.
   */
  @Override public void onCreate(SQLiteDatabase db) {

    try {
      db.execSQL(CREATE_IMAGE_TABLE);
    } catch (Exception e) {
      Logger.error(LOG_TAG, "Couldn't create table  " + InfoObjectImageColumns.TABLE_NAME, e);
    }
    try {
      db.execSQL(CREATE_DATA_MODEL_TABLE);
    } catch (Exception e) {
      Logger.error(LOG_TAG, "Couldn't create table  InfoObjectDataModel", e);
    }
    try {
      db.execSQL(CREATE_ACTION_PARAMETERS_TABLE);
    } catch (Exception e) {
      Logger.error(LOG_TAG, "Couldn't create table  " + ActionParametersTable.TABLE_NAME, e);
    }
  }

  /**
   * Rebuilds only when the old version is above 2. For example, going from 4 to 3 drops and
   * recreates everything and clears the tag, while going from 2 to 1 leaves the tables and the tag
   * unchanged.
   */
  @Override public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    if (oldVersion > 2) {
      db.execSQL(DROP_IMAGE_TABLE);
      db.execSQL(DROP_DATA_MODEL_TABLE);
      db.execSQL(DROP_ACTION_PARAMETERS_TABLE);
      onCreate(db);

      clearImageCacheTag();
    }
  }

  /**
   * Always drops and recreates all three tables, so no stored data survives an upgrade.
   */
  @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    db.execSQL(DROP_IMAGE_TABLE);
    db.execSQL(DROP_DATA_MODEL_TABLE);
    db.execSQL(DROP_ACTION_PARAMETERS_TABLE);
    onCreate(db);

    // onUpgrade only runs when the old version is below DATABASE_VERSION, which is 4, so this
    // condition holds on every upgrade to this version.
    if(oldVersion < 4) {
      clearImageCacheTag();
    }
  }
}
