/*
 * Asks for prices for the current traveller selection. It copies the repository's sync state as
 * the request filter, puts the non-zero traveller counts per category into it, and runs
 * PriceRequestLambda through the response handler. A missing sync state or a null handler result
 * both come back as an error result.
 */
package se.tormevik.washington.data.dataprovider.repositories

import kotlinx.coroutines.CoroutineScope
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.model.BoBProductsResponse
import se.tormevik.washington.data.model.TravellersPerCategory
import se.tormevik.washington.view.model.BoBTravelerTypeViewModel
import se.tormevik.washington.view.model.ErrorViewModel

internal class PriceQuoteLambda(
    private val repository: TicketRepository,
    private val travellerCounts: Map<BoBTravelerTypeViewModel, Int>,
    private val scope: CoroutineScope
) {
    suspend fun invoke() : DataResult<BoBProductsResponse> {
        val syncState = repository.syncState
        
        // Without a sync state there is no filter to copy, so it returns an error and sends no
        // request.
        if (syncState == null) {
            return DataResult.error(ErrorViewModel(false))
        }

        // Categories with a count of 0 or less are dropped. {adult: 2, child: 0} gives a single
        // entry with cat = adult's id and tra = 2.
        val travellersPerCategory = travellerCounts.mapNotNull { (key, value) ->
            if (value > 0) {
                TravellersPerCategory(cat = key.id, tra = value)
            } else {
                null
            }
        }

        // copy keeps every other filter field from the sync state and replaces only the traveller
        // list. The stored sync state itself is left as it was.
        val updatedFilter = syncState.copy(travellersPerCategory = travellersPerCategory)
        return repository.responseHandler.execute(scope) {
            PriceRequestLambda(updatedFilter).invoke()
        } ?: DataResult.error(ErrorViewModel(false))
    }
}
