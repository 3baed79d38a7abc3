package se.tormevik.washington.data.dataprovider.repositories

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.model.BasicResultModel
import se.tormevik.washington.data.model.BoBProductsRequestFilter
import se.tormevik.washington.net.NetworkRequestHandler
import se.tormevik.washington.net.PushRegistrationManager
import se.tormevik.washington.ticket.ticketconfigurator.TicketConfig
import se.tormevik.washington.view.model.Purchase

/**
 * Tickets, offers and purchases on the backend: the purchase history, receipts by e-mail and
 * ticket configurations from links. The request steps live in the *Lambda pieces of this package.
 */
class TicketRepository(
    val responseHandler: NetworkRequestHandler,
    apiController: PushRegistrationManager
) : BaseRepository(apiController) {

    /**
     * The products filter of the journey last resolved for offers; price quotes are asked for with
     * it.
     */
    var syncState: BoBProductsRequestFilter? = null

    private val purchases = MutableStateFlow<DataResult<List<Purchase>>?>(null)

    /** The purchase history; null until it is first loaded. */
    val purchasesFlow: StateFlow<DataResult<List<Purchase>>?> = purchases.asStateFlow()

    /** Loads the purchase history, showing it as loading meanwhile. */
    suspend fun loadPurchasesFlow(scope: CoroutineScope) {
        purchases.value = DataResult.loading(purchases.value?.data)
        purchases.value = executeInScope(scope) { LoadPurchasesLambda(this, scope) }
    }

    /** Sends the receipts of the given tickets to the e-mail address. */
    fun observeEmailDelivery(
        scope: CoroutineScope,
        ticketIds: List<String>,
        email: String
    ): Flow<DataResult<BasicResultModel>> = flow {
        emit(DataResult.loading())
        emit(
            executeInScope(scope) { ReceiptRequestLambda(this@TicketRepository, scope, email, ticketIds).invoke() }
                ?: DataResult.executionError()
        )
    }

    /** The ticket configuration a purchase link names, resolved with the backend where needed. */
    fun loadTicketConfig(scope: CoroutineScope, uri: Uri): Flow<DataResult<TicketConfig>> = flow {
        OfferLoadFlow(uri, this@TicketRepository, scope).invoke(this)
    }
}
