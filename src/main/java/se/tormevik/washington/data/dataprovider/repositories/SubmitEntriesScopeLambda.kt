/*
 * Runs the finalise-purchase request through the ticket repository's response handler in the given
 * coroutine scope. The caller gets a DataResult wrapping the bundle response instead of the raw
 * Retrofit response.
 */
package se.tormevik.washington.data.dataprovider.repositories

import kotlinx.coroutines.CoroutineScope
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.model.BoBBundleResponseDataModel
import se.tormevik.washington.view.model.BundlePaymentChannelIds

internal object SubmitEntriesScopeLambda {
    suspend operator fun invoke(
        ticketRepository: TicketRepository,
        coroutineScope: CoroutineScope,
        id: String,
        eventIds: List<BundlePaymentChannelIds>,
    ): DataResult<BoBBundleResponseDataModel> =
        ticketRepository.responseHandler.execute(coroutineScope) {
            SubmitEntriesRequestLambda(id, eventIds)
        }
}
