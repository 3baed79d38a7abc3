/*
 * Pairs a stop's details with a nullable distance string.
 */
package se.tormevik.washington

import se.tormevik.washington.data.model.StopDetails

data class StopDistanceItem(
    val stopDetailsDataModel: StopDetails,
    val distance: String?,
)
