package se.tormevik.washington.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import se.tormevik.utilities.Logger;
import se.tormevik.utilities.Md5Kt;

/**
 * Base class for SQLCipher databases whose key is derived from the device, so the file opens only
 * on the device that created it.
 */
public abstract class EncryptedDatabase {
    @NonNull private final Context context;
    /**
     * This field is not final because a failed open can replace it with the helper returned by
     * migrate.
     */
    @NonNull private BaseDatabaseHelper helper;
    @NonNull private final String key;

    protected EncryptedDatabase(@NonNull final Context context, @NonNull final BaseDatabaseHelper helper) {
        this.context = context;
        this.helper = helper;
        // The native SQLCipher libraries have to be loaded before the key is used or any database
        // is opened.
        SQLiteDatabase.loadLibs(context);
        this.key = computeDeviceKey(context);
    }

    /**
     * Compute the key for the database. It is device specific, meaning that only this particular device
     * can access the database.
     * @param context The context
     * @return The device key
     */
    @SuppressLint("HardwareIds")
    public static String computeDeviceKey(Context context) {

        // Get Android device ID.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Add more device identifiers to the key material.
        String deviceStr = Build.MANUFACTURER + Build.MODEL;

        // Simply hash everything together
        return Md5Kt.md5(androidId + deviceStr);
    }

    /**
     * Open the writable database
     * @return The {@link SQLiteDatabase}
     */
    public synchronized SQLiteDatabase openWritableDatabase() {
        // Recovery goes in three steps: a plain open, then a migration, and finally deleting the
        // database file and opening it again. A failure in the last step is thrown to the caller.
        try {
            return helper.getWritableDatabase(key);
        } catch (SQLiteException se) {
            Logger.audit(getLogTag(), "Unable to open database");

            try {
                Logger.fatal(getLogTag(), "Migrating database");
                helper = helper.createHelper(context);
                // After a migration the database is opened readable, even though the caller asked
                // for a writable one.
                return helper.getReadableDatabase(key);
            } catch (SQLiteException se2) {
                Logger.infoWithError(getLogTag(), "Unable to open database after attempt to migrate", se2);
                onMigrationFailed();
                // Resetting deletes the file, so all stored data is lost before the database is
                // opened fresh.
                resetDatabase();
                return helper.getWritableDatabase(key);
            }
        }
    }

    /**
     * If this method is called, it means we failed to migrate to a new version of the database
     * and we had to reset it.
     */
    protected void onMigrationFailed() {
    }

    /**
     * Reset the database. All data in the database will be lost.
     */
    public synchronized void resetDatabase() {
        // The helper is closed first so no open connection still holds the file while it is being
        // deleted.
        helper.close();
        context.deleteDatabase(getDatabaseName());
    }

    /**
     * Returns the database helper if the {@link BaseDatabaseHelper} subclass matches {@code type}.
     * Returns {@code null} otherwise.
     * @param type The subclass to match.
     * @return The helper or {@code null}
     */
    protected <T extends BaseDatabaseHelper> T getHelper(@NonNull final Class<T> type) {
        try {
            // Class.cast throws ClassCastException on a type mismatch, and that exception is
            // turned into a null return here.
            return type.cast(helper);
        } catch (ClassCastException cce) {
            return null;
        }
    }

    /**
     * Open the readable database.
     * @return The {@link SQLiteDatabase}
     */
    protected synchronized SQLiteDatabase openReadableDatabase() {
        try {
            return helper.getReadableDatabase(key);
        } catch (SQLiteException se) {
            Logger.audit(getLogTag(), "Unable to open database");

            try {
                Logger.fatal(getLogTag(), "Migrating database");
                helper = helper.createHelper(context);
                return helper.getReadableDatabase(key);
            } catch (SQLiteException se2) {
                Logger.infoWithError(getLogTag(), "Unable to open database after attempt to migrate", se2);
                onMigrationFailed();
                resetDatabase();
                return helper.getReadableDatabase(key);
            }
        }
    }

    /**
     * The database name. This name can be used to identify the database file.
     * @return The database name
     */
    protected abstract String getDatabaseName();

    /**
     * The log tag for logging any errors associated with database operations.
     * @return The log tag
     */
    protected abstract String getLogTag();
}
