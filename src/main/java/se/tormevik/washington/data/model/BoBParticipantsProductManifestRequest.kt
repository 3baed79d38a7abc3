/*
 * Request model carrying only a trip id, which cannot be null.
 */
package se.tormevik.washington.data.model

data class BoBParticipantsProductManifestRequest(val tripId: String)
