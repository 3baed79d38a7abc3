package se.tormevik.washington.data.dataprovider.repositories

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.ticket.ticketconfigurator.TicketConfig
import se.tormevik.washington.ticket.ticketconfigurator.TicketDeepLink

/**
 * Creates the two-step offer-loading flow for [TicketRepository]: it can either
 * build a ticket configuration directly from an `offerId` deep link, or it can
 * query the API with the proposal parameters and then convert that response
 * into a [TicketConfig].
 */
class OfferLoadFlow(
    private val uri:Uri,
    private val repository: TicketRepository,
    private val scope: CoroutineScope
) {
    /**
     * Emits a loading result followed by either a success, an API error, or an
     * error view model if no loadable ticket configuration can be derived.
     */
     suspend operator fun invoke(flowCollector: FlowCollector<DataResult<TicketConfig>>) {
         // Loading is emitted before any work, so collectors always see it first, even when the
         // result is an immediate error.
         flowCollector.emit(DataResult.loading())

         // The deep link is parsed from the same uri that is passed on, so branch choice and
         // request parameters agree.
         val ticketDeepLink = TicketDeepLink(uri)

         val result =  repository.executeInScope(
                scope) {
                OfferLoadLambda(ticketDeepLink, repository, scope, uri).invoke()
            }

         // Exactly one final result follows the loading state; a failure inside the lambda reaches
         // the collector only as whatever executeInScope returns.
         flowCollector.emit(result ?: DataResult.executionError())
    }
}
