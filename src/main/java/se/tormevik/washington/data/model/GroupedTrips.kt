/*
 * Serializable bundle of BoBTrip entries under one non-null group id string.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class GroupedTrips(
    val groupId: String,
    val trips: List<BoBTrip>
): Serializable
