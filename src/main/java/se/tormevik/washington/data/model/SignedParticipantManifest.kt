/*
 * Holds a signed manifest string with its id, expiry, pid, fares, products and two flags; only
 * description, title, discountCodes and recoverTicketIds may be null.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class SignedParticipantManifest(
    val bookingRequired: Boolean,
    val description: String?,
    val discountCodes: List<String>?,
    val distinct: Boolean,
    val fares: List<Fare>,
    val manifestExpire: String,
    val manifestId: String,
    val pid: Int,
    val products: List<ManifestProduct>,
    val recoverTicketIds: List<String>?,
    val signedManifest: String,
    val title: String?
) : Serializable
