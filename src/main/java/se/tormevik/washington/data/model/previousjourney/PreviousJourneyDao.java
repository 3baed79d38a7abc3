/*
 * Room data-access interface for the previousjourney table. Every operation except
 * getFavouriteJourneys is a suspending call that takes a Continuation, which receives its result.
 * getFavouriteJourneys returns a Flow that emits the whole list again whenever the table changes.
 * Queries split favourites from other journeys by the isFavourite column (1 or 0) and sort by
 * lastUsed, newest first.
 */
package se.tormevik.washington.data.model.previousjourney;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@Dao
public interface PreviousJourneyDao {
    @Query("DELETE FROM previousjourney")

    @Nullable
    Object deleteAll(@NotNull Continuation<? super Unit> $completion);

    /**
     * The continuation receives the row id of the inserted journey as a Long; insertAll uses the
     * same conflict strategy but returns nothing.
     */
    @Insert(onConflict = 1)
    @Nullable
    Object insert(@NotNull PreviousJourney previousJourney, @NotNull Continuation<? super Long> $completion);

    @Insert(onConflict = 1)
    @Nullable
    Object insertAll(@NotNull List<PreviousJourney> previousJourneys, @NotNull Continuation<? super Unit> $completion);

    @Update
    @Nullable
    Object updateJourney(@NotNull PreviousJourney previousJourney, @NotNull Continuation<? super Unit> $completion);

    @Delete
    @Nullable
    Object delete(@NotNull List<PreviousJourney> previousJourneys, @NotNull Continuation<? super Unit> $completion);

    /**
     * Both stop names must match exactly, and the continuation receives a single journey rather
     * than a list.
     */
    @Query("SELECT * from previousjourney WHERE from_name= :from AND to_name = :to")
    @Nullable
    Object getJourneyByStopNames(@NotNull String from, @NotNull String to, @NotNull Continuation<? super PreviousJourney> $completion);

    /**
     * Returns every row, not only favourites: favourites come first and each group is
     * newest-first, so a favourite used last week precedes a non-favourite used today.
     */
    @Query("SELECT * FROM previousjourney ORDER BY isFavourite DESC, lastUsed DESC")
    @NotNull
    Flow<List<PreviousJourney>> getFavouriteJourneys();

    @Query("SELECT * FROM previousjourney WHERE isFavourite=0 ORDER BY lastUsed DESC")
    @Nullable
    Object getNonFavouriteJourneys(@NotNull Continuation<? super @NotNull List<PreviousJourney>> $completion);

    @Query("SELECT * FROM previousjourney WHERE isFavourite=1 ORDER BY lastUsed DESC")
    @Nullable
    Object getFavourites(@NotNull Continuation<? super @NotNull List<PreviousJourney>> $completion);

    @Query("SELECT * FROM previousjourney ORDER BY lastUsed DESC")
    @Nullable
    Object getRecentJourneys(@NotNull Continuation<? super @NotNull List<PreviousJourney>> $completion);

    @Query("DELETE FROM previousjourney WHERE isFavourite=1")
    @Nullable
    Object deleteFavourites(@NotNull Continuation<? super Unit> $completion);

    @Query("DELETE FROM previousjourney WHERE isFavourite=0")
    @Nullable
    Object deleteNonFavourites(@NotNull Continuation<? super Unit> $completion);

    /**
     * The same id is bound to both conditions, so any journey that starts or ends at that stop is
     * removed.
     */
    @Query("DELETE FROM previousjourney WHERE from_id = :id OR to_id = :id")
    @Nullable
    Object deleteByStopId(@NotNull String id, @NotNull Continuation<? super Unit> $completion);
}
