/*
 * Room database declaring one entity table, PreviousJourney, at schema version 1; Room generates
 * the class that implements previousJourneyDao for reading and writing those rows.
 */
package se.tormevik.washington.data

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.Database
import androidx.room.RoomDatabase
import se.tormevik.washington.data.model.previousjourney.PreviousJourney
import se.tormevik.washington.data.model.previousjourney.PreviousJourneyDao

@StabilityInferred(parameters = 1)
@Database(entities = [PreviousJourney::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun previousJourneyDao(): PreviousJourneyDao
}
