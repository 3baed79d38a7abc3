/*
 * Holds the state of a ticket configuration screen and turns it into a price and a payment
 * request. Offer data comes from the ticket repository and the product vendor. Zone proposals land
 * in offerGroups through updateOfferGroup, ticket types are derived from them, and selectProduct
 * then picks a zone offer and rebuilds the addon and traveler counts. The product, traveler,
 * addon, voucher, fare and ticket-count LiveData are combined into priceSource, whose latest value
 * backs getPurchaseData, the cart and buildPaymentRequest. The entry points applyLink,
 * restoreSnapshot and updateJourney, and the saved-state restore, seed travel points, direction
 * and the remembered ticket type before offers are loaded.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.os.Build
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import se.tormevik.utilities.LiveDataCombiner
import se.tormevik.utilities.hasItems
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.data.dataprovider.PurchasedTicketProvider
import se.tormevik.washington.data.dataprovider.ticket.Ticket
import se.tormevik.washington.data.model.BoBManifestResponse
import se.tormevik.washington.data.model.Fare
import se.tormevik.washington.data.model.JourneyData
import se.tormevik.washington.data.model.purchase.LatLngCoordinate
import se.tormevik.washington.data.model.purchase.TicketOffersConverter
import se.tormevik.washington.data.model.toTicketConfigs
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.AddonAvailabilityState
import se.tormevik.washington.ticket.AddonType
import se.tormevik.washington.ticket.hasPriceModelWithPrice
import se.tormevik.washington.ticket.joinTravelPointNames
import se.tormevik.washington.ticket.payment.PurchaseType
import se.tormevik.washington.ticket.payment.TicketSelection
import se.tormevik.washington.ticket.toTravelPoints
import se.tormevik.washington.utils.ZoneUtils
import se.tormevik.washington.utils.ZoneUtils.DirectionType
import se.tormevik.washington.utils.ZoneUtils.TransportMode
import se.tormevik.washington.view.LiveDataResponseHandler
import se.tormevik.washington.view.model.JourneyStop
import se.tormevik.washington.view.model.JourneyViewModel
import se.tormevik.washington.view.model.PurchasedTicketModel
import se.tormevik.washington.view.model.ShoppingCartViewModel
import se.tormevik.washington.view.model.TicketAddonViewModel
import se.tormevik.washington.view.model.TicketOffers
import se.tormevik.washington.view.model.TicketProposals
import se.tormevik.washington.view.model.TicketType
import se.tormevik.washington.view.model.TicketTypeViewModel
import se.tormevik.washington.view.model.TicketViewModel
import se.tormevik.washington.view.model.TicketZoneViewModel
import se.tormevik.washington.view.model.TravelPointViewModel
import se.tormevik.washington.view.model.filterTravelerTypeKeys
import se.tormevik.washington.view.model.filterByTravelerType
import se.tormevik.washington.vouchers.PurchaseViewModel
import java.math.BigDecimal

class TicketConfiguratorViewModel(private val savedStateHandle: SavedStateHandle) :
    PurchaseViewModel(PurchaseType.TICKET) {

    // ---------------- Selection state ----------------
    private var issuedTicketId: String? = null

    var isPurchaseInProgress = false

    /**
     * Offer id of the remembered ticket type. It is used to re-select a product when journey
     * products arrive and to pick a proposal from offerGroups. fetchOffers also uses it to decide
     * whether a search may run.
     */
    var selectedTicketType: String? = null
        private set

    /**
     * Zone proposals from the latest search or a restored snapshot. While this is null and the
     * purchase is not a journey booking, isLoadingOffers reports true.
     */
    var offerGroups: TicketProposals? = null
        private set

    /**
     * Zone offer chosen from offerGroups. reverseDirectionIfNeeded may rewrite its priceId in
     * place. While it is null, canEditSelection is false and priceSource passes no city zone
     * price.
     */
    var selectedOffer: TicketZoneViewModel? = null
        private set

    /**
     * True once border points are restored or a journey allows buying. It makes priceSource pass
     * the selected offer's price as the city zone price, and it marks SINGLE ticket types as
     * coming from a journey.
     */
    var isFromJourney = false
        private set

    /**
     * Built only by buildPaymentRequest and null until that method has been called.
     */
    var paymentRequest: TicketSelection? = null
        private set

    private var purchasedTicket: PurchasedTicketModel? = null

    /**
     * Product of the selected zone offer. updateAddonCounts reads its addons, and
     * updateCityZoneAddon does nothing while it is null.
     */
    private var ticketGroup: TicketOffers? = null

    /**
     * Set by applyLink and updateJourney so that updateOfferGroup takes the direction from the
     * chosen offer's zone.
     */
    private var directionSyncPending = false
    /**
     * True while a purchased ticket restored by restoreSnapshot still has to be checked.
     * validateBeforeSubmit clears it after one check, and applyLink, updateJourney and
     * setZoneTicketType clear it as well.
     */
    private var purchasedTicketPending = false
    /**
     * Whether the previous selected offer's priceId had a transport mode. zoneChanged becomes true
     * when the next offer differs in this respect.
     */
    private var previousZoneKey = false
    private var zoneChanged = false

    /**
     * Running price quote request. Each updatePriceQuote call replaces it, so only the latest
     * selection writes priceQuote.
     */
    private var pendingPriceJob: Job? = null

    /**
     * Last quote fetched for the selected group offer; it is handed to the cart.
     */
    private var priceQuote: BoBManifestResponse? = null

    /**
     * Ids of a preselected price model, price and area. When they are present, proposal lookup
     * uses findProposal with these ids instead of taking the first available proposal.
     */
    private var ticketPrepareData: TicketPrepareData? = null

    /**
     * Lets updateCityZoneAddon keep the city zone addon at one when the offer has optional city
     * zones but no travel area ids.
     */
    var isUpgradeFlow = false

    var allTicketOffers: Ticket? = null

    // ---------------- Live data ----------------
    val ticketOffersSource: LiveData<DataResult<Ticket>> =
        AppContainer.ticketRepository.ticketFlow.asLiveData(viewModelScope.coroutineContext)

    /**
     * Written only by setSelectedProduct, which updates the one of these two that matches the
     * product's class and clears both on null.
     */
    private val selectedTicket = MutableLiveData<TicketTypeViewModel?>(null)
    private val selectedProduct = MutableLiveData<GroupOfferViewModel?>(null)

    /** Whichever of [selectedTicket] and [selectedProduct] was set last. */
    val currentProduct: LiveData<TicketOffer?> = MediatorLiveData<TicketOffer?>().apply {
        // Each source emission overwrites the value, so the most recent write to either source
        // decides currentProduct, including a null that clears it.
        addSource(selectedTicket) { value = it }
        addSource(selectedProduct) { value = it }
    }

    /**
     * Journey offers from the repository, converted into product configurations; a null result
     * stays null and availableProducts ignores it.
     */
    private val productsLive = AppContainer.ticketRepository.offersFlow
        .map { result -> result?.map { it.toTicketConfigs() } }
        .asLiveData()

    /**
     * Ticket types derived from offerGroups by updateTicketTypes; this is never set for journey
     * bookings.
     */
    private val ticketTypes = MutableLiveData<DataResult<List<TicketTypeViewModel>>>()

    val availableProducts: LiveData<DataResult<List<TicketOffer>>> =
        MediatorLiveData<DataResult<List<TicketOffer>>>().apply {
            // Whichever source emitted last wins, so journey products and zone ticket types
            // replace each other in the list.
            addSource(productsLive) { result ->
                if (result != null) {
                    // Re-select the product matching the remembered ticket type once it arrives.
                    result.handleData { products ->
                        products?.firstOrNull { it.offerId == selectedTicketType }
                            ?.let { product -> setSelectedProduct(product) }
                    }
                    // A result whose data is null becomes an empty list, so observers receive a
                    // list rather than null.
                    value = result.map { it ?: emptyList() }
                }
            }
            // The cast only widens the element type, since ticket type view models are handled as
            // TicketOffer elsewhere in this class.
            addSource(ticketTypes) { result ->
                value = result.map { it as List<TicketOffer> }
            }
        }

    /** True when a product is selected and there is more than one to switch between. */
    val showProductSwitcher: LiveData<Boolean> =
        LiveDataCombiner.combine2(availableProducts, currentProduct) { list, product ->
            if (product != null) {
                // Example: a selected product among 2 available gives true; with 1 available, or
                // no data, the switcher stays hidden.
                list?.data?.size.intOrZero() > 1
            } else {
                // Without a selected product there is nothing to switch from, whatever the list
                // size.
                false
            }
        }

    /**
     * Traveler counts per ticket type. updateSelectionState rebuilds them and setTravelerCount
     * edits them; isPurchasable needs at least one positive count.
     */
    val travelerCounts = MutableLiveData<LinkedHashMap<TicketType, Int>>()
    /**
     * Addon counts keyed by addon. updateAddonCounts rebuilds them, and updateCityZoneAddon sets
     * the city zone entry.
     */
    val addonCounts = MutableLiveData<LinkedHashMap<TicketAddonViewModel, Int>>()

    /**
     * Number of tickets; priceSource and the cart treat a null value as one.
     */
    val ticketCount = MutableLiveData<BigDecimal>(BigDecimal.ONE)

    /** Whether the user chose to pay with vouchers (the configurator's voucher switch). */
    private val voucherSelected = MutableLiveData(false)

    /**
     * Exposes the switch as read-only; priceSource and buildPaymentRequest count only a true value
     * as selected.
     */
    fun getVoucherSelected(): LiveData<Boolean> = voucherSelected

    fun setVoucherEnabled(enabled: Boolean) {
        voucherSelected.value = enabled
    }

    /**
     * Fares grouped by key. While this result is loading, isPurchasable returns false.
     */
    private val zoneListings: LiveData<DataResult<Map<String, List<Fare>>>> =
        AppContainer.ticketRepository.ticketsByTypeFlow.asLiveData()

    /**
     * Recomputed whenever any of the eight sources changes. The lambda parameters follow the
     * source order, so the third source reaches calculatePrice as vouchers.
     */
    val priceSource: LiveData<DataResult<PriceCalculation>> = LiveDataCombiner.combine8(
        ticketOffersSource,
        currentProduct,
        ticketsLiveData,
        getVoucherSelected(),
        travelerCounts,
        addonCounts,
        zoneListings,
        ticketCount
    ) { ticketOffersResult, product, vouchers, voucherSelected, travelers, addons, fares, count ->
        if (product != null) {
            // Only a configuration that came from a journey carries the selected offer's price
            // over as the city zone price.
            val cityZonePrice = if (isFromJourney) selectedOffer?.price else null
            // A null result from calculatePrice falls back to the empty calculation, as does
            // having no product. The last argument tells whether the selected offer has any travel
            // area ids.
            product.calculatePrice(
                ticketOffersResult,
                travelers,
                addons,
                cityZonePrice,
                voucherSelected == true,
                vouchers,
                fares,
                count ?: BigDecimal.ONE,
                selectedOffer?.travelAreaIds.hasItems()
            ) ?: DataResult.success(PriceCalculation.EMPTY)
        } else {
            DataResult.success(PriceCalculation.EMPTY)
        }
    }

    /**
     * Receives search results from the product vendor through offerGroupEventSource.
     */
    val offerGroupEvents = MediatorLiveData<DataResult<TicketProposals>>()

    /**
     * Configuration problems raised in this class: MISSING_ZONE, MISSING_TICKET_TYPE,
     * MISSING_TRAVELLER and MISSING_DIRECTION.
     */
    val validationErrors = MediatorLiveData<ConfigurationError>()

    // ---------------- Configuration state ----------------
    var travelPoints: List<TravelPointViewModel> = emptyList()

    /**
     * Read from the SavedStateHandle at construction. The setter writes every change back, so the
     * journey survives process death.
     */
    var selectedJourney: JourneyData? =
        savedStateHandle.get<JourneyData>(SaveStateKey.SELECTED_JOURNEY.name)
        set(value) {
            field = value
            savedStateHandle[SaveStateKey.SELECTED_JOURNEY.name] = value
        }

    /**
     * Assigning any value runs reverseDirectionIfNeeded, so setting a direction can reverse the
     * selected offer's zone and the travel points.
     */
    var direction: DirectionType = DirectionType.NONE
        set(value) {
            field = value
            reverseDirectionIfNeeded()
        }

    /**
     * Updated by the entry points and by updateOfferGroup, which keeps the previous value when the
     * offer's zone has no transport mode.
     */
    var zoneType: TransportMode = TransportMode.UNDEFINED
        private set

    /**
     * Feeds vendor responses into offerGroupEvents.
     */
    private val offerGroupEventSource = LiveDataResponseHandler(offerGroupEvents)

    // Offer loading jobs keyed by view id
    private val pendingJobs2: MutableMap<Int, Job> = LinkedHashMap()

    // Offer fetching view id -> vendor token
    private val tokensByKey: MutableMap<Int, Any> = LinkedHashMap()

    /**
     * Journey stops that buildTravelPoints inserts between the travel points. A non-empty list on
     * restore marks the configuration as coming from a journey.
     */
    private var borderPoints: List<JourneyStop> = emptyList()

    /**
     * Traveler counts set aside when switching to a product that needs traveler data; they are
     * restored when switching back.
     */
    private var savedTravelerCounts: LinkedHashMap<TicketType, Int> = LinkedHashMap()

    /**
     * Travelers of a restored purchased ticket; the next updateSelectionState consumes and clears
     * them.
     */
    private var purchasedTicketItems: MutableList<PurchasedTicketModel.TravelerArticle> = ArrayList()

    /**
     * When false, validateBeforeSubmit drops the restored purchase and reports a missing traveler.
     */
    private var hasTravelers = true

    /**
     * Passed to the cart and saved as manuallyCreated; applyLink sets it to true and updateJourney
     * sets it to false.
     */
    private var isDefaultSelection = true

    /**
     * Fixed-price and validity data of the selected product, mirrored into the SavedStateHandle by
     * setSelectedProduct.
     */
    var saveState: SelectedTicketSaveStateData? = null
        private set

    /**
     * The provider restores the saved bundle before it is registered. As a result, restoreFrom
     * runs once at construction, and later saves capture the live fields.
     */
    init {
        // restore save-state
        val saved = savedStateHandle.get<SelectedTicketSaveStateData>(SaveStateKey.SELECTED_TICKET_SAVE_STATE_DATA.name)
        val provider = ConfigurationStateProvider()
        provider.restoreState(savedStateHandle.get<Bundle>(SaveStateKey.CONFIGURATION_SAVE_DATA_BUNDLE.name))
        savedStateHandle.setSavedStateProvider(SaveStateKey.CONFIGURATION_SAVE_DATA_BUNDLE.name, provider)

        saveState = saved
    }

    /**
     * Reads the current priceSource value without computing anything. Before any emission, or when
     * the result holds no data, this is the empty calculation.
     */
    override fun getPurchaseData(): PriceCalculation {
        return priceSource.value?.data ?: PriceCalculation.EMPTY
    }

    /**
     * Zone names for one price id; an unknown or null id gives an empty map.
     */
    private fun getTicketMap(ticketOffers: Ticket, id: CaseInsensitiveId?): Map<String, String> {
        return ticketOffers.zoneNames[id] ?: emptyMap()
    }

    /**
     * A journey that needs a cross-county purchase switches offer loading and price quotes to the
     * journey path.
     */
    private fun isJourneyBooking(): Boolean {
        return selectedJourney?.requiresCrossCountyPurchase == true
    }

    // ---------------- Lifecycle ----------------
    override fun cancelJob(@IdRes key: Int) {
        // Cancels both the coroutine and the vendor request kept for this key. Removing them lets
        // a later call with the same key start fresh.
        super.cancelJob(key)
        pendingJobs2.remove(key)?.cancel()
        tokensByKey.remove(key)?.let { token -> AppContainer.productVendor.cancelRequest(token) }
    }

    override fun onCleared() {
        // The keys are collected first because cancelJob removes entries from the maps being
        // iterated; the set union visits each key once.
        val ids = pendingJobs2.keys + tokensByKey.keys
        ids.forEach { id -> cancelJob(id) }

        scrollMemory = 0

        // Repository state is cleared before the base class clears its own.
        AppContainer.ticketRepository.clear()
        super.onCleared()
    }

    /**
     * Returns the base zone codes of the selected offer plus its city zone codes
     * when a city zone addon is selected.
     */
    fun getOfferCodes(): List<String> {
        // Example: travelAreaIds [A, B], optionalCityZones [C] and a city zone addon with count 1
        // give [A, B, C]; with count 0 the result is only [A, B].
        val base = selectedOffer?.travelAreaIds ?: emptyList()
        val addons = addonCounts.value
        val hasCityZoneAddon = addons != null && addons.isNotEmpty() &&
            addons.entries.any { entry -> entry.value > 0 && entry.key.type == AddonType.ADDON_TYPE_CITY_ZONE }
        val addonZones = if (hasCityZoneAddon) selectedOffer?.optionalCityZones else null
        return base + (addonZones ?: emptyList())
    }

    private fun setAddonCount(ticketAddon: TicketAddonViewModel, count: Int) {
        // The same map instance is assigned again so that observers of addonCounts are notified.
        val updated = addonCounts.value ?: linkedMapOf()
        updated[ticketAddon] = count
        addonCounts.value = updated
    }

    fun getSelectedTicketModel(): TicketTypeViewModel? = selectedTicket.value

    fun isReadyToPurchase(): Boolean {
        // A missing ticket counts as zero travelers, so this returns false when no ticket is
        // selected.
        val travelerLimit = getSelectedTicketModel()?.maxTravelers.intOrZero()
        // Only a single-traveler ticket that can be bought now (a fixed-price ticket only within
        // its validity) and needs no direction can skip configuration.
        return travelerLimit == 1 &&
            getSelectedTicketModel()?.let { !it.isFixedPrice || it.isValidNow } == true &&
            getSelectedTicketModel()?.isGroupTicket() == false
    }

    fun getPrepareData(): TicketPrepareData? = ticketPrepareData

    fun setPrepareData(data: TicketPrepareData) {
        ticketPrepareData = data
    }

    fun getProductName(source: Ticket?, groupId: CaseInsensitiveId?): String {
        // Falls back to the first available product when nothing is selected; with no product at
        // all, the name is empty.
        val product = currentProduct.value ?: getAvailableProducts().firstOrNull()
        return product?.resolveZoneId(source, groupId) ?: ""
    }

    fun hasSelectedProduct(): Boolean = currentProduct.value != null

    /**
     * Zone bookings wait for offerGroups, and journey bookings wait for journey products.
     */
    fun isLoadingOffers(): Boolean =
        (!isJourneyBooking() && offerGroups == null) ||
            (isJourneyBooking() && productsLive.value?.data == null)

    /**
     * Re-populates selection state from a serialized [TicketConfiguratorSavedStateData] snapshot.
     */
    private fun restoreFrom(snapshot: TicketConfiguratorSavedStateData) {
        // Order matters: direction is assigned after travelPoints, so its setter sees the restored
        // points. It reverses them only if a ticket and an offer are already selected.
        travelPoints = snapshot.selectedTravelPoints
        borderPoints = snapshot.borderPoints
        isDefaultSelection = snapshot.manuallyCreated
        direction = snapshot.selectedDirection
        zoneType = snapshot.selectedTransportMode
        selectedTicketType = snapshot.selectedTicketTypeOfferId

        if (borderPoints.isNotEmpty()) {
            isFromJourney = true
        }

        // Kept until updateSelectionState turns them into traveler counts.
        purchasedTicketItems = snapshot.travelerData?.toMutableList() ?: ArrayList()

        val priceModelId = snapshot.priceModelId
        val areaId = snapshot.areaId
        val zoneTypeId = snapshot.zoneTypeId
        // Prepare data and proposals are restored only for a selection that has no travel points
        // and has all three ids.
        if (travelPoints.isEmpty() && priceModelId != null && areaId != null && zoneTypeId != null) {
            ticketPrepareData = TicketPrepareData(priceModelId, zoneTypeId, areaId)
            offerGroups = snapshot.selectedTicketProposal
        }
    }

    private fun removeFromPurchases() {
        // Does nothing while no purchased ticket is held.
        purchasedTicket?.let { ticket ->
            AppContainer.purchasedTicketProvider.removeTickets(listOf(ticket))
        }
    }

    // ---------------- Offer loading ----------------
    fun loadOffers(@IdRes key: Int, ticketOffersFacadeModel: Ticket) {
        // Journey bookings load offers for the selected journey; every other configuration
        // searches for zone proposals.
        if (isJourneyBooking()) {
            launchJourneyOffers()
        } else {
            fetchOffers(key, ticketOffersFacadeModel)
        }
    }

    /**
     * Requests zone offers for the remembered ticket type, or signals a missing zone
     * when that ticket type cannot be used with the given offers.
     */
    private fun fetchOffers(@IdRes key: Int, modelTicketOffers: Ticket) {
        // Outcomes: with no remembered type, the search runs without one. A known offer id is
        // searched with that id. A campaign-only id is searched without a type, unless there are
        // no travel points and an area id is set. Any other id posts MISSING_ZONE.
        val prev = selectedTicketType?.takeIf { it.isNotEmpty() }

        var previousTicketType: String? = null
        var canFetch = true

        if (prev != null) {
            if (modelTicketOffers.containsOfferId(prev) || modelTicketOffers.containsCampaignOfferId(prev)) {
                previousTicketType = prev.takeIf { modelTicketOffers.containsOfferId(it) }
                val areaId = ticketPrepareData?.areaId
                if (previousTicketType == null && travelPoints.isEmpty() && !areaId.isNullOrEmpty()) {
                    canFetch = false
                }
            } else {
                canFetch = false
            }
        }

        if (canFetch) {
            // One token per key, reused across calls, so cancelJob can cancel the vendor request
            // for that key.
            val token = tokensByKey.getOrPut(key) { Any() }
            AppContainer.productVendor.searchTicketProposals(
                modelTicketOffers.issuedTimeString,
                previousTicketType,
                buildTravelPoints(travelPoints, borderPoints),
                offerGroupEventSource,
                token
            )
        } else {
            // Posted rather than set, so the error reaches observers asynchronously on the main
            // thread.
            validationErrors.postValue(ConfigurationError.MISSING_ZONE)
        }
    }

    fun fetchIssuedTicketOffers(ticketOfferIssued: String, list: List<TravelPointViewModel>?, @IdRes key: Int) {
        // Searches without a remembered ticket type and without border points.
        val token = tokensByKey.getOrPut(key) { Any() }
        AppContainer.productVendor.searchTicketProposals(
            ticketOfferIssued,
            null,
            buildTravelPoints(list, null),
            offerGroupEventSource,
            token
        )
    }

    private fun launchJourneyOffers(): Job = viewModelScope.launch {
        // With no selected journey, the coroutine finishes without loading anything.
        val journey = selectedJourney
        if (journey != null) {
            // The repository receives a scope that is a child of viewModelScope but runs on the
            // default dispatcher, so its work stops when the view model is cleared.
            AppContainer.ticketRepository.loadJourneyOffers(
                CoroutineScope(viewModelScope.coroutineContext + Dispatchers.Default),
                journey
            )
        }
    }

    fun refreshTicketOffers(@IdRes key: Int) {
        // Cancels the previous load for this key, so only one load runs per key.
        pendingJobs2.remove(key)?.cancel()
        // Stored under its key so that cancelJob and onCleared can find and cancel it.
        pendingJobs2[key] = viewModelScope.launch(Dispatchers.Default) {
            loadTicketOffers(this)
        }
    }

    suspend fun loadTicketOffers(scope: CoroutineScope): DataResult<Ticket> {
        return AppContainer.ticketRepository.fetchTicketOffers(scope)
    }

    /** Coordinates of the travel points, with the border points inserted at their positions. */
    private fun buildTravelPoints(
        points: List<TravelPointViewModel>?,
        stops: List<JourneyStop>?
    ): List<LatLngCoordinate> {
        // Example: points [P0, P1, P2] and a stop with index 1 give [P0, S, P1, P2]. A stop with
        // no index, or with an index past the end, is appended, and stops without a coordinate are
        // skipped.
        val result = (points ?: emptyList())
            .map { LatLngCoordinate(it.latitude, it.longitude) }
            .toMutableList()
        // Stops are inserted in list order, so each insertion shifts the positions that later
        // stops see.
        for (stop in stops ?: emptyList()) {
            stop.coordinate?.let { point ->
                result.add(minOf(stop.stopIndex ?: result.size, result.size), point)
            }
        }
        return result
    }

    // ---------------- Cart and payment ----------------
    private val cart: ShoppingCartViewModel
        get() = ShoppingCartViewModel(
            getPurchaseData(),
            ticketGroup?.issuedTimeString ?: "",
            (travelerCounts.value ?: emptyMap()).filterTravelerTypeKeys(),
            addonCounts.value.orEmpty(),
            selectedOffer,
            travelPoints,
            borderPoints,
            selectedTicket.value?.offerId,
            isDefaultSelection,
            ticketCount.value ?: BigDecimal.ONE,
            priceQuote
        )

    /**
     * Snapshots the current selection, price and cart into paymentRequest. If priceSource has no
     * value yet, the request carries the empty calculation.
     */
    fun buildPaymentRequest(ticketOffers: Ticket) {
        val offer = selectedOffer
        // Travel area ids are de-duplicated in first-occurrence order; for example, [A, B, A]
        // becomes [A, B].
        paymentRequest = TicketSelection(
            currentProduct.value,
            false,
            getTicketMap(ticketOffers, offer?.priceId),
            offer?.priceModelId ?: CaseInsensitiveId(""),
            (offer?.travelAreaIds ?: emptyList()).toSet().toList(),
            travelPoints.joinTravelPointNames(),
            cart,
            offer,
            travelPoints,
            borderPoints,
            travelerCounts.value ?: emptyMap(),
            zoneType,
            getPurchaseData(),
            getVoucherSelected().value == true,
            ticketPrepareData?.areaId,
            issuedTicketId
        )
    }

    fun setIssuedTicketId(id: String?) {
        issuedTicketId = id
    }

    // ---------------- Product selection ----------------
    fun hasAvailableProducts(): Boolean =
        selectedOffer != null || productsLive.value?.data.hasItems()

    /**
     * Products that need traveler data block editing. setSelectedProduct saves and restores
     * traveler counts around them.
     */
    fun isSpecialProduct(): Boolean = selectedTicket.value?.requiresTravelerData() == true

    fun canEditSelection(): Boolean = selectedOffer != null && !isSpecialProduct() && !isFromJourney

    /**
     * Needs a product, at least one traveler, fares that are not loading and, for group tickets, a
     * chosen direction.
     */
    override fun isPurchasable(): Boolean {
        val product = currentProduct.value ?: return false
        return travelerCounts.value?.values?.any { it > 0 } == true &&
            zoneListings.value?.isLoading() != true &&
            (!product.isGroupTicket() || direction != DirectionType.NONE)
    }

    fun isDirectedTicket(): Boolean = selectedTicket.value?.offerInfo?.hasDirectionality == true

    fun hasSelectedTravelers(): Boolean =
        (travelerCounts.value ?: emptyMap<TicketType, Int>()).any { it.value > 0 }

    /**
     * Any addon shown in the chooser counts, even with a count of 0. A city zone addon counts only
     * if the selected offer has optional city zones.
     */
    fun hasActiveAddons(): Boolean =
        (addonCounts.value ?: emptyMap<TicketAddonViewModel, Int>()).any { entry ->
            entry.key.showInTicketChooser &&
                (!entry.key.isCityZoneAddon || selectedOffer?.optionalCityZones.hasItems())
        }

    fun getAvailableProducts(): List<TicketOffer> = availableProducts.value?.data ?: emptyList()

    /** Derives the ticket types offered for the zones of [offerGroups]. */
    private fun collectProducts(source: Ticket): List<TicketTypeViewModel> {
        // Flattens all proposals and looks up each proposal's product by priceId, keeping that
        // product's ticket types whose offerId matches the proposal. Duplicates by offerId keep
        // the first one; without offerGroups the list is empty.
        return offerGroups
            ?.proposals
            ?.values
            ?.flatten()
            ?.flatMap { zone ->
                source.getProduct(zone.priceId)
                    ?.ticketTypes
                    ?.filter { it.offerId == zone.offerId }
                    ?: emptyList()
            }
            ?.distinctBy { it.offerId }
            ?: emptyList()
    }

    fun updateTicketTypes(ticketOffers: Ticket) {
        // Journey bookings take their products from productsLive instead.
        if (selectedJourney?.requiresCrossCountyPurchase != true) {
            val products = collectProducts(ticketOffers)
                .filter { offerGroups?.hasProposals(it.offerId) == true }
            // Only SINGLE types count as coming from a journey, and only when the configuration
            // came from one.
            for (product in products) {
                product.isFromJourney =
                    product.type == TicketViewModel.TicketType.SINGLE && isFromJourney
            }
            // Emitting here replaces the product list in availableProducts.
            ticketTypes.value = DataResult.success(products)
        }
    }

    /**
     * Applies a product chosen by the user and refreshes zone, addon and traveler state.
     */
    fun selectProduct(ticketOffers: Ticket, product: TicketOffer) {
        val groups = offerGroups
        var handled = false
        if (groups != null) {
            // The chosen product must match a ticket type derived from offerGroups; otherwise the
            // zone branch is skipped.
            val ticketType = collectProducts(ticketOffers).firstOrNull { it.offerId == product.offerId }
            if (ticketType != null) {
                ticketType.isFromJourney =
                    ticketType.type == TicketViewModel.TicketType.SINGLE && isFromJourney
                selectedTicketType = product.offerId

                val prepareData = ticketPrepareData
                // With prepare data, the exact proposal is looked up; otherwise the first
                // available proposal for the type is taken.
                selectedOffer = if (prepareData != null) {
                    groups.findProposal(prepareData.priceModelId, prepareData.priceId, selectedTicketType)
                } else {
                    groups.getFirstAvailableProposal(selectedTicketType, ticketOffers)
                }

                // Selected before updateAddonCounts, because that method reads selectedTicket.
                setSelectedProduct(product)
                selectedOffer?.also { offer ->
                    ticketGroup = ticketOffers.getProductForZone(offer)
                    // Example: if the previous offer's priceId had a transport mode and this one
                    // has none, zoneChanged is true and updateAddonCounts resets every addon to 0.
                    zoneChanged = previousZoneKey != ZoneUtils.hasTransportMode(offer.priceId)
                    previousZoneKey = ZoneUtils.hasTransportMode(offer.priceId)
                }

                // Validation runs first, then the addon rebuild, then the city zone addon, which
                // needs the rebuilt counts.
                validateBeforeSubmit()
                updateAddonCounts()
                updateCityZoneAddon()
                handled = true
            }
        }
        // A group offer that is not found among the derived ticket types only updates the
        // remembered type and requests a fresh quote, and only when the type changed.
        if (!handled && product is GroupOfferViewModel && product.offerId != selectedTicketType) {
            selectedTicketType = product.offerId
            updatePriceQuote(travelerCounts.value ?: LinkedHashMap())
        }
        // Traveler counts are rebuilt in every case.
        updateSelectionState()
    }

    fun setSelectedProduct(product: TicketOffer?) {
        // Re-selecting the current product changes nothing, so traveler counts and save state are
        // kept.
        if (product != null && product == currentProduct.value) {
            return
        }
        if (product != null && product.requiresTravelerData()) {
            val current = currentProduct.value
            if (current != null && !current.requiresTravelerData()) {
                // Remember the traveler counts so they can be restored when leaving the special product.
                savedTravelerCounts = LinkedHashMap(travelerCounts.value ?: emptyMap())
            }
            // Special products start without a direction.
            direction = DirectionType.NONE
        } else {
            val current = currentProduct.value
            if (current != null && current.requiresTravelerData()) {
                // Leaving a special product brings back the counts saved on entry.
                travelerCounts.value = LinkedHashMap(savedTravelerCounts)
            }
        }
        // Only the LiveData that matches the product's class is written; null clears both.
        if (product is TicketTypeViewModel || product == null) {
            selectedTicket.value = product as? TicketTypeViewModel
        }
        if (product is GroupOfferViewModel || product == null) {
            selectedProduct.value = product as? GroupOfferViewModel
        }
        // Persisted so the fixed-price and validity data survive process death; it is null when
        // the selection is cleared.
        val data = product?.let { SelectedTicketSaveStateData(it.isFixedPrice, it.duration.validFromDate, it.duration) }
        saveState = data
        savedStateHandle[SaveStateKey.SELECTED_TICKET_SAVE_STATE_DATA.name] = data
    }

    fun setZoneTicketType(ticketKey: String?) {
        selectedTicketType = ticketKey
        // A manually chosen ticket type ends the pending purchased-ticket check.
        purchasedTicketPending = false
    }

    // ---------------- Addons and travelers ----------------

    /** Rebuilds [addonCounts] from the addons offered for the selected ticket type. */
    private fun updateAddonCounts() {
        val group = ticketGroup
        val product = selectedTicket.value
        // Nothing is offered without both a zone product and a ticket type, which empties the
        // counts.
        val available = if (group != null && product != null) group.getAddonsForOffer(product.offerId) else null
        val updated = LinkedHashMap<TicketAddonViewModel, Int>()
        // Only addons available for a new purchase are kept; all others drop out of the map.
        for (addon in available.orEmpty().filter { it.availability.contains(AddonAvailabilityState.NEW_PURCHASE.toString()) }) {
            // A zone change resets the counts; otherwise each addon keeps its previous count, or 0
            // if it had none.
            updated[addon] = if (zoneChanged) {
                0
            } else {
                addonCounts.value?.get(addon).intOrZero()
            }
        }
        addonCounts.value = updated
    }

    /** Sets the city zone addon depending on the zone codes of the selected offer. */
    private fun updateCityZoneAddon() {
        ticketGroup ?: return
        val cityZoneAddon = (addonCounts.value ?: emptyMap<TicketAddonViewModel, Int>()).entries
            .firstOrNull { it.key.type == AddonType.ADDON_TYPE_CITY_ZONE }
        val offer = selectedOffer
        if (offer != null && cityZoneAddon != null) {
            // Example: an offer with no travel area ids gets 0, unless the upgrade flow is active
            // and the offer has optional city zones. Any offer with travel area ids gets 1.
            val addonCount = if ((!isUpgradeFlow || offer.optionalCityZones.isEmpty()) && offer.travelAreaIds.isEmpty()) 0 else 1
            setAddonCount(cityZoneAddon.key, addonCount)
        }
    }

    fun addAddons(addons: Map<TicketAddonViewModel, Int>) {
        // Merges into the existing counts; entries not named in addons keep their values.
        val updated = addonCounts.value ?: LinkedHashMap()
        for ((addon, count) in addons) {
            updated[addon] = count
        }
        addonCounts.value = updated
    }

    fun setTravelerCount(travelerType: TicketType, count: Int) {
        val updated = travelerCounts.value ?: LinkedHashMap()
        updated[travelerType] = count
        travelerCounts.value = updated
        // Journey bookings are priced through a quote, so every traveler change requests a new
        // one.
        if (isJourneyBooking()) {
            updatePriceQuote(updated)
        }
    }

    fun setTicketCount(count: BigDecimal) {
        ticketCount.value = count
    }

    /** Rebuilds [travelerCounts] for the current product, including purchased ticket travelers. */
    private fun updateSelectionState() {
        val product = currentProduct.value
        // The product combines the restored purchased travelers, the current counts, the zone
        // product and whether the zone changed. With no product, the counts are emptied.
        travelerCounts.value = product?.calculateTravelerTickets(
            purchasedTicketItems,
            travelerCounts.value ?: emptyMap(),
            ticketGroup,
            zoneChanged,
            selectedOffer
        ) ?: LinkedHashMap()

        // A restored purchase on a journey booking needs a fresh quote for its travelers.
        if (purchasedTicketItems.isNotEmpty() && isJourneyBooking()) {
            updatePriceQuote(travelerCounts.value ?: LinkedHashMap())
        }

        // Restored travelers are applied only once.
        purchasedTicketItems.clear()
    }

    fun refreshPriceQuote() {
        if (isJourneyBooking()) {
            updatePriceQuote(travelerCounts.value ?: LinkedHashMap())
        }
    }

    /** Requests a new price quote for the selected group offer, cancelling any pending request. */
    private fun updatePriceQuote(travelers: LinkedHashMap<TicketType, Int>) {
        // Cancelling first means an earlier, slower request cannot overwrite the newest quote.
        pendingPriceJob?.cancel()
        pendingPriceJob = viewModelScope.launch {
            // The product is read when the coroutine runs, not when it is launched; without a
            // group offer, no quote is fetched.
            val product = selectedProduct.value ?: return@launch
            priceQuote = AppContainer.ticketRepository.fetchPriceQuote(
                this, travelers.filterByTravelerType(), product
            )
        }
    }

    // ---------------- Direction ----------------

    /**
     * Reverses the zone and travel points when the chosen direction does not match
     * the zone of the selected offer.
     */
    private fun reverseDirectionIfNeeded() {
        val ticket = selectedTicket.value
        val offer = selectedOffer
        if (ticket == null || offer == null) return
        // Reverses only when the direction is set, differs from the offer zone's direction, and
        // the ticket has a price model with that price.
        if (direction != DirectionType.NONE
            && direction != ZoneUtils.getZoneDirection(offer.priceId)
            && ticket.hasPriceModelWithPrice(offer.priceModelId, offer.priceId)
        ) {
            val reversed = ZoneUtils.reverseZoneId(offer.priceId)
            // The offer is changed in place, so every holder of this offer object sees the
            // reversed priceId.
            offer.priceId = reversed
            // Travel points are reversed to match the new direction.
            travelPoints = travelPoints.reversed()
        }
    }

    /** Signals missing travelers or direction for a restored purchased ticket. */
    private fun validateBeforeSubmit() {
        // Runs once per restored purchase because the flag is cleared before checking.
        if (purchasedTicketPending) {
            purchasedTicketPending = false
            if (!hasTravelers) {
                removeFromPurchases()
                validationErrors.value = ConfigurationError.MISSING_TRAVELLER
            } else if (direction != DirectionType.NONE) {
                val offerInfo = selectedTicket.value?.offerInfo
                // A direction set on a ticket type without directionality is also reported, after
                // the purchase is removed.
                if (offerInfo != null && !offerInfo.hasDirectionality) {
                    removeFromPurchases()
                    validationErrors.value = ConfigurationError.MISSING_DIRECTION
                }
            }
        }
    }

    // ---------------- Offer groups ----------------
    fun applyPrepareData(ticketOffers: Ticket) {
        // Needs prepare data and a product for its price id; otherwise nothing changes.
        val prepareData = ticketPrepareData ?: return
        val offers = ticketOffers.getProduct(CaseInsensitiveId(prepareData.priceId)) ?: return
        // Converts that product's offers for the prepared area into proposals and applies them.
        updateOfferGroup(TicketOffersConverter.convertTicketOffers(offers, prepareData.areaId), ticketOffers)
    }

    fun updateOfferGroup(
        offerGroup: TicketProposals?,
        ticketOffers: Ticket,
        allPoints: List<TravelPointViewModel> = travelPoints
    ) {
        // Copied, so later changes to the caller's list do not affect travelPoints.
        travelPoints = allPoints.toList()
        offerGroups = offerGroup

        val prepareData = ticketPrepareData
        // Uses the same lookup rule as selectProduct.
        selectedOffer = if (prepareData != null) {
            offerGroup?.findProposal(prepareData.priceModelId, prepareData.priceId, selectedTicketType)
        } else {
            offerGroups?.getFirstAvailableProposal(selectedTicketType, ticketOffers)
        }

        // Without a matching offer the method stops here, leaving zoneType, direction and
        // ticketGroup as they were.
        val offer = selectedOffer ?: return
        val zoneMode = ZoneUtils.getTransportMode(offer.priceId)
        if (zoneMode != TransportMode.UNDEFINED) {
            zoneType = zoneMode
        }

        // The found offer belongs to a different ticket type than the remembered one; a restored
        // purchase is then dropped.
        if (selectedTicketType != null && offer.offerId != selectedTicketType) {
            validationErrors.value = ConfigurationError.MISSING_TICKET_TYPE
            if (purchasedTicketPending) {
                removeFromPurchases()
            }
        }

        if (directionSyncPending) {
            // For link and journey entries, the direction follows the offer's zone. Because it
            // then equals the zone's direction, the setter reverses nothing.
            direction = ZoneUtils.getZoneDirection(offer.priceId)
        }
        // Set last, so addon lookups use the product of the final offer.
        ticketGroup = ticketOffers.getProductForZone(offer)
    }

    // ---------------- Entry points ----------------

    /** Seeds the configurator from an external link. */
    fun applyLink(externalLinkViewModel: ExternalLinkViewModel) {
        travelPoints = externalLinkViewModel.travelPoints
        zoneType = externalLinkViewModel.zoneType
        // Assigned before any offer exists, so its setter reverses only if a ticket and an offer
        // were already selected.
        direction = externalLinkViewModel.direction
        selectedTicketType = externalLinkViewModel.ticketTypeId
        directionSyncPending = true
        isDefaultSelection = true
        purchasedTicketPending = false
    }

    /** Seeds the configurator from a previously purchased ticket. */
    fun restoreSnapshot(purchasedTicketModel: PurchasedTicketModel) {
        // Set before restoring, so validateBeforeSubmit and updateOfferGroup treat this as a
        // restored purchase.
        purchasedTicketPending = true
        // The current offerGroups are passed through, so restoreFrom keeps them when it restores
        // prepare data.
        restoreFrom(
            TicketConfiguratorSavedStateData(
                purchasedTicketModel.stops ?: emptyList(),
                purchasedTicketModel.borderPoints,
                true,
                purchasedTicketModel.direction,
                purchasedTicketModel.transportMode ?: TransportMode.UNDEFINED,
                purchasedTicketModel.ticketTypeOfferId,
                purchasedTicketModel.travelerArticles,
                purchasedTicketModel.areaId,
                purchasedTicketModel.zoneTypeId,
                purchasedTicketModel.priceModelId.toString(),
                offerGroups,
            )
        )
    }

    /** Seeds the configurator from a journey chosen in the route planner. */
    fun updateJourney(journeyViewModel: JourneyViewModel) {
        travelPoints = journeyViewModel.allPoints.toTravelPoints()
        borderPoints = journeyViewModel.borderPoints ?: emptyList()
        zoneType = journeyViewModel.transportMode
        directionSyncPending = true
        isDefaultSelection = false
        purchasedTicketPending = false
        // Either flag marks the configuration as coming from a journey.
        isFromJourney = journeyViewModel.canBuyTicket ||
            journeyViewModel.journeyDataModel.requiresCrossCountyPurchase
        // Assigned last; its setter persists the journey in the SavedStateHandle.
        selectedJourney = journeyViewModel.journeyDataModel
    }

    // ---------------- Save state ----------------
    private enum class SaveStateKey {
        /**
         * The constant names serve as SavedStateHandle and bundle keys, so renaming a constant
         * loses previously saved data.
         */
        SELECTED_TICKET_SAVE_STATE_DATA,
        /**
         * A key inside the provider's bundle, not in the SavedStateHandle itself.
         */
        CONFIGURATION_SAVE_DATA,
        CONFIGURATION_SAVE_DATA_BUNDLE,
        SELECTED_JOURNEY
    }

    /**
     * Writes the configuration fields into a bundle that the registry keeps under
     * CONFIGURATION_SAVE_DATA_BUNDLE, and feeds a restored bundle back through restoreFrom.
     */
    private inner class ConfigurationStateProvider : SavedStateRegistry.SavedStateProvider {

        /**
         * A null bundle, or a missing or mistyped entry, restores nothing.
         */
        fun restoreState(consumer: Bundle?) {
            // API 33 and above use the typed getSerializable. Older versions use the deprecated
            // untyped call with a cast that yields null on a mismatch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                consumer?.getSerializable(
                    SaveStateKey.CONFIGURATION_SAVE_DATA.name,
                    TicketConfiguratorSavedStateData::class.java,
                )?.let { data -> restoreFrom(data) }
            } else {
                @Suppress("DEPRECATION")
                (consumer?.getSerializable(SaveStateKey.CONFIGURATION_SAVE_DATA.name)
                    as? TicketConfiguratorSavedStateData)
                    ?.let { data -> restoreFrom(data) }
            }
        }

        /**
         * The registry calls this when state is saved, so it captures the values at that moment;
         * traveler counts are stored as an article list.
         */
        override fun saveState(): Bundle = Bundle().apply {
            putSerializable(
                SaveStateKey.CONFIGURATION_SAVE_DATA.name,
                TicketConfiguratorSavedStateData(
                    travelPoints,
                    borderPoints,
                    isDefaultSelection,
                    direction,
                    zoneType,
                    selectedTicketType,
                    PurchasedTicketProvider.buildArticleList(travelerCounts.value ?: emptyMap()),
                    getPrepareData()?.areaId,
                    getPrepareData()?.priceId,
                    getPrepareData()?.priceModelId,
                    offerGroups,
                )
            )
        }
    }
}
