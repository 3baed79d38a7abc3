package se.tormevik.washington.data.dataprovider.repositories

import retrofit2.Response
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.model.BoBProductsRequestFilter
import se.tormevik.washington.data.model.BoBProductsResponse
import se.tormevik.washington.injection.AppContainer

/**
 * Second step of the offers request: stores the sync state of the resolved filter and
 * requests the BoB products for it.
 */
internal suspend fun fetchOffers(
    repository: TicketRepository,
    result: DataResult<BoBProductsRequestFilter>,
    request: BoBProductsRequestFilter,
): Response<BoBProductsResponse> {
    // The sync state is stored before the products request, so it is kept even when that request
    // fails; it comes from the step-one result, not from request.
    repository.syncState = result.data
    return AppContainer.getDataProviderApi().get().getBoBProducts(request)
}
