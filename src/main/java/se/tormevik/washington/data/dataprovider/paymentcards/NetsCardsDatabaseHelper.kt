/*
 * Defines the schema of the card table and creates or replaces it for the version passed in.
 * NetsCardDataProvider builds its SQL from the companion's table and column names. createHelper
 * returns a further instance carrying the same version together with cipherHook.
 */
package se.tormevik.washington.data.dataprovider.paymentcards

import android.content.Context
import androidx.annotation.VisibleForTesting
import net.sqlcipher.SQLException
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteDatabaseHook
import se.tormevik.utilities.Logger
import se.tormevik.washington.data.BaseDatabaseHelper

class NetsCardsDatabaseHelper @VisibleForTesting constructor(
    context: Context,
    private val version: Int,
    hook: SQLiteDatabaseHook?
) : BaseDatabaseHelper(context, DATABASE_NAME, null, version, hook) {

    constructor(context: Context, version: Int) : this(context, version, null)

    /**
     * Copies keep the version and attach cipherHook, whereas the public constructor passes no
     * hook.
     */
    override fun createHelper(context: Context): BaseDatabaseHelper {
        return NetsCardsDatabaseHelper(context, version, cipherHook)
    }

    override fun onCreate(db: SQLiteDatabase) {
        try {
            // A failure to create the table is only logged. Opening the database still succeeds,
            // and the missing table shows up only when cards are read or written.
            db.execSQL(CREATE_TABLE_SQL)
        } catch (exception: SQLException) {
            Logger.error(LOG_TAG, "Couldn't create table $TABLE_CARDS", exception)
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // An upgrade drops the table with every stored card and recreates it empty; no rows are
        // migrated.
        db.execSQL("DROP TABLE IF EXISTS $TABLE_CARDS;")
        onCreate(db)
    }

    companion object {
        const val DATABASE_NAME = "NetsCardsDatabase.db"
        const val TABLE_CARDS = "NetsCards"
        /**
         * _id is a TEXT primary key, so inserting a second card with the same id fails.
         */
        const val KEY_ID = "_id"
        const val KEY_NAME = "name"
        const val KEY_ISSUER = "issuer"
        const val KEY_PAN = "pan"
        const val KEY_EXPIRY_DATE = "expire_date"
        const val KEY_HASH = "hash"
        const val KEY_HIDDEN = "is_hidden"
        private val LOG_TAG = NetsCardsDatabaseHelper::class.java.simpleName

        /**
         * Every column except is_hidden is NOT NULL, which is why addCard writes empty strings for
         * missing values. is_hidden defaults to FALSE_INTEGER.
         */
        private const val CREATE_TABLE_SQL =
            (
                "CREATE TABLE $TABLE_CARDS(" +
                    "$KEY_ID TEXT PRIMARY KEY, " +
                    "$KEY_HASH TEXT NOT NULL, " +
                    "$KEY_PAN TEXT NOT NULL, " +
                    "$KEY_EXPIRY_DATE TEXT NOT NULL, " +
                    "$KEY_NAME TEXT NOT NULL, " +
                    "$KEY_ISSUER TEXT NOT NULL, " +
                    "$KEY_HIDDEN INTEGER DEFAULT $FALSE_INTEGER" +
                    ");"
                )
    }
}
