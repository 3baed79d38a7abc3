package se.tormevik.washington.ticket.ticketconfigurator

import java.io.Serializable
import se.tormevik.washington.utils.ZoneUtils.DirectionType
import se.tormevik.washington.utils.ZoneUtils.TransportMode
import se.tormevik.washington.view.model.TravelPointViewModel

/**
 * A ticket selection given by an external link: the travel points, the zone's transport mode, the
 * direction and the ticket type to preselect.
 */
data class ExternalLinkViewModel(
    val travelPoints: List<TravelPointViewModel>,
    val zoneType: TransportMode,
    val direction: DirectionType,
    val ticketTypeId: String?
) : Serializable
