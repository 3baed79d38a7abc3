/*
 * Holds one journey endpoint that PreviousJourney embeds with from_ or to_ column prefixes.
 */
package se.tormevik.washington.data.model.previousjourney

import androidx.room.Ignore

import se.ostgotatrafiken.washington.R
import se.tormevik.washington.data.model.LocationType
import se.tormevik.washington.injection.AppContainer

data class PreviousJourneyPoint(
        val id: String,
        val name: String,
        val type: LocationType,
        val lat: Double = 0.0,
        val lon: Double = 0.0,
        val area: String,
        val isMyLocation: Boolean
) {
    /**
     * Excluded from Room columns and computed at construction; my-location points show the
     * localized current-position string instead of the name.
     */
    @Ignore
    val displayName = if (isMyLocation) AppContainer.localizedContext.getString(R.string.current_position) else name
}
