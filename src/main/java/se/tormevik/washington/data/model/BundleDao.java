/*
 * Room data access for BoBBundleResponseDataModel rows: read all, insert or replace, update, and
 * delete by bundle id. Each method takes a coroutine Continuation, so callers invoke it as a
 * suspend call and get the result through that continuation.
 */
package se.tormevik.washington.data.model;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Dao
public interface BundleDao {
    @Query("SELECT * FROM bobbundleresponsedatamodel")
    @Nullable
    Object getAll(@NotNull Continuation<? super List<BoBBundleResponseDataModel>> continuation);

    /**
     * REPLACE deletes any row with the same primary key and inserts the new one instead of failing
     * on the conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object insert(@NotNull BoBBundleResponseDataModel model, @NotNull Continuation<? super Unit> continuation);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object insertAll(@NotNull List<BoBBundleResponseDataModel> models, @NotNull Continuation<? super Unit> continuation);

    /**
     * The Integer result is the number of rows updated; a model with no matching primary key
     * updates zero rows.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object updateBundle(@NotNull BoBBundleResponseDataModel model, @NotNull Continuation<? super Integer> continuation);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object updateAll(@NotNull List<BoBBundleResponseDataModel> models, @NotNull Continuation<? super Integer> continuation);

    /**
     * Room binds one parameter per list entry; ids with no matching bundle_bundleId row are simply
     * ignored.
     */
    @Query("DELETE FROM bobbundleresponsedatamodel WHERE bundle_bundleId IN (:bundles)")
    @Nullable
    Object deleteByBundleIds(@NotNull List<String> bundles, @NotNull Continuation<? super Unit> continuation);
}
