/*
 * Wraps a single session id string as a BaseResultDataModel subclass.
 */
package se.tormevik.washington.data.model

data class BoBStartPurchaseSessionResponse(
        val sessionId: String
) : BaseResultDataModel()
