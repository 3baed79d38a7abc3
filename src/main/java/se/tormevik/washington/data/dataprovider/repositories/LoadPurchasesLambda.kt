/*
 * Loads purchase history through the repository's response handler in the given scope, then maps
 * the result's value with PurchaseListSelector, so callers get a DataResult holding a list of
 * purchases.
 */
package se.tormevik.washington.data.dataprovider.repositories

import kotlinx.coroutines.CoroutineScope
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.view.model.Purchase

internal object LoadPurchasesLambda {
    suspend operator fun invoke(
        ticketRepository: TicketRepository,
        coroutineScope: CoroutineScope,
    ): DataResult<List<Purchase>> {
        val historyResult = ticketRepository.responseHandler.execute(coroutineScope) {
            PurchaseHistoryRequestLambda()
        }
        return historyResult.map { PurchaseListSelector(it) }
    }
}
