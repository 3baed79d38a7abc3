/*
 * Upgrades the voucher database from version 1 to 2 by creating the new table, copying ids read
 * from the old Vouchers table, and dropping the old table.
 */
package se.tormevik.washington.data.model.vouchers

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.gson.Gson
import net.sqlcipher.SQLException
import se.tormevik.utilities.Logger

internal val VOUCHER_DATABASE_MIGRATION_1_2: Migration = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The new table must exist before copying, and its definition must match VoucherDaoEntry
        // because Room checks the schema after migrating.
        database.execSQL("CREATE TABLE `voucher_table` (`${VoucherDatabase.VOUCHER_ID}` TEXT NOT NULL, PRIMARY KEY(`${VoucherDatabase.VOUCHER_ID}`))")
        try {
            // The old table keeps all voucher ids as one JSON list; copy them into rows of the new table
            val cursor = database.query("SELECT * FROM Vouchers")
            val ids: List<String>? = cursor.use {
                // Only the first row is read; an empty table gives null and nothing is copied.
                if (it.moveToFirst()) {
                    val index = it.getColumnIndex("voucher_ids")
                    if (index >= 0) {
                        val json = it.getString(index)
                        // Gson fills the private list; a null list reads back as empty through the
                        // ids getter.
                        val oldVouchers = Gson().fromJson(json, LegacyVoucherIds::class.java)
                        oldVouchers.ids
                    } else {
                        Logger.warn(VoucherDatabase.TAG, "No database column named voucher_id found.")
                        null
                    }
                } else {
                    null
                }
            }
            cursor.close()
            Logger.verbose(VoucherDatabase.TAG, ids?.let { "Converting ${ids.size} vouchers" } ?: "Didn't find vouchers to convert")
            ids?.forEach { id ->
                val values = ContentValues().apply {
                    put(VoucherDatabase.VOUCHER_ID, id)
                }
                // CONFLICT_REPLACE collapses duplicate ids into one row; insert returns -1 on
                // failure, which the warning branch logs.
                val rowId = database.insert(VoucherDatabase.TABLE_NAME, SQLiteDatabase.CONFLICT_REPLACE, values)
                when {
                    rowId >= 0 -> Logger.verbose(VoucherDatabase.TAG, "Row #$rowId - inserted voucher: $id")
                    else -> Logger.warn(VoucherDatabase.TAG,"Could not insert voucher: $rowId")
                }
            }
        } catch (e: SQLException) {
            // The error is swallowed, so the migration still completes and drops the old table
            // even if ids were lost.
            Logger.error(VoucherDatabase.TAG, "Could not read database", e)
        }
        Logger.verbose(VoucherDatabase.TAG, "DROP TABLE Vouchers")
        database.execSQL("DROP TABLE Vouchers")
    }
}
