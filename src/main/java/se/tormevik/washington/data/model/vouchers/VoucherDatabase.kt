/*
 * Room database at schema version 2 with a single voucher table; its name constants are shared by
 * the entity and the migration.
 */
package se.tormevik.washington.data.model.vouchers

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [VoucherDaoEntry::class],
    version = 2
)
internal abstract class VoucherDatabase : RoomDatabase() {

    abstract fun voucherDao(): VoucherDao

    internal companion object {
        const val DATABASE_NAME = "VoucherDatabase.db"
        const val TABLE_NAME = "voucher_table"
        const val VOUCHER_ID = "voucher_id"

        val TAG: String = VoucherDatabase::class.java.simpleName
    }
}
