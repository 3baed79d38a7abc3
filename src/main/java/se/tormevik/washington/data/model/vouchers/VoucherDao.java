/*
 * Declares suspend-style Room access to the voucher ids kept in voucher_table. Each method takes a
 * Kotlin Continuation and returns Object, the form Kotlin gives suspend functions, so coroutine
 * callers receive a List<String> or Unit. Both inserts replace any row with the same id, so a
 * repeated id does not fail.
 */
package se.tormevik.washington.data.model.vouchers;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Database access object for the locally stored voucher ids.
 */
@Dao
public interface VoucherDao {
    @Query("SELECT voucher_id FROM voucher_table")
    @Nullable
    Object getVoucherIds(@NotNull Continuation<? super List<String>> continuation);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object insert(@NotNull VoucherDaoEntry entry, @NotNull Continuation<? super Unit> continuation);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object insertAll(@NotNull List<VoucherDaoEntry> entries, @NotNull Continuation<? super Unit> continuation);

    /**
     * Room matches the row to delete by the entry's primary key, voucher_id. An entry whose id is
     * not stored deletes nothing.
     */
    @Delete
    @Nullable
    Object delete(@NotNull VoucherDaoEntry entry, @NotNull Continuation<? super Unit> continuation);

    @Query("DELETE FROM voucher_table")
    @Nullable
    Object clear(@NotNull Continuation<? super Unit> continuation);
}
