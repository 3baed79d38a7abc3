/*
 * Each backend call goes through responseHandler, which wraps the API response in a DataResult.
 * Calls then either return that result, emit it from a cold flow after a loading value, or write
 * it into one of four state flows the UI observes. The offer catalogue held in ticketFlow is
 * reused by the add-on lookup. syncState must hold a products filter before fetchPriceQuote can
 * price anything, because a null filter makes it return null at once. The resource sync does not
 * store tickets itself: it compares the server's resource list with the stored tickets and hands
 * the merged list to the sync callback.
 */
package se.tormevik.washington.data.dataprovider.repositories

import android.net.Uri
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.Logger
import se.tormevik.utilities.isTouchExplorationActive
import se.tormevik.washington.DateUtils
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.AddonGrouper
import se.tormevik.washington.data.dataprovider.ticket.TicketAddonsData
import se.tormevik.washington.view.model.TicketOfferTravelerTypeViewModel
import se.tormevik.washington.data.model.BasicResultModel
import se.tormevik.washington.data.model.BoBBundleResponseDataModel
import se.tormevik.washington.data.model.BoBManifestResponse
import se.tormevik.washington.data.model.BoBParticipantsProductManifestRequest
import se.tormevik.washington.data.model.BoBProductsRequestFilter
import se.tormevik.washington.data.model.BoBProductsResponse
import se.tormevik.washington.data.model.BoBPurchaseDataRequest
import se.tormevik.washington.data.model.BoBRouteLink
import se.tormevik.washington.data.model.Fare
import se.tormevik.washington.data.model.InitiateBundlePurchaseResponseDataModel
import se.tormevik.washington.data.model.JourneyData
import se.tormevik.washington.data.model.MailReceiptRequest
import se.tormevik.washington.data.model.ReceivedBundle
import se.tormevik.washington.data.model.ReceivedBundlesRequest
import se.tormevik.washington.data.model.ResourceIdRequest
import se.tormevik.washington.data.model.TravellersPerCategory
import se.tormevik.washington.data.model.purchase.TicketDataModel
import se.tormevik.washington.data.model.purchase.TicketHolder
import se.tormevik.washington.data.model.purchase.TicketOfferMapper
import se.tormevik.washington.data.model.purchase.TicketOffersDataModel
import se.tormevik.washington.data.model.toTicketViewModel
import se.tormevik.washington.data.dataprovider.ticket.ReceiptId
import se.tormevik.washington.data.dataprovider.ticket.Ticket
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.NetworkRequestHandler
import se.tormevik.washington.net.PushRegistrationManager
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.data.ResourceRef
import se.tormevik.washington.ticket.data.TicketsRequest
import se.tormevik.washington.ticket.storage.TicketStorage
import se.tormevik.washington.ticket.sync.SyncType
import se.tormevik.washington.ticket.sync.TicketKind
import se.tormevik.washington.ticket.sync.TicketMerger
import se.tormevik.washington.ticket.sync.TicketSyncHandler
import se.tormevik.washington.ticket.ticketconfigurator.GroupOfferViewModel
import se.tormevik.washington.ticket.ticketconfigurator.TicketConfig
import se.tormevik.washington.ticket.ticketconfigurator.TicketDeepLink
import se.tormevik.washington.ticket.ticketconfigurator.TravelRouteMapper
import se.tormevik.washington.view.model.BoBTravelerTypeViewModel
import se.tormevik.washington.view.model.BundlePaymentChannelDataModel
import se.tormevik.washington.view.model.BundlePaymentChannelIds
import se.tormevik.washington.view.model.BundlePurchaseRequestManifest
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.view.model.FinaliseBundlePurchaseRequest
import se.tormevik.washington.view.model.InitiateBundlePurchaseRequest
import se.tormevik.washington.view.model.Purchase
import se.tormevik.washington.view.model.TicketViewModel
import se.tormevik.utilities.net.ErrorMessageDataModel
import verify.VerifyPurchaseModel

/**
 * The backend side of tickets and bundles (the steps its *Lambda pieces describe): ticket offers,
 * bundle ("BoB") products, manifests and purchases, bundle activation and receipt, purchase history
 * and receipts, and the resource sync.
 */
class TicketRepository(
    val responseHandler: NetworkRequestHandler,
    apiController: PushRegistrationManager,
) : BaseRepository(apiController) {

    /**
     * The provider is read again on every access, so each call uses whatever API instance
     * AppContainer currently supplies.
     */
    private val api get() = AppContainer.apiProvider.get()

    /** The registration id the app-scoped paths take. */
    private val appId: String get() = AppContainer.appDataStorageProvider.getActiveOrder()?.id.orEmpty()

    /**
     * Null when no payment reference is stored; it is passed as is to the purchase, history and
     * bundle-finalise calls.
     */
    private val accountToken: String? get() = AppContainer.appDataStorageProvider.getPaymentReference()

    /** The products filter of the last journey whose offers were loaded; price quotes reuse it. */
    var syncState: BoBProductsRequestFilter? = null

    /**
     * Null means the purchase history has not been requested yet, as distinct from loading or a
     * finished result.
     */
    private val _purchasesFlow = MutableStateFlow<DataResult<List<Purchase>>?>(null)
    val purchasesFlow: StateFlow<DataResult<List<Purchase>>?> = _purchasesFlow

    /**
     * Starts as loading, so getTicketOffers treats it as not yet usable and fetches the catalogue
     * first.
     */
    private val _ticketFlow = MutableStateFlow<DataResult<Ticket>>(DataResult.loading())
    val ticketFlow: StateFlow<DataResult<Ticket>> = _ticketFlow

    /**
     * Null until loadJourneyOffers runs, and again after clear().
     */
    private val _offersFlow = MutableStateFlow<DataResult<BoBProductsResponse>?>(null)
    val offersFlow: StateFlow<DataResult<BoBProductsResponse>?> = _offersFlow

    /**
     * Starts as an empty success, so no quote shows as loading before fetchPriceQuote is first
     * called.
     */
    private val _ticketsByTypeFlow = MutableStateFlow<DataResult<Map<String, List<Fare>>>>(DataResult.success(emptyMap()))
    val ticketsByTypeFlow: StateFlow<DataResult<Map<String, List<Fare>>>> = _ticketsByTypeFlow

    /** Forgets the journey offers and price quotes of the configurator that closed. */
    fun clear() {
        // These three values match the initial ones declared above. purchasesFlow and ticketFlow
        // are left untouched.
        syncState = null
        _offersFlow.value = null
        _ticketsByTypeFlow.value = DataResult.success(emptyMap())
    }

    // ---------------- Ticket offers ----------------

    /** GET v4/TicketOffer, mapped to the offers per price id; the result also goes to ticketFlow. */
    suspend fun fetchTicketOffers(scope: CoroutineScope): DataResult<Ticket> {
        // The raw JSON is parsed with Gson and then mapped, so a parse or mapping step only runs
        // on the response the handler passes along.
        val result = responseHandler.executeParsedAndConvert(
            scope,
            { api.getTicketOffers() },
            { json -> com.google.gson.Gson().fromJson(json, TicketOffersDataModel::class.java) },
            { offers -> TicketOfferMapper().mapOffers(offers) }
        )
        // The result is stored whatever its outcome, so an error replaces an earlier catalogue and
        // the next add-on lookup fetches again.
        _ticketFlow.value = result
        return result
    }

    /**
     * The add-ons an owned ticket can get: POST v1/Ticket/{id}/Addons, matched against the add-ons
     * the offer catalogue lists for the ticket's offer and grouped by type.
     */
    suspend fun getTicketOffers(scope: CoroutineScope, ticket: TicketViewModel): DataResult<TicketAddonsData> {
        // The cached catalogue is reused only when it is a success; otherwise a fetch runs, and
        // that fetch also updates ticketFlow.
        val offers = _ticketFlow.value.takeIf { it.isSuccess() } ?: fetchTicketOffers(scope)
        val catalogue = offers.data ?: return DataResult.error(offers.getUiState())
        // The product is looked up by price id first. Failing that, the first catalogue product
        // whose ticket types include the ticket's offer id is used.
        val product = catalogue.getProduct(ticket.priceId)
            ?: catalogue.getProductIds().mapNotNull { catalogue.getProduct(it) }
                .firstOrNull { product -> product.ticketTypes.any { it.offerId == ticket.offerId } }
        val ticketType = product?.ticketTypes?.firstOrNull { it.offerId == ticket.offerId }
        val addons = product?.getAddonsForOffer(ticket.offerId).orEmpty()
        // Keeps the ticket's traveller order. If two travellers map to the same type, the later
        // count overwrites the earlier one.
        val travelers = LinkedHashMap<TicketOfferTravelerTypeViewModel, Int>()
        // Travellers are matched only when both product and ticket type were found. Types that are
        // not TicketOfferTravelerTypeViewModel are skipped.
        if (product != null && ticketType != null) {
            for (traveler in ticket.travelers.orEmpty()) {
                (product.getTravelerTypeFor(ticketType, traveler.travellerType) as? TicketOfferTravelerTypeViewModel)
                    ?.let { travelers[it] = traveler.count }
            }
        }
        return responseHandler.executeAndConvert(scope, {
            // The catalogue's issued time is sent with the request and also carried into the
            // result, so add-ons are asked for against the same catalogue they are matched with.
            api.getTicketAddons(ticket.id, catalogue.issuedTimeString, null, null, null)
        }) { available ->
            TicketAddonsData(AddonGrouper().buildGroups(available, addons), ticketType, travelers,
                addons.associateBy { it.id }, catalogue.issuedTimeString)
        }
    }

    // ---------------- Bundle products, manifest, purchase ----------------

    /**
     * POST v1/Journey/BoBPurchaseData for the journey's zones, border points and route links, then
     * v1/BoBProducts with the filter it returns; the filter is kept for price quotes.
     */
    suspend fun loadJourneyOffers(scope: CoroutineScope, journey: JourneyData) {
        _offersFlow.value = DataResult.loading()
        // A link missing its id, from or to id is dropped. If the journey has no route links, null
        // is sent instead of a list.
        val links = journey.routeLinks?.mapNotNull { link ->
            val linkId = link.id
            val from = link.from?.id
            val to = link.to?.id
            if (linkId != null && from != null && to != null) BoBRouteLink(linkId, from, to) else null
        }
        val filterResult = responseHandler.execute(scope) {
            api.getBoBPurchaseData(BoBPurchaseDataRequest(journey.priceZoneList, journey.borderPoints, links))
        }
        val filter = filterResult.data
        // A success with no filter also ends here. In that case the mapped result is a success
        // with an empty products response.
        if (!filterResult.isSuccess() || filter == null) {
            _offersFlow.value = filterResult.map { BoBProductsResponse(null, null) }
            return
        }
        // The products request runs only after a usable filter came back, so the two calls are
        // strictly sequential.
        _offersFlow.value = responseHandler.execute(scope) { fetchOffers(this@TicketRepository, filterResult, filter) }
    }

    /**
     * Prices the chosen traveller counts (v1/BoBProducts with the kept filter), then fetches the
     * manifest of the offer's first trip (v2/BoBManifest); its fares go to ticketsByTypeFlow.
     */
    suspend fun fetchPriceQuote(
        scope: CoroutineScope,
        travellerCounts: Map<BoBTravelerTypeViewModel, Int>,
        offer: GroupOfferViewModel,
    ): BoBManifestResponse? {
        // Without a kept filter nothing is sent and ticketsByTypeFlow keeps its current value.
        val filter = syncState ?: return null
        _ticketsByTypeFlow.value = DataResult.loading()
        // Traveller types with a count of zero or less are left out. For example, adult 2 and
        // child 0 sends one category with 2 travellers.
        val travellers = travellerCounts.mapNotNull { (type, count) ->
            if (count > 0) TravellersPerCategory(cat = type.id, tra = count) else null
        }
        val priceResult = responseHandler.execute(scope) {
            api.getBoBProducts(filter.copy(travellersPerCategory = travellers))
        }
        // On failure the quote becomes an empty map carrying the failed status, and no manifest is
        // requested.
        if (!priceResult.isSuccess()) {
            _ticketsByTypeFlow.value = priceResult.map { emptyMap<String, List<Fare>>() }
            return null
        }
        // The trip is the first trip in the group whose id equals the offer id.
        val tripId = priceResult.data?.groupedTrips
            ?.find { it.groupId == offer.offerId }
            ?.trips?.firstOrNull()?.tripId ?: ""
        val manifestResult: DataResult<BoBManifestResponse> = responseHandler.execute(scope) {
            api.getBoBManifest(BoBParticipantsProductManifestRequest(tripId))
        }
        // The map holds one entry keyed by the offer id, so each quote replaces any earlier
        // offer's fares.
        _ticketsByTypeFlow.value = manifestResult.map { manifest ->
            mapOf(offer.offerId to manifest.boBProductSetManifestResponse.manifest.totalFares.map {
                // The first argument is the amount excluding VAT. For example, 125 including 25
                // VAT gives 100.
                Fare(it.amountInclVat.subtract(it.vatAmount), it.currency, null, it.vatAmount, it.vatPercent)
            })
        }
        return manifestResult.data
    }

    /** POST v1/Purchases with the signed manifest, the payment channels and the ticket holder. */
    suspend fun purchaseTickets(
        scope: CoroutineScope,
        boBManifest: BoBManifestResponse,
        bundlePaymentChannels: List<BundlePaymentChannelDataModel>,
        ticketHolder: TicketHolder,
    ): DataResult<InitiateBundlePurchaseResponseDataModel> {
        // Only the manifest's signature data and payload are forwarded; the rest of the manifest
        // response is not sent.
        val manifest = boBManifest.boBProductSetManifestResponse.manifest
        val request = InitiateBundlePurchaseRequest(
            BundlePurchaseRequestManifest(
                signatureData = manifest.signatureData,
                base64UrlEncodedPayload = manifest.base64UrlEncodedPayload
            ),
            bundlePaymentChannels,
            ticketHolder
        )
        return responseHandler.execute(scope) { api.createPurchase(request, accountToken) }
    }

    /** PATCH v1/Purchases/{id}: completes a purchase with the given payment ids, giving the bundle. */
    fun fetchPurchaseOptions(
        scope: CoroutineScope,
        paymentChannels: List<BundlePaymentChannelIds>,
        purchaseId: String,
    ): Flow<DataResult<BoBBundleResponseDataModel>> = flow {
        // The flow is cold, so each collection emits loading and sends the PATCH again.
        emit(DataResult.loading())
        emit(responseHandler.execute(scope) {
            api.updatePurchase(purchaseId, FinaliseBundlePurchaseRequest(paymentChannels), accountToken)
        })
    }

    /** POST v2/Application/{appId}/BundlePurchase/{id}: the status of a bundle purchase. */
    suspend fun fetchTravelOptions(
        scope: CoroutineScope,
        paymentChannels: List<BundlePaymentChannelIds>,
        purchaseId: String,
    ): DataResult<VerifyPurchaseModel> = responseHandler.execute(scope) {
        api.finaliseBundlePurchase(purchaseId, FinaliseBundlePurchaseRequest(paymentChannels), appId, accountToken)
    }

    /** POST v1/Bundle/{id}/Activate; the activated bundle is stored as a ticket. */
    suspend fun getTicketViewModel(scope: CoroutineScope, bundleId: String): DataResult<TicketViewModel> =
        responseHandler.executeAndConvert(scope, { api.activateBundle(bundleId) }) { bundle ->
            val manager = TicketManager.getInstance()
            // The new ticket is built with the latest stored ticket as input, then stored before
            // it is returned.
            val ticket = bundle.toTicketViewModel(manager.getLatestTicket())
            manager.storeTicketViewModel(ticket)
            ticket
        }

    /** POST v1/application/{appId}/BundlesReceived for bundles the app has received. */
    suspend fun fetchTicketBundles(
        scope: CoroutineScope,
        bundles: List<BoBBundleResponseDataModel>,
        receivedAt: Date,
    ): DataResult<BasicResultModel> {
        // Every bundle in the request gets the same received time.
        val time = DateUtils.formatIsoDateTime(receivedAt)
        val request = ReceivedBundlesRequest(bundles.map {
            // hasSignedMtb is true exactly when the bundle carries a signed mtb.
            ReceivedBundle(bundleId = it.bundle.bundleId, hasSignedMtb = it.signedMtb != null, receivedDateTime = time)
        })
        return responseHandler.execute(scope) { api.postReceivedBundles(request, appId) }
    }

    // ---------------- Purchase history and receipts ----------------

    /** GET v1/Application/PurchaseHistory into purchasesFlow. */
    suspend fun loadPurchasesFlow(scope: CoroutineScope) {
        _purchasesFlow.value = DataResult.loading()
        // Whether touch exploration is active is read at call time and sent with the history
        // request.
        val a11y = AppContainer.applicationContext.isTouchExplorationActive()
        _purchasesFlow.value = responseHandler.executeAndConvert(scope, { api.getPurchaseHistory(accountToken, a11y) }) {
            // A missing purchase list becomes an empty list rather than an error.
            it.purchases.orEmpty()
        }
    }

    /** POST v1/application/{appId}/receipt/mail for the given tickets. */
    fun observeEmailDelivery(
        scope: CoroutineScope,
        ticketIds: List<String>,
        email: String,
    ): Flow<DataResult<BasicResultModel>> = flow {
        emit(DataResult.loading())
        // Every ticket id becomes its own receipt reference, all with the same flag.
        val request = MailReceiptRequest(email, ticketIds.map { ResourceIdRequest(ReceiptId(it, false)) })
        emit(responseHandler.execute(scope) { api.sendReceiptMail(request, appId) })
    }

    // ---------------- Deep links ----------------

    /**
     * A ticket link with locations is resolved through v2/StopAreasProposal; one with only an
     * offer id opens that offer.
     */
    fun loadTicketConfig(scope: CoroutineScope, uri: Uri): Flow<DataResult<TicketConfig>> = flow {
        emit(DataResult.loading())
        val deepLink = TicketDeepLink(uri)
        val result = executeInScope(scope) {
            // Location flags are checked before the offer id, so a link with both is resolved
            // through stop areas and the offer id goes to the route mapper.
            when {
                deepLink.hasFromLocation || deepLink.hasToLocation || deepLink.hasViaLocation ->
                    responseHandler.executeAndConvert(scope, {
                        // Every query parameter is forwarded; a parameter without a value is sent
                        // as an empty string.
                        api.getStopAreasProposal(uri.queryParameterNames.associateWith { uri.getQueryParameter(it) ?: "" })
                    }) { TravelRouteMapper.create(it, deepLink.offerId) }
                deepLink.hasOfferId -> DataResult.success(TicketConfig(deepLink.offerId))
                else -> DataResult.error(
                    ErrorViewModel(
                        false,
                        messages = listOf(
                            ErrorMessageDataModel(
                                null,
                                AppContainer.localizedContext.getString(R.string.ticket_history_fail_offer_not_available)
                            )
                        )
                    )
                )
            }
        }
        emit(result)
    }

    // ---------------- Resource sync ----------------

    /**
     * GET v1/Application/{appId}/SyncResources/{All|Active}, compared with the stored tickets; new
     * and changed tickets (v2/Application/{appId}/Ticket) and bundles (v1/Application/{appId}/Bundle)
     * are fetched, tickets only in storage are dropped, and the callback gets the result.
     */
    suspend fun syncTicketsFromServer(
        scope: CoroutineScope,
        accountToken: String,
        time: Date,
        nbrActiveTickets: Int,
        nbrUnusedTickets: Int,
        nbrUsedTickets: Int,
        syncReason: SyncType,
        testTag: String?,
        forceAsPartial: Boolean,
        ticketStorage: TicketStorage,
        syncCallback: TicketSyncHandler.SyncCallback?,
        forceSync: Boolean,
        ticketsProvider: () -> TicketManager,
    ) {
        // An empty token is sent as null, and whether a token exists is passed as a separate flag
        // on both sync calls.
        val token = accountToken.takeIf { it.isNotEmpty() }
        val clientTime = DateUtils.formatIsoDateTime(time)
        // forceAsPartial selects the Active sync, and only that call sends testTag.
        val syncAll = !forceAsPartial
        val syncResult = responseHandler.execute(scope) {
            if (syncAll) {
                api.syncAllResources(token, appId, clientTime, nbrUnusedTickets, nbrActiveTickets, nbrUsedTickets, syncReason.toString(), token != null)
            } else {
                api.syncActiveResources(token, appId, clientTime, nbrUnusedTickets, nbrActiveTickets, nbrUsedTickets, syncReason.toString(), token != null, testTag)
            }
        }
        val sync = syncResult.data
        // A failed sync, or one with no data, reports the error through the callback and ends
        // without touching storage.
        if (!syncResult.isSuccess() || sync == null) {
            Logger.error(TAG, "Resource sync failed: ${syncResult.status}")
            syncCallback?.onTicketResult(syncResult.uiState, syncResult.uiState.recoverable, syncReason)
            return
        }
        val metadata = ticketStorage.activeTicket
        val stored: List<TicketDataModel> = ticketStorage.purchases
        // When nothing changed on the server, the stored tickets are reported unchanged with no
        // bundles, and the update flag is false.
        if (sync.notModified == true) {
            syncCallback?.onSyncCompleted(stored, emptyList(), false, forceSync, emptyList(), metadata, syncAll, syncReason)
            return
        }

        // Only stored tickets with an mtb ticket id take part in the merge, and all of them are
        // tagged as tickets.
        val storedRefs = stored.mapNotNull { ticket ->
            ticket.mtb?.ticketId?.let { ResourceRef(ticket.mtb?.lastUpdated, it, TicketKind.Ticket.name, false, false) }
        }
        val merge = TicketMerger.merge(sync.activeResources, storedRefs, forceAsPartial)
        if (merge.resourcesOnlyInStorage.isNotEmpty()) {
            // Resources found only in storage are handed to the ticket manager before any fetch,
            // even if a later fetch fails.
            ticketsProvider().requestResourceSync(merge.resourcesOnlyInStorage)
        }
        // Merge entries are pairs of id and kind. New and server-modified resources are split by
        // kind into the two fetches.
        val toFetch = merge.resourcesNotInStorage + merge.resourcesModifiedOnServer
        val ticketIds = toFetch.filter { it.second == TicketKind.Ticket }.map { it.first }
        val bundleIds = toFetch.filter { it.second == TicketKind.Bundle }.map { it.first }

        // A failed ticket fetch reports through the callback and returns, so bundles are not
        // fetched and onSyncCompleted is not called.
        val fetchedTickets = if (ticketIds.isEmpty()) emptyList() else {
            val result = responseHandler.execute(scope) { api.fetchTickets(token, appId, TicketsRequest(ticketIds)) }
            if (!result.isSuccess()) {
                syncCallback?.onTicketResult(result.uiState, result.uiState.recoverable, syncReason)
                return
            }
            result.data?.getTicketList().orEmpty()
        }
        // Bundles are fetched only after tickets succeeded or none were needed. A failure here
        // also ends the sync early.
        val fetchedBundles = if (bundleIds.isEmpty()) emptyList() else {
            val result = responseHandler.execute(scope) { fetchTickets(bundleIds) }
            if (!result.isSuccess()) {
                syncCallback?.onTicketResult(result.uiState, result.uiState.recoverable, syncReason)
                return
            }
            result.data?.bundles.orEmpty().map { BoBBundleResponseDataModel(it.mtb, it.date, it.signedMtb, it.patterns) }
        }

        // Example: only-in-storage {A}, modified {B}, new {D}, with stored A, B, C gives dropped
        // {A, B}. The callback then gets C plus the freshly fetched B and D.
        val dropped = (merge.resourcesOnlyInStorage + merge.resourcesModifiedOnServer)
            .filter { it.second == TicketKind.Ticket }.map { it.first }.toSet()
        // A stored ticket without an mtb ticket id cannot be in the dropped set, so it is always
        // kept.
        val kept = stored.filter { it.mtb?.ticketId !in dropped }
        syncCallback?.onSyncCompleted(
            kept + fetchedTickets, fetchedBundles, true, forceSync,
            merge.resourcesNotInStorage, metadata, syncAll, syncReason
        )
    }

    companion object {
        /**
         * The log tag used when a resource sync fails.
         */
        private val TAG = TicketRepository::class.java.simpleName
    }
}
