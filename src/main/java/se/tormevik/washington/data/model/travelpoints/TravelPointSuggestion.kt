/*
 * Room row: embedded point columns prefixed point_, keyed by point_id, plus lastUsed.
 */
package se.tormevik.washington.data.model.travelpoints

import androidx.room.Embedded
import androidx.room.Entity

@Entity(primaryKeys = ["point_id"])
data class TravelPointSuggestion(
	@Embedded(prefix = "point_")
	val point: TravelSuggestionPoint,
	val lastUsed: Long
)
