package se.tormevik.washington.data.dataprovider.repositories

import se.tormevik.washington.data.dataprovider.ticket.TicketAddonsData
import se.tormevik.washington.data.dataprovider.ticket.TicketOffersFacadeModel
import se.tormevik.washington.data.model.TicketAddons
import se.tormevik.washington.view.model.TicketViewModel

/**
 * Builds the ticket offers from the view model, the offer data and the received add-ons.
 * Fails when no offer data is present.
 */
internal fun convertPurchase(
    ticketOffers: TicketOffersFacadeModel?,
    repository: TicketRepository,
    viewModel: TicketViewModel,
    ticketOffersData: TicketAddons,
): TicketAddonsData? {
    // Missing offer data ends the conversion with an exception instead of a null result; a null
    // return can only come from callBuildTicketOffers.
    if (ticketOffers == null) {
        throw NullPointerException("The offer data is null")
    }
    return repository.callBuildTicketOffers(viewModel, ticketOffers, ticketOffersData)
}
