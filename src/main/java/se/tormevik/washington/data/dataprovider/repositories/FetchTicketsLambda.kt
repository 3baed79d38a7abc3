package se.tormevik.washington.data.dataprovider.repositories

import retrofit2.Response
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.ApiService
import se.tormevik.washington.ticket.data.BundlesList
import se.tormevik.washington.ticket.data.BundlesRequest

/** Requests the bundles with the given ids for the current customer and session. */
internal suspend fun fetchTickets(bundlesIds: List<String>): Response<BundlesList> {
    // Customer id and session token are read on every call, so a request always uses the values
    // current at that moment.
    val apiService = AppContainer.getDataProviderApi().get() as ApiService
    val customerId = AppContainer.getDataStorageProvider().getCustomerId()
    val sessionToken = AppContainer.getDataProvider().getSessionToken()
    // The ids are sent in the request body, while customer and session are separate arguments.
    return apiService.requestBundle(
        customerId,
        sessionToken,
        BundlesRequest(bundlesIds)
    )
}
