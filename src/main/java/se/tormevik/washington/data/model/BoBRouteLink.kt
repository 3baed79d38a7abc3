/*
 * Immutable value linking two stop area ids under its own id.
 */
package se.tormevik.washington.data.model

data class BoBRouteLink(
    val id: String,
    val fromStopAreaId: String,
    val toStopAreaId: String
)
