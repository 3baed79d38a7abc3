/*
 * Holds the bundle id strings together as a single request value.
 */
package se.tormevik.washington.ticket.data

data class BundlesRequest(
    val bundleIds: List<String>
)
