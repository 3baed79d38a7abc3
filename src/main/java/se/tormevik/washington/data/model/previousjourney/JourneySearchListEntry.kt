/*
 * Pairs an origin and destination travel point with a flag for whether that pair is a favourite.
 */
package se.tormevik.washington.data.model.previousjourney

import se.tormevik.washington.view.model.TravelPointViewModel

data class JourneySearchListEntry(

        val from: TravelPointViewModel,

        val to: TravelPointViewModel,

        val favourite: Boolean
)
