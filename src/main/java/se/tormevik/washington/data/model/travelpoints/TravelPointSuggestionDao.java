/*
 * Declares Room queries over the travelpointsuggestion table; Room generates the implementation.
 * Methods taking a Continuation are Kotlin suspend functions as seen from Java, so they run inside
 * coroutines. observeSuggestions returns a Flow that emits the list again whenever the table
 * changes. Both reads order rows by lastUsed, newest first.
 */
package se.tormevik.washington.data.model.travelpoints;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Database access object for travel point suggestions.
 */
@Dao
public interface TravelPointSuggestionDao {
	/* Insert */

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	@Nullable
	Object insertSuggestion(@NotNull TravelPointSuggestion travelPointSuggestion, @NotNull Continuation<? super Long> continuation);

	/**
	 * With REPLACE, a row whose key conflicts with an incoming one is removed and the new row
	 * inserted, so adding an existing suggestion again refreshes it instead of failing.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	@Nullable
	Object insertSuggestions(@NotNull List<TravelPointSuggestion> list, @NotNull Continuation<? super Unit> continuation);

	/* Update */

	@Update
	@Nullable
	Object updateSuggestion(@NotNull TravelPointSuggestion travelPointSuggestion, @NotNull Continuation<? super Unit> continuation);

	/* Delete */

	@Query("DELETE FROM travelpointsuggestion WHERE point_id= :id")
	@Nullable
	Object deleteSuggestionById(@NotNull String id, @NotNull Continuation<? super Unit> continuation);

	/**
	 * Rows are matched by the entity's primary key.
	 */
	@Delete
	@Nullable
	Object deleteSuggestions(@NotNull List<TravelPointSuggestion> list, @NotNull Continuation<? super Unit> continuation);

	/**
	 * The subquery picks only the row at offset 25 when sorted by lastUsed descending, the 26th
	 * most recent. With 26 rows this removes the oldest one; with 25 or fewer it removes nothing.
	 * It is not suspend, so it runs on the calling thread.
	 */
	@Query("DELETE FROM travelpointsuggestion WHERE point_id IN (SELECT point_id FROM travelpointsuggestion ORDER BY lastUsed DESC LIMIT 1 OFFSET 25)")
	void deleteOldestSuggestions();

	@Query("DELETE FROM travelpointsuggestion")
	@Nullable
	Object deleteAllSuggestions(@NotNull Continuation<? super Unit> continuation);

	/* Query */

	@Query("SELECT * from travelpointsuggestion WHERE point_id= :id OR point_name= :name")
	@Nullable
	Object findSuggestionsByIdOrName(@NotNull String id, @NotNull String name, @NotNull Continuation<? super @NotNull List<TravelPointSuggestion>> continuation);

	@Query("SELECT * FROM travelpointsuggestion ORDER BY lastUsed DESC")
	@NotNull
    Flow<List<TravelPointSuggestion>> observeSuggestions();

	@Query("SELECT * FROM travelpointsuggestion ORDER BY lastUsed DESC")
	@Nullable
	Object getSuggestions(@NotNull Continuation<? super @NotNull List<TravelPointSuggestion>> continuation);
}
