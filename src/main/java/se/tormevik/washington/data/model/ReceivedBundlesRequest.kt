/*
 * Request body that wraps a list of received bundles in one field.
 */
package se.tormevik.washington.data.model

data class ReceivedBundlesRequest(
    val receivedBundles: List<ReceivedBundle>
)
