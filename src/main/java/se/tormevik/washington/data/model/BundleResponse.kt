/*
 * Carries one bundle as returned, keeping its timestamps as strings alongside its participant
 * items and optional traveller id. Room's @Embedded flattens both intervals into the owning row,
 * and the validity interval's columns take a "travelValidityInterval_" prefix so they can sit
 * beside the activation interval's columns without name clashes.
 */
package se.tormevik.washington.data.model

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.Embedded
import java.io.Serializable
import se.tormevik.washington.data.model.purchase.TimeStampInterval

/**
 * Equality, hashing and copy are generated from all nine constructor properties; only toString is
 * written by hand.
 */
@StabilityInferred(parameters = 0)
data class BundleResponse(
    @Embedded val activationInterval: ActivationInterval,
    @Embedded(prefix = "travelValidityInterval_") val validityInterval: TimeStampInterval?,
    val activated: String?,
    val blocked: String?,
    val created: String,
    val lastUpdated: String,
    val bundleId: String,
    val participantItems: List<ParticipantItem>,
    val travellerId: String?,
) : Serializable {
    // The text form is labelled with the BoB model name, not the class name.
    override fun toString(): String =
        "BoBBundleResponse(activationInterval=" + activationInterval + ", validityInterval=" + validityInterval +
            ", activated=" + activated + ", blocked=" + blocked + ", created=" + created + ", lastUpdated=" +
            lastUpdated + ", bundleId=" + bundleId + ", participantItems=" + participantItems + ", travellerId=" +
            travellerId + ")"
}
