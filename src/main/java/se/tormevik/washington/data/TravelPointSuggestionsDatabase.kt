/*
 * Room database with a single entity table, TravelPointSuggestion, at schema version 1;
 * travelPointSuggestionDao is its only access point, with its implementation generated by Room.
 */
package se.tormevik.washington.data

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.Database
import androidx.room.RoomDatabase
import se.tormevik.washington.data.model.travelpoints.TravelPointSuggestion
import se.tormevik.washington.data.model.travelpoints.TravelPointSuggestionDao

@StabilityInferred(parameters = 1)
@Database(entities = [TravelPointSuggestion::class], version = 1)
abstract class TravelPointSuggestionsDatabase : RoomDatabase() {
    abstract fun travelPointSuggestionDao(): TravelPointSuggestionDao
}
