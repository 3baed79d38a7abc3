/*
 * Declares the booking operations that Room implements: a Flow over every row of Booking and an
 * insert that completes through a coroutine continuation.
 */
package se.tormevik.washington.data.model.booking;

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
 * Database access object for bookings.
 */
@Dao
public interface BookingDao {
    @Query("SELECT * FROM Booking")
    @NotNull
    Flow<List<Booking>> getAllBookings();

    /**
     * Takes a Continuation instead of returning a value directly; a booking whose id already
     * exists replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object insert2(@NotNull Booking booking, @NotNull Continuation<? super Unit> continuation);
}
