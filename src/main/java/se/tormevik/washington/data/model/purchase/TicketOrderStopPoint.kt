/*
 * Holds a serializable stop in a ticket order: a position index, a name and a coordinate.
 */
package se.tormevik.washington.data.model.purchase

import java.io.Serializable

data class TicketOrderStopPoint(
        val index: Int,
        val name: String,
        val coordinate: LatLngCoordinate
) : Serializable
