/*
 * Sends one tickets request. The API client, customer id and session token are each read from
 * AppContainer at call time and passed, with the wrapped ids, to requestTickets.
 */
package se.tormevik.washington.data.dataprovider.repositories

import retrofit2.Response
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.ApiService
import se.tormevik.washington.ticket.data.TicketsList
import se.tormevik.washington.ticket.data.TicketsRequest

/** Requests the tickets with the given ids for the current customer and session. */
internal suspend fun fetchTicketInfo(ticketIds: List<String>): Response<TicketsList> {
    // The cast throws ClassCastException if the provider returns another type.
    val apiService = AppContainer.getDataProviderApi().get() as ApiService
    val customerId = AppContainer.getDataStorageProvider().getCustomerId()
    val sessionToken = AppContainer.getDataProvider().getSessionToken()
    return apiService.requestTickets(
        customerId,
        sessionToken,
        TicketsRequest(ticketIds)
    )
}
