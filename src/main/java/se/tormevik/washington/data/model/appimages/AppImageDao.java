/*
 * Declares Room queries on the AppImage table. Each one-shot method takes a Continuation, so
 * Kotlin callers see it as a suspend function, while observeAll returns a Flow that emits the
 * whole table.
 */
package se.tormevik.washington.data.model.appimages;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Database access object for images stored by the app.
 */
@Dao
public interface AppImageDao {
    /**
     * Resolves to null when no row has this id.
     */
    @Query("SELECT * FROM AppImage WHERE imageId = :id")
    @Nullable
    Object getById(int id, @NotNull Continuation<? super AppImage> continuation);

    /**
     * A stored image with the same id is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object insert(@NotNull AppImage appImage, @NotNull Continuation<? super Unit> continuation);

    /**
     * Emits the full list again each time Room sees the AppImage table change.
     */
    @Query("SELECT * FROM AppImage")
    @NotNull
    Flow<List<AppImage>> observeAll();

    /**
     * Matches on the enum constant's name, the form in which the type is stored.
     */
    @Query("SELECT * FROM AppImage WHERE imageType = :imageType")
    @NotNull
    Object getImagesOfType(@NotNull AppImage.ImageType imageType, @NotNull Continuation<? super List<AppImage>> continuation);

    @Query("DELETE FROM AppImage WHERE imageId NOT IN (:imageIds)")
    @Nullable
    Object deleteImagesNotIn(@NotNull List<Integer> imageIds, @NotNull Continuation<? super Unit> continuation);
}
