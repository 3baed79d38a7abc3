/*
 * Pairs a trip id with its participant product sets; Serializable so it travels whole.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class BoBTrip(
    val tripId: String,
    val participantProductSets: List<ParticipantProductSets>
) : Serializable
