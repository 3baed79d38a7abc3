/*
 * Builds the Room plumbing behind the image database: createOpenHelper wraps a RoomOpenHelper
 * delegate that creates, drops, opens and validates the single AppImage table, then hands that
 * callback to the SQLite helper factory from the configuration. Room drives the delegate while
 * opening, and onOpen stores the connection and starts change tracking before any DAO query can
 * use them. The tracker from createInvalidationTracker watches AppImage. appImageDao lazily hands
 * out one DAO bound to this database. clearAllTables is the only bulk write here and must run off
 * the main thread.
 */
package se.tormevik.washington.data.model.appimages;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AppImageDatabase, holding the AppImage table at schema version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppImageDatabase_Impl extends AppImageDatabase {
  // Written once under the lock in appImageDao; volatile so a thread that skips the lock still
  // sees a fully built DAO.
  private volatile AppImageDao _appImageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets schema version 1. The first string after the delegate is the identity hash
    // that RoomOpenHelper compares on open with the one stored in room_master_table; the second is
    // a legacy hash checked the same way.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // imageType is the only nullable column, the same split that onValidateSchema expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AppImage` (`imageId` INTEGER NOT NULL, `imageString` TEXT NOT NULL, `imageCacheTag` TEXT NOT NULL, `imageType` TEXT, PRIMARY KEY(`imageId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash read back on every open; it must equal the first hash
        // passed to the helper, or opening fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '87e76e6227f07f8e7da25475f2b5eb40')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room falls back to a destructive migration; callbacks are told only after the
        // table is gone.
        _db.execSQL("DROP TABLE IF EXISTS `AppImage`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection for the base class before change tracking is set up on it and
        // before callbacks are notified.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS sync triggers before any migration runs; this schema declares no FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The fourth Column argument is the primary key position, so imageId (1) is the key and 0
        // marks the others; the third argument is NOT NULL, which is false only for imageType.
        final HashMap<String, TableInfo.Column> _columnsAppImage = new HashMap<String, TableInfo.Column>(4);
        _columnsAppImage.put("imageId", new TableInfo.Column("imageId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppImage.put("imageString", new TableInfo.Column("imageString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppImage.put("imageCacheTag", new TableInfo.Column("imageCacheTag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppImage.put("imageType", new TableInfo.Column("imageType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppImage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppImage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppImage = new TableInfo("AppImage", _columnsAppImage, _foreignKeysAppImage, _indicesAppImage);
        final TableInfo _existingAppImage = TableInfo.read(_db, "AppImage");
        // TableInfo compares columns, foreign keys and indices. Any difference, such as imageType
        // made NOT NULL by a migration, gives a failed result that carries both descriptions, and
        // Room reports it as an error.
        if (!_infoAppImage.equals(_existingAppImage)) {
          return new RoomOpenHelper.ValidationResult(false, "AppImage.\n"
                  + " Expected:\n" + _infoAppImage + "\n"
                  + " Found:\n" + _existingAppImage);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "87e76e6227f07f8e7da25475f2b5eb40", "9fb958e1ed96b4c2201988c9da75b8dc");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration picks the actual SQLite helper; this method only supplies
    // the name and the callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only AppImage is observed, with no FTS shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AppImage");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the database allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AppImage`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it happens even when the delete fails. The full WAL checkpoint writes
      // the log back into the main file, and VACUUM then shrinks the file. VACUUM is skipped while
      // an outer transaction is still open, because SQLite cannot run it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Returns an empty list because this schema registers no auto-migrations, so the spec map is
    // not read.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public AppImageDao appImageDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second check
    // inside the lock stops two threads from each creating a DAO.
    if (_appImageDao != null) {
      return _appImageDao;
    } else {
      synchronized(this) {
        if(_appImageDao == null) {
          _appImageDao = new AppImageDaoImpl(this);
        }
        return _appImageDao;
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Reports which converters each DAO needs so Room can check they were supplied; the DAO's own
    // list decides the content.
    _typeConvertersMap.put(AppImageDao.class, AppImageDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
