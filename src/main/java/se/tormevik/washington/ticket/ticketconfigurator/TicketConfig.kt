/*
 * Holds a ticket setup: an optional query plus travel points, transport mode and direction. These
 * default to empty, UNDEFINED and NONE, and JvmOverloads gives Java callers the shorter
 * constructors.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import se.tormevik.washington.utils.ZoneUtils
import se.tormevik.washington.view.model.TravelPointViewModel

class TicketConfig @JvmOverloads constructor(
    val query: String?,
    val travelPoints: List<TravelPointViewModel> = listOf(),
    val transportMode: ZoneUtils.TransportMode = ZoneUtils.TransportMode.UNDEFINED,
    val direction: ZoneUtils.DirectionType = ZoneUtils.DirectionType.NONE,
)
