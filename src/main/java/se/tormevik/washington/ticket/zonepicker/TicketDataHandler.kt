/*
 * Applies loaded ticket data to the zone picker fragment, copying zone names and issue time into
 * its state and loading the ticket zone when conditions allow.
 */
package se.tormevik.washington.ticket.zonepicker

import se.tormevik.washington.data.dataprovider.ticket.Ticket

internal class TicketDataHandler(
    private val fragment: ZonePickerFragment,
) : (Ticket) -> Unit {

    override fun invoke(ticket: Ticket) {
        fragment.run {
            priceTexts = ticket.zoneNames

            searchQuery = ticket.issuedTimeString

            // Loads only when nothing is selected, travel points exist and no point is being
            // added, so an existing selection or edit is kept.
            if (selectedResult == null
                && travelPointsViewModel.getPoints().isNotEmpty()
                && !addingPoint
            ) {
                loadTicketZone(
                    addingPoint = false,
                    list = travelPointsViewModel.getPoints(),
                    productId = ticket.issuedTimeString,
                )
            }
        }
    }
}
