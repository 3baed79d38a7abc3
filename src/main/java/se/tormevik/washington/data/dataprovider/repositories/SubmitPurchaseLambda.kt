/*
 * Gathers the ticket id, the offer id and the circle zone's origin and diameter, converts them to
 * strings and passes them to getTicketAddons.
 */
package se.tormevik.washington.data.dataprovider.repositories

import retrofit2.Response
import se.tormevik.washington.data.dataprovider.ticket.TicketOffersFacadeModel
import se.tormevik.washington.data.model.TicketAddons
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.ApiService
import se.tormevik.washington.view.model.TicketViewModel

/**
 * Requests the ticket add-ons for the ticket, the chosen offer and the circle zone's origin
 * and diameter.
 */
internal suspend fun submitPurchase(
    viewModel: TicketViewModel, ticketOffers: TicketOffersFacadeModel?
): Response<TicketAddons> {
    val apiService = AppContainer.getDataProviderApi().get() as ApiService
    val ticketUUID = viewModel.getId()
    val offerId = ticketOffers?.getOfferId()
    // Each call in the chain is null-safe, so a missing circle zone or origin sends null
    // coordinates, and a null ticketOffers sends a null offer id.
    val latitude = viewModel.getCircleZone()?.getOrigo()?.getLatitudeValue()?.toString()
    val longitude = viewModel.getCircleZone()?.getOrigo()?.getLongitudeValue()?.toString()
    val diameter = viewModel.getCircleZone()?.getDiameter()?.toDouble()?.toString()
    return apiService.getTicketAddons(
        ticketUUID, offerId, latitude, longitude, diameter
    )
}
