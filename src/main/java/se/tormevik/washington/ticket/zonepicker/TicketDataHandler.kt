package se.tormevik.washington.ticket.zonepicker

import se.tormevik.washington.data.dataprovider.ticket.Ticket

internal class TicketDataHandler(
    private val fragment: ZonePickerFragment,
) : (Ticket) -> Unit {

    /**
     * Price texts and the search hint are updated on every ticket.
     */
    override fun invoke(ticket: Ticket) {
        fragment.run {
            setPriceTexts(ticket.priceTexts)

            placeSearchHint = ticket.zone

            // The zone is loaded only when nothing is selected, travel points exist and no point
            // is being added, so user input is not overwritten.
            if (selectedResult == null
                && travelPoints.results.isNotEmpty()
                && !isAddingPoint
            ) {
                loadTicketZoneFrom(
                    animatedModifications = true,
                    results = travelPoints.results,
                    zone = ticket.zone,
                )
            }
        }
    }
}
