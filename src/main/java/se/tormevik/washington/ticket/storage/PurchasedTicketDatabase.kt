/*
 * Opens an SQLCipher database that holds purchased tickets in one table, each row an integer id
 * with a text data column. The schema is at version 1, and any upgrade drops and recreates the
 * table, discarding the stored rows.
 */
package se.tormevik.washington.ticket.storage

import android.content.Context
import androidx.annotation.VisibleForTesting
import net.sqlcipher.SQLException
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteDatabaseHook
import se.tormevik.utilities.Logger
import se.tormevik.washington.data.BaseDatabaseHelper

class PurchasedTicketDatabase : BaseDatabaseHelper {

    constructor(context: Context) : this(context, null)

    /**
     * Lets tests supply their own SQLiteDatabaseHook; the single-argument constructor passes null.
     */
    @VisibleForTesting
    constructor(context: Context, hook: SQLiteDatabaseHook?) : super(context, DATABASE_NAME, null, 1, hook)

    override fun createHelper(context: Context): BaseDatabaseHelper {
        // Helpers created through this method always use cipherHook instead of the hook passed
        // by tests.
        return PurchasedTicketDatabase(context, cipherHook)
    }

    override fun onCreate(db: SQLiteDatabase) {
        try {
            // A failure is only logged, so the database can open without the table.
            db.execSQL(CREATE_TABLE_SQL)
        } catch (e: SQLException) {
            Logger.error(TAG, "Couldn't create table $TABLE_NAME", e)
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // No migration is done; every row is lost before the table is created again.
        db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME;")
        onCreate(db)
    }

    companion object {
        const val TABLE_NAME = "PurchasedTickets"

        const val DATABASE_NAME = "PurchasedTicketStorage.db"
        private const val CREATE_TABLE_SQL = "CREATE TABLE $TABLE_NAME(_id INTEGER PRIMARY KEY,data TEXT);"

        private val TAG = PurchasedTicketDatabase::class.java.simpleName
    }

}
