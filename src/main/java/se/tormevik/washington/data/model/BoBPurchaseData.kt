/*
 * Holds a BoB manifest response together with a session id string.
 */
package se.tormevik.washington.data.model

data class BoBPurchaseData(
    val manifest: BoBManifestResponse,
    val sessionId: String
)
