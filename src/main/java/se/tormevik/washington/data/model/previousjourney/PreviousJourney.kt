package se.tormevik.washington.data.model.previousjourney

import android.content.Intent

import androidx.room.Embedded
import androidx.room.Entity

/**
 * Room stores a journey with one row per pair of from and to names, plus its favourite flag and
 * last-used time.
 */
@Entity(primaryKeys = ["from_name", "to_name"])
data class PreviousJourney(
        @Embedded(prefix = "from_")
        val from: PreviousJourneyPoint,
        @Embedded(prefix = "to_")
        val to: PreviousJourneyPoint,
        val isFavourite: Boolean,
        val lastUsed: Long
) {
    /**
     * Writes the endpoints and favourite flag under the keys that getPreviousJourney reads;
     * lastUsed is not written.
     */
    fun putInIntent(intent: Intent) {
        intent.putPoint("FROM_", from)
        intent.putPoint("TO_", to)
        intent.putExtra("IS_FAVOURITE", isFavourite)
    }
}
