/*
 * Runs the manifest request from ManifestRequestLambda through the repository's response handler
 * in the given scope. The handler turns the raw Retrofit Response into a DataResult, so callers
 * get the same wrapper as the other repository calls.
 */
package se.tormevik.washington.data.dataprovider.repositories

import kotlinx.coroutines.CoroutineScope
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.model.BoBManifestResponse
import se.tormevik.washington.data.model.BoBProductsResponse
import se.tormevik.washington.ticket.ticketconfigurator.GroupOfferViewModel

internal class ManifestFetchLambda(
    private val repository: TicketRepository,
    private val scope: CoroutineScope,
    private val priceResult: DataResult<BoBProductsResponse>,
    private val offer: GroupOfferViewModel
) {
    suspend operator fun invoke(): DataResult<BoBManifestResponse> {
        return repository.responseHandler.execute(scope) {
            ManifestRequestLambda(priceResult, offer).invoke()
        }
    }
}
