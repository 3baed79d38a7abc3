/*
 * Builds and migrates the SQLCipher database behind ticket storage, which has a tickets table, a
 * DeviceKey table and a TicketMetadata table. The schema that onCreate builds depends on the
 * version field: tickets always, the viewed column from version 3, DeviceKey from version 2 and
 * TicketMetadata from version 4. onUpgrade adds whatever an older file lacks, step by step. The
 * create methods log SQL errors instead of throwing them, and the reset methods drop a table and
 * then rebuild it through the same create method.
 */
package se.tormevik.washington.ticket.storage;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

import se.tormevik.utilities.Logger;
import se.tormevik.washington.data.BaseDatabaseHelper;

class TicketStorageHelper extends BaseDatabaseHelper {
    private static String LOG_TAG = "d";

    /**
     * 4 is the first version whose schema has all three tables and the viewed column.
     */
    protected static final int DATABASE_VERSION = 4;

    // Database Name
    public static final String DATABASE_NAME = "TicketStorage.db";

    // Database Fields
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String UNIQUE_CONSTRAINT = " UNIQUE";

    // Table creation SQL statement
    private static final String CREATE_DEVICE_KEY_TABLE_SQL =
        "CREATE TABLE " + DeviceKeyContract.TABLE_NAME + "(" +
            DeviceKeyContract.DeviceKeyColumns._ID + INTEGER_TYPE + " PRIMARY KEY," +
            DeviceKeyContract.DeviceKeyColumns.issuedTimeColumn + INTEGER_TYPE + "," +
            DeviceKeyContract.DeviceKeyColumns.expiryTimeColumn + INTEGER_TYPE + "," +
            DeviceKeyContract.DeviceKeyColumns.keyIdColumn + TEXT_TYPE + "," +
            DeviceKeyContract.DeviceKeyColumns.deviceIdColumn + TEXT_TYPE + "," +
            DeviceKeyContract.DeviceKeyColumns.keyTypeColumn + TEXT_TYPE + "," +
            DeviceKeyContract.DeviceKeyColumns.keyColumn + TEXT_TYPE + "," +
            DeviceKeyContract.DeviceKeyColumns.updateScheduleColumn + TEXT_TYPE +
            ");";

    // Table delete SQL
    private static final String DROP_TABLE_SQL =
        "DROP TABLE IF EXISTS %s;";

    /**
     * The create methods read this field and not the version passed to onUpgrade, so a lower value
     * from the deprecated constructor gives an older table set; for example, version 2 gives
     * tickets without viewed, plus DeviceKey.
     */
    private int version;

    TicketStorageHelper(Context context) {
        this(context, null);
    }

    @VisibleForTesting
    TicketStorageHelper(Context context, SQLiteDatabaseHook hook) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, hook);
        version = DATABASE_VERSION;
    }

    /**
     * The given version goes both to the superclass and to the field, so that onCreate builds the
     * schema of that version.
     */
    @Deprecated
    TicketStorageHelper(Context context, int version) {
        super(context, DATABASE_NAME, null, version, null);
        this.version = version;
    }

    @NonNull
    @Override
    public BaseDatabaseHelper createHelper(@NonNull Context context) {
        // Every helper made here gets cipherHook and the current version, never the deprecated
        // version argument.
        return new TicketStorageHelper(context, cipherHook);
    }

    /**
     * For example, "DeviceKey" gives "DROP TABLE IF EXISTS DeviceKey;", and IF EXISTS keeps a
     * reset from failing when the table was never created.
     */
    private static String buildDropTableSql(String tableName) {
        return String.format(DROP_TABLE_SQL, tableName);
    }

    /**
     * An SQLException is logged and swallowed, so a failed create leaves the table missing and
     * does not stop onCreate or onUpgrade.
     */
    private void createDeviceKeyTable(SQLiteDatabase db) {
        try {
            if (version > 1)
                db.execSQL(CREATE_DEVICE_KEY_TABLE_SQL);
        } catch(SQLException e) {
            Logger.debugWithError(LOG_TAG, "Couldn't create table " + DeviceKeyContract.TABLE_NAME, e);
        }
    }

    private void createTicketMetadataTable(SQLiteDatabase db) {
        try {
            if (version > 3)
                db.execSQL("CREATE TABLE " + TicketMetadataContract.TABLE_NAME + "(" +
                        TicketMetadataContract.TicketMetadataColumns._ID + INTEGER_TYPE + " PRIMARY KEY," +
                        TicketMetadataContract.TicketMetadataColumns.borrowedMetadataJsonColumn + TEXT_TYPE + "," +
                        TicketMetadataContract.TicketMetadataColumns.lentMetadataJsonColumn + TEXT_TYPE +
                        ");");
        } catch(SQLException e) {
            Logger.debugWithError(LOG_TAG, "Couldn't create table " + TicketMetadataContract.TABLE_NAME, e);
        }
    }

    private void createTicketsTable(SQLiteDatabase db) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // At version 4 this yields "CREATE TABLE tickets (ticketId TEXT
            // UNIQUE,lastModifiedTime TEXT,serialized TEXT,viewed INTEGER DEFAULT 0);".
            stringBuilder.append("CREATE TABLE ").append("tickets").append(" (")
                    .append("ticketId").append(TEXT_TYPE).append(UNIQUE_CONSTRAINT).append(",")
                    .append("lastModifiedTime").append(TEXT_TYPE).append(",")
                    .append("serialized").append(TEXT_TYPE);

            // The viewed column exists from version 3 on

            if (version > 2)
                stringBuilder.append(",")
                        .append("viewed").append(INTEGER_TYPE)
                        .append(" DEFAULT 0");

            stringBuilder.append(");");
            db.execSQL(stringBuilder.toString());
        }
        catch(SQLException e) {
            Logger.debugWithError(LOG_TAG, "Couldn't create table tickets", e);
        }
    }

    /**
     * At version 1 the drop still runs but createDeviceKeyTable skips the create, so no DeviceKey
     * table is left.
     */
    public void resetDeviceKeyTable(SQLiteDatabase db) {
        db.execSQL(buildDropTableSql(DeviceKeyContract.TABLE_NAME));
        createDeviceKeyTable(db);
    }

    public void resetTicketMetadataTable(SQLiteDatabase db) {
        db.execSQL(buildDropTableSql(TicketMetadataContract.TABLE_NAME));
        createTicketMetadataTable(db);
    }

    public void resetTicketsTable(SQLiteDatabase db) {
        db.execSQL(buildDropTableSql("tickets"));
        createTicketsTable(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTicketsTable(db);
        createDeviceKeyTable(db);
        createTicketMetadataTable(db);
    }

    /**
     * Each block tests only oldVersion, so an upgrade from 1 runs all three in order: the
     * DeviceKey table, the viewed column, then the TicketMetadata table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2)
            createDeviceKeyTable(db);
        if (oldVersion < 3) {
            // These two statements sit outside any try, so an SQLException here propagates out of
            // onUpgrade. DEFAULT 0 applies to rows inserted after the upgrade.
            db.execSQL("ALTER TABLE tickets ADD COLUMN viewed" +
                    INTEGER_TYPE + " DEFAULT 0");

            // Mark all tickets stored before the upgrade as already viewed
            db.execSQL("UPDATE tickets SET viewed = 1");
        }
        if (oldVersion < 4) {
            createTicketMetadataTable(db);
        }
    }
}
