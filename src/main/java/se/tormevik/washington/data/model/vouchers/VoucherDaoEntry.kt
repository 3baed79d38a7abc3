/*
 * Room row holding one voucher id, the primary key, so each id appears once.
 */
package se.tormevik.washington.data.model.vouchers

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = VoucherDatabase.TABLE_NAME)
internal data class VoucherDaoEntry(@ColumnInfo(name = VoucherDatabase.VOUCHER_ID) @PrimaryKey val id: String)
