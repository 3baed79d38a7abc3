/*
 * Builds the SQLite open helper for the voucher database and supplies Room's lifecycle hooks for
 * it. createOpenHelper plugs a version-2 RoomOpenHelper delegate into the configuration's factory.
 * That delegate creates or drops voucher_table, forwards events to the registered callbacks, and
 * checks the table on disk against the expected single-column shape. onOpen stores the opened
 * database and starts the invalidation tracker, which watches only voucher_table. voucherDao
 * creates one VoucherDaoImpl on first use and shares it between callers.
 */
package se.tormevik.washington.data.model.vouchers;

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
 * Room implementation of VoucherDatabase, holding the voucher_table table at schema version 2.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VoucherDatabase_Impl extends VoucherDatabase {
  // volatile, so the unlocked first check in voucherDao sees a fully built instance even when
  // another thread published it.
  private volatile VoucherDao _voucherDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares version 2 with the version stored in the file to decide whether to
    // create, migrate or simply open it.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // voucher_id is the primary key, so ids are unique, and the DAO's REPLACE inserts rely on
        // that.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `voucher_table` (`voucher_id` TEXT NOT NULL, PRIMARY KEY(`voucher_id`))");
        // room_master_table keeps the identity hash written below, and RoomOpenHelper compares it
        // on open with the same string passed at the end of this constructor call.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '17e402ba1a50c4cff1da49270443e456')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `voucher_table`");
        // Tables are dropped first, and each registered callback is then told about the
        // destructive migration.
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
        // The database is stored before the tracker starts and before the callbacks run, so both
        // already see it open.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsvoucher_table = new HashMap<String, TableInfo.Column>(1);
        // The expected column has type TEXT, is NOT NULL (true), holds primary-key position 1 and
        // has no default value.
        _columnsvoucher_table.put("voucher_id", new TableInfo.Column("voucher_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysvoucher_table = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesvoucher_table = new HashSet<TableInfo.Index>(0);
        final TableInfo _infovoucher_table = new TableInfo("voucher_table", _columnsvoucher_table, _foreignKeysvoucher_table, _indicesvoucher_table);
        // Reads the table as it actually exists in the file. Any difference in columns, foreign
        // keys or indices fails validation, and the message shows both shapes.
        final TableInfo _existingvoucher_table = TableInfo.read(_db, "voucher_table");
        if (!_infovoucher_table.equals(_existingvoucher_table)) {
          return new RoomOpenHelper.ValidationResult(false, "voucher_table.\n"
                  + " Expected:\n" + _infovoucher_table + "\n"
                  + " Found:\n" + _existingvoucher_table);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "17e402ba1a50c4cff1da49270443e456", "e8cbba11082ff7114697c5444de5fce7");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the configuration's factory, and the callback built above runs when
    // that helper opens the file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables and no views, so changes are tracked for voucher_table alone.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "voucher_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `voucher_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint copies the log back into the main file first, so the following
      // VACUUM can reclaim the freed pages.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public VoucherDao voucherDao() {
    // Once the DAO exists it is returned without locking. The second null check inside the lock
    // stops two racing threads from each building one.
    if (_voucherDao != null) {
      return _voucherDao;
    } else {
      synchronized(this) {
        if(_voucherDao == null) {
          _voucherDao = new VoucherDaoImpl(this);
        }
        return _voucherDao;
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no converters, so its entry maps to an empty list.
    _typeConvertersMap.put(VoucherDao.class, VoucherDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
