/*
 * Room database implementation for a single table, BoBBundleResponseDataModel, at schema version
 * 3. createOpenHelper wires a RoomOpenHelper delegate that creates, drops, opens and validates
 * that table. The identity hash written into room_master_table is checked against the one passed
 * to RoomOpenHelper on open. bundleDao lazily builds one DAO that all callers share, and the
 * invalidation tracker watches the same table. A schema change must keep the CREATE statement, the
 * validation column map and the hashes in step.
 */
package se.tormevik.washington.data.model;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class BoBBundleDatabase_Impl extends BoBBundleDatabase {
    // Volatile, so a DAO published by one thread is seen fully built by others on the unlocked
    // fast path of bundleDao.
    private volatile BundleDao _boBBundleDao;

    @NonNull
    @Override
    public BundleDao bundleDao() {
        // Double-checked locking: the first read skips the lock once the DAO exists. The second
        // check inside the lock stops two threads that both saw null from each creating a DAO.
        if (_boBBundleDao != null) {
            return _boBBundleDao;
        } else {
            synchronized(this) {
                if(_boBBundleDao == null) {
                    _boBBundleDao = new BundleResponseDaoImpl(this);
                }
                return _boBBundleDao;
            }
        }
    }

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
        // Delegate(3) sets schema version 3. The two strings after the delegate are the identity
        // hash, which must equal the one inserted in createAllTables, and the legacy hash.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
                // The primary key is bundle_bundleId, and viewed is NOT NULL with a default, so
                // rows inserted without it still meet the constraint. This column list must match
                // onValidateSchema exactly.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `BoBBundleResponseDataModel` (`date` TEXT, `patterns` TEXT, `viewed` INTEGER NOT NULL DEFAULT false, `bundle_activated` TEXT, `bundle_blocked` TEXT, `bundle_created` TEXT NOT NULL, `bundle_lastUpdated` TEXT NOT NULL, `bundle_bundleId` TEXT NOT NULL, `bundle_participantItems` TEXT NOT NULL, `bundle_travellerId` TEXT, `bundle_from` TEXT NOT NULL, `bundle_toExcluding` TEXT NOT NULL, `bundle_travelValidityInterval_from` TEXT, `bundle_travelValidityInterval_toExcluding` TEXT, `bundleId` TEXT, `issuedAt` TEXT, `mtb` TEXT, `expiry` TEXT, `updateSchedule` TEXT, PRIMARY KEY(`bundle_bundleId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '29c1d15bc9a8274ea33fc0762b66f012')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `BoBBundleResponseDataModel`");
                // Each registered callback is told of the destructive migration after the drop.
                // mCallbacks may be null when none were added.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
                // The open database is recorded and the invalidation tracker set up before any
                // registered onOpen callback runs.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase _db) {
                // Removes any FTS sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase _db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(
                    @NonNull final SupportSQLiteDatabase _db) {
                // Expected schema of 19 columns. Each column is given as name, type, not-null
                // flag, primary-key position (0 when not in the key) and default value. Only
                // bundle_bundleId has position 1, matching its PRIMARY KEY. Only viewed carries a
                // default, false, matching the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsBoBBundleResponseDataModel = new HashMap<String, TableInfo.Column>(19);
                _columnsBoBBundleResponseDataModel.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBoBBundleResponseDataModel.put("patterns", new TableInfo.Column("patterns", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBoBBundleResponseDataModel.put("viewed", new TableInfo.Column("viewed", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
                _columnsBoBBundleResponseDataModel.put("bundle_activated", new TableInfo.Column("bundle_activated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBoBBundleResponseDataModel.put("bundle_blocked", new TableInfo.Column("bundle_blocked", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBoBBundleResponseDataModel.put("bundle_created", new TableInfo.Column("bundle_created", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBoBBundleResponseDataModel.put("bundle_lastUpdated", new TableInfo.Column("bundle_lastUpdated", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBoBBundleResponseDataModel.put("bundle_bundleId", new TableInfo.Column("bundle_bundleId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBoBBundleResponseDataModel.put("bundle_participantItems", new TableInfo.Column("bundle_participantItems", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBoBBundleResponseDataModel.put("bundle_travellerId", new TableInfo.Column("bundle_travellerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBoBBundleResponseDataModel.put("bundle_from", new TableInfo.Column("bundle_from", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBoBBundleResponseDataModel.put("bundle_toExcluding", new TableInfo.Column("bundle_toExcluding", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBoBBundleResponseDataModel.put("bundle_travelValidityInterval_from", new TableInfo.Column("bundle_travelValidityInterval_from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBoBBundleResponseDataModel.put("bundle_travelValidityInterval_toExcluding", new TableInfo.Column("bundle_travelValidityInterval_toExcluding", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBoBBundleResponseDataModel.put("bundleId", new TableInfo.Column("bundleId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBoBBundleResponseDataModel.put("issuedAt", new TableInfo.Column("issuedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBoBBundleResponseDataModel.put("mtb", new TableInfo.Column("mtb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBoBBundleResponseDataModel.put("expiry", new TableInfo.Column("expiry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBoBBundleResponseDataModel.put("updateSchedule", new TableInfo.Column("updateSchedule", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBoBBundleResponseDataModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBoBBundleResponseDataModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBoBBundleResponseDataModel = new TableInfo("BoBBundleResponseDataModel", _columnsBoBBundleResponseDataModel, _foreignKeysBoBBundleResponseDataModel, _indicesBoBBundleResponseDataModel);
                // The live table is read back and compared as a whole. For example, a column added
                // to createAllTables but not to the map above makes the two unequal, and opening
                // fails with both descriptions in the message.
                final TableInfo _existingBoBBundleResponseDataModel = TableInfo.read(_db, "BoBBundleResponseDataModel");
                if (!_infoBoBBundleResponseDataModel.equals(_existingBoBBundleResponseDataModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "BoBBundleResponseDataModel(se.tormevik.washington.data.model.BoBBundleResponseDataModel).\n"
                            + " Expected:\n" + _infoBoBBundleResponseDataModel + "\n"
                            + " Found:\n" + _existingBoBBundleResponseDataModel);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "29c1d15bc9a8274ea33fc0762b66f012", "507441e8cbe5a2257e3b828494411666");
        // The helper is built from the caller's configuration, using its context, its database
        // name and the callback above. The configured factory creates the actual open helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so only BoBBundleResponseDataModel is
        // tracked for changes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BoBBundleResponseDataModel");
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread, because deleting, checkpointing and vacuuming block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `BoBBundleResponseDataModel`");
            super.setTransactionSuccessful();
        } finally {
            // Runs in finally, so the transaction is always ended even if the DELETE throws. A
            // full WAL checkpoint then follows.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so this step is skipped when the call was
            // nested in an outer transaction that is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @NonNull
    @Override
    public List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // A new list holding one instance of each migration class is built on every call.
        return Arrays.asList(new BobBundleMigration1To2(), new BobBundleMigration2To3());
    }

    @NonNull
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty, so the builder need not supply any AutoMigrationSpec classes.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @NonNull
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Declares that BundleDao needs whatever converters BundleResponseDaoImpl lists.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(BundleDao.class, BundleResponseDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
