/*
 * Creates, validates and clears the SQLite database behind AppDatabase, which holds one
 * PreviousJourney table keyed by the from and to names. createOpenHelper wires a RoomOpenHelper
 * whose delegate builds the table on first creation, drops it on destructive migration and checks
 * on each open that the stored table has the expected columns. The identity hash written into
 * room_master_table must equal the one given to RoomOpenHelper, so a change to the table must
 * change the version, hash, CREATE statement and validation columns together. The DAO is built
 * lazily once and shared, and the invalidation tracker watches the same table.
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

import se.tormevik.washington.data.model.previousjourney.PreviousJourneyDao;
import se.tormevik.washington.data.model.previousjourney.PreviousJourneyDaoImpl;

/**
 * Room implementation of the app database, holding the PreviousJourney table at schema version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so a DAO built under the lock in previousJourneyDao is seen complete by threads that
  // read it without locking.
  private volatile PreviousJourneyDao _previousJourneyDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 1 is the schema version; a stored database at another version goes through the migrations
    // configured on the builder.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL, and the columns and the composite key must match those in
        // onValidateSchema, or opening fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PreviousJourney` (`isFavourite` INTEGER NOT NULL, `lastUsed` INTEGER NOT NULL, `from_id` TEXT NOT NULL, `from_name` TEXT NOT NULL, `from_type` TEXT NOT NULL, `from_lat` REAL NOT NULL, `from_lon` REAL NOT NULL, `from_area` TEXT NOT NULL, `from_isMyLocation` INTEGER NOT NULL, `to_id` TEXT NOT NULL, `to_name` TEXT NOT NULL, `to_type` TEXT NOT NULL, `to_lat` REAL NOT NULL, `to_lon` REAL NOT NULL, `to_area` TEXT NOT NULL, `to_isMyLocation` INTEGER NOT NULL, PRIMARY KEY(`from_name`, `to_name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room reads this hash on open and compares it with the one given to RoomOpenHelper to
        // tell whether the stored schema is the one this code expects.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4e695f8b520f5b8dced8d797a6269ae9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Reached only on destructive migration; registered callbacks are told afterwards so they
        // can react to the lost rows.
        _db.execSQL("DROP TABLE IF EXISTS `PreviousJourney`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables when the database file is first created; each registered
        // callback gets the new database in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker set up on it before callbacks run,
        // so callbacks see a ready database.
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
        // Room's full-text sync triggers are removed before migrations run; the schema here has no
        // full-text tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Sixteen entries, one per column of the CREATE statement: name, SQL type, NOT NULL,
        // position in the primary key (0 when not part of it) and no default.
        final HashMap<String, TableInfo.Column> _columnsPreviousJourney = new HashMap<String, TableInfo.Column>(16);
        _columnsPreviousJourney.put("isFavourite", new TableInfo.Column("isFavourite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviousJourney.put("lastUsed", new TableInfo.Column("lastUsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviousJourney.put("from_id", new TableInfo.Column("from_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Primary-key position 1: from_name is the first part of the composite key, matching
        // PRIMARY KEY(from_name, to_name).
        _columnsPreviousJourney.put("from_name", new TableInfo.Column("from_name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviousJourney.put("from_type", new TableInfo.Column("from_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviousJourney.put("from_lat", new TableInfo.Column("from_lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviousJourney.put("from_lon", new TableInfo.Column("from_lon", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviousJourney.put("from_area", new TableInfo.Column("from_area", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviousJourney.put("from_isMyLocation", new TableInfo.Column("from_isMyLocation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviousJourney.put("to_id", new TableInfo.Column("to_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 2 completes the key, so two rows may share a from_name only with different
        // to_names.
        _columnsPreviousJourney.put("to_name", new TableInfo.Column("to_name", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviousJourney.put("to_type", new TableInfo.Column("to_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviousJourney.put("to_lat", new TableInfo.Column("to_lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviousJourney.put("to_lon", new TableInfo.Column("to_lon", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviousJourney.put("to_area", new TableInfo.Column("to_area", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviousJourney.put("to_isMyLocation", new TableInfo.Column("to_isMyLocation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPreviousJourney = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPreviousJourney = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPreviousJourney = new TableInfo("PreviousJourney", _columnsPreviousJourney, _foreignKeysPreviousJourney, _indicesPreviousJourney);
        // Reads the table as it exists on disk; equals compares columns, foreign keys and indices,
        // so an extra or retyped column fails here.
        final TableInfo _existingPreviousJourney = TableInfo.read(_db, "PreviousJourney");
        if (!_infoPreviousJourney.equals(_existingPreviousJourney)) {
          // A false result makes Room refuse to open the database, with this message showing the
          // expected and found tables side by side.
          return new RoomOpenHelper.ValidationResult(false, "PreviousJourney(se.tormevik.washington.data.model.previousjourney.PreviousJourney).\n"
                  + " Expected:\n" + _infoPreviousJourney + "\n"
                  + " Found:\n" + _existingPreviousJourney);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4e695f8b520f5b8dced8d797a6269ae9", "fc6989d97846e8d09b994581be73c52b");
    // configuration.name is the file name; the factory in the configuration decides which SQLite
    // helper implementation opens it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observed queries on PreviousJourney are notified when it changes; the maps are empty because
    // there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PreviousJourney");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed on the builder, since
    // deleting and vacuuming block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction so a failure leaves the table as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PreviousJourney`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // In the finally block so it runs even after a failed delete; the checkpoint writes the
      // write-ahead log back into the main file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so when this call sits in an outer transaction
      // that endTransaction did not close, the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations are declared, so getRequiredAutoMigrationSpecs returns an empty set
    // as well.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public PreviousJourneyDao previousJourneyDao() {
    // Double-checked locking: the unsynchronised read is the fast path, and the second check under
    // the lock keeps two threads from building separate DAOs.
    if (_previousJourneyDao != null) {
      return _previousJourneyDao;
    } else {
      synchronized(this) {
        if(_previousJourneyDao == null) {
          _previousJourneyDao = new PreviousJourneyDaoImpl(this);
        }
        return _previousJourneyDao;
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Registers the type converters the DAO needs, so Room can check when building that each one
    // was supplied.
    _typeConvertersMap.put(PreviousJourneyDao.class, PreviousJourneyDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
