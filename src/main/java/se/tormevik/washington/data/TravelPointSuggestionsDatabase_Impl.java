/*
 * Room database for a single table of travel point suggestions keyed by `point_id`.
 * `createOpenHelper` wires a `RoomOpenHelper` delegate at schema version 1. The delegate creates,
 * drops and validates that table and records the schema identity hash. The invalidation tracker
 * watches only that table. `clearAllTables` empties it inside a transaction, then checkpoints and
 * vacuums the file. The single DAO instance is created lazily under double-checked locking on a
 * volatile field.
 */
package se.tormevik.washington.data;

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

import se.tormevik.washington.data.model.travelpoints.TravelPointSuggestionDao;
import se.tormevik.washington.data.model.travelpoints.TravelPointSuggestionDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TravelPointSuggestionsDatabase_Impl extends TravelPointSuggestionsDatabase {
  // Volatile so a thread taking the unlocked fast path in `travelPointSuggestionDao` sees a fully
  // constructed DAO written by another thread.
  private volatile TravelPointSuggestionDao _travelPointSuggestionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The `1` is the schema version. The two hash strings after the delegate are the identity hash
    // and the legacy hash, which `RoomOpenHelper` compares against what the file has stored.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL and `point_id` alone is the primary key, so inserting a
        // suggestion with an existing id conflicts with the stored row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TravelPointSuggestion` (`lastUsed` INTEGER NOT NULL, `point_id` TEXT NOT NULL, `point_name` TEXT NOT NULL, `point_type` TEXT NOT NULL, `point_lat` REAL NOT NULL, `point_lon` REAL NOT NULL, `point_area` TEXT NOT NULL, PRIMARY KEY(`point_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash. On open it is compared with the hash passed to
        // `RoomOpenHelper`, so this value and that argument must change together or the open stops
        // with a mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '969fadae41dd500f1baca9ee5a1b43ce')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity table is dropped; `room_master_table` stays. Registered callbacks are
        // then told of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `TravelPointSuggestion`");
        // `mCallbacks` is null when no callbacks were registered, so each callback loop checks it
        // first.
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
        // The connection is stored before the invalidation tracker is initialised on it, so the
        // tracker and later queries use this same open database.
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
        // Removes any FTS sync triggers before a migration alters the schema.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the table as the entity expects it and compares it with what `TableInfo.read` finds
      // on disk. A mismatch returns an invalid result whose message holds both descriptions.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTravelPointSuggestion = new HashMap<String, TableInfo.Column>(7);
        _columnsTravelPointSuggestion.put("lastUsed", new TableInfo.Column("lastUsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The arguments are name, type, not-null, primary key position, default value and origin.
        // `point_id` has position 1 and every other column has 0, meaning not part of the key.
        _columnsTravelPointSuggestion.put("point_id", new TableInfo.Column("point_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelPointSuggestion.put("point_name", new TableInfo.Column("point_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelPointSuggestion.put("point_type", new TableInfo.Column("point_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelPointSuggestion.put("point_lat", new TableInfo.Column("point_lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelPointSuggestion.put("point_lon", new TableInfo.Column("point_lon", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelPointSuggestion.put("point_area", new TableInfo.Column("point_area", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets: the expected table has no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTravelPointSuggestion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTravelPointSuggestion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTravelPointSuggestion = new TableInfo("TravelPointSuggestion", _columnsTravelPointSuggestion, _foreignKeysTravelPointSuggestion, _indicesTravelPointSuggestion);
        final TableInfo _existingTravelPointSuggestion = TableInfo.read(_db, "TravelPointSuggestion");
        if (!_infoTravelPointSuggestion.equals(_existingTravelPointSuggestion)) {
          return new RoomOpenHelper.ValidationResult(false, "TravelPointSuggestion(se.tormevik.washington.data.model.travelpoints.TravelPointSuggestion).\n"
                  + " Expected:\n" + _infoTravelPointSuggestion + "\n"
                  + " Found:\n" + _existingTravelPointSuggestion);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "969fadae41dd500f1baca9ee5a1b43ce", "4863b6eaeaf2aa35114586b4161f95b0");
    // The helper opens the file named in the configuration. The factory taken from the
    // configuration decides which SQLite implementation does the opening.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are mapped, so invalidation covers only `TravelPointSuggestion`.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TravelPointSuggestion");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread unless the database was configured to allow it.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // `setTransactionSuccessful` is reached only if the DELETE succeeds. If the DELETE throws,
      // `endTransaction` in the finally block rolls back instead of committing.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TravelPointSuggestion`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint writes the log back into the main file before VACUUM rebuilds it;
      // the cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when a caller's outer transaction
      // is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations exist for this schema, so an empty list is returned.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are needed, so the set stays empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public TravelPointSuggestionDao travelPointSuggestionDao() {
    // Fast path without locking once the DAO exists.
    if (_travelPointSuggestionDao != null) {
      return _travelPointSuggestionDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads racing past the first check still create
        // only one DAO.
        if(_travelPointSuggestionDao == null) {
          _travelPointSuggestionDao = new TravelPointSuggestionDaoImpl(this);
        }
        return _travelPointSuggestionDao;
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO interface to the converters its implementation lists, so Room can verify that
    // each one was supplied when the database was built.
    _typeConvertersMap.put(TravelPointSuggestionDao.class, TravelPointSuggestionDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
