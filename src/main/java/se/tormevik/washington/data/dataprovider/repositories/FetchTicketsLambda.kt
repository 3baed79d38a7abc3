package se.tormevik.washington.data.dataprovider.repositories

import retrofit2.Response
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.data.BundlesList
import se.tormevik.washington.ticket.data.BundlesRequest

/** Requests the bundles with the given ids for the current account and app registration. */
internal suspend fun fetchTickets(bundlesIds: List<String>): Response<BundlesList> {
    // Account token and app id are read on every call, so a request always uses the values
    // current at that moment.
    val apiService = AppContainer.getDataProviderApi().get()
    val accountToken = AppContainer.getDataStorageProvider().getPaymentReference()
    val appId = AppContainer.getDataStorageProvider().getActiveOrder()?.id.orEmpty()
    // The ids are sent in the request body, while account token and app id are separate arguments.
    return apiService.fetchBundles(
        accountToken,
        appId,
        BundlesRequest(bundlesIds)
    )
}
