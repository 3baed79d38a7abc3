/*
 * Keeps the user's add-on choices for one ticket and turns them into a price summary and payment
 * options. loadTickets puts the fetched offers into ticketResult. setAddonCount updates the map of
 * counts per add-on and copies it into the SavedStateHandle. combinedSummary recomputes a
 * PriceCalculation whenever the offers, the vouchers, the voucher switch or the counts change, and
 * getPurchaseData and createPaymentState read its latest value. clear resets the choices and the
 * saved state; cancelJob and onCleared stop loading work for the given containers.
 */
package se.tormevik.washington.ticket

import androidx.annotation.IdRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.math.BigDecimal
import se.tormevik.utilities.LiveDataCombiner
import se.tormevik.utilities.toMapOrEmpty
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.data.dataprovider.TicketPriceCalculator
import se.tormevik.washington.data.dataprovider.ticket.TicketAddonsData
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.payment.PurchaseType
import se.tormevik.washington.ticket.payment.TicketPaymentOptions
import se.tormevik.washington.view.MultiTicketItem
import se.tormevik.washington.view.model.ShoppingCartViewModel
import se.tormevik.washington.view.model.TicketAddonViewModel
import se.tormevik.washington.view.model.TicketViewModel
import se.tormevik.washington.vouchers.PurchaseViewModel

@StabilityInferred(parameters = 0)
class AddonSelectionViewModel(
    private val savedStateHandle :SavedStateHandle
) : PurchaseViewModel(PurchaseType.ADDON) {

    /**
     * Latest offer result, written only by loadTickets and read by combinedSummary and
     * createPaymentState.
     */
    private val ticketResult = MutableLiveData<DataResult<TicketAddonsData>>()

    /**
     * The enum name is used as the SavedStateHandle key, so renaming the constant loses state
     * saved under the old name.
     */
    private enum class SelectionKey {
        ADDED_ADDONS
    }

    private val summaryLiveData: LiveData<PriceCalculation>

    private val priceCalculator = TicketPriceCalculator()
    /**
     * Jobs keyed by container id; cancelJob removes and cancels the entry for its container.
     */
    private val loadingJobs = LinkedHashMap<Int, Job>()
    // Tag handed to the product vendor when a job is cancelled
    private val lock = Any()
    /** Whether vouchers pay for the add-ons (the screen's voucher switch). */
    val useVouchers = MutableLiveData(false)
    private var cleared = false
    /**
     * Restored from saved state when present, so the choices outlive process recreation; otherwise
     * the map starts empty.
     */
    private val addedAddons = MutableLiveData<Map<TicketAddonViewModel, Int>>(savedStateHandle[AddonSelectionViewModel.SelectionKey.ADDED_ADDONS.name] ?: mutableMapOf())

    /**
     * Waits for the repository, then posts the result so LiveData observers update later on the
     * main thread; the caller gets the same result at once.
     */
    suspend fun loadTickets(coroutineScope: CoroutineScope, ticketViewModel: TicketViewModel): DataResult<TicketAddonsData>
    {
        val result = AppContainer.ticketRepository.getTicketOffers(coroutineScope, ticketViewModel)
        ticketResult.postValue(result)
        return result
    }



    /**
     * Counts are summed per add-on type over the still-valid items only, e.g. two items of one
     * type with ticketCount 1 and 2 give 3 for that type.
     */
    fun countAddonsByType(ticket: TicketViewModel): Map<AddonType, Int> {
        return filterValidItems(ticket).groupBy {
            it.ticketType
        }.mapValues { items -> items.value.sumOf { it.ticketCount } }
    }

    fun getAddedAddons(): Map<TicketAddonViewModel, Int> {
        return addedAddons.value ?: mapOf()
    }

    /**
     * If two add-ons share an id, the later entry's count replaces the earlier one.
     */
    fun getAddedAddonsByName(): Map<String, Int> {
        return getAddedAddons().mapKeys { it.key.id }
    }

    /**
     * Entries set to zero stay in the map, so a non-empty map alone does not mean anything was
     * chosen.
     */
    fun hasPositiveAddonCount(): Boolean {
        return getAddedAddons().values.any { it > 0 }
    }

    fun getSummaryLiveData(): LiveData<PriceCalculation> {
        return summaryLiveData
    }

    /**
     * Vouchers may leave the payment pending only when the switch is exactly true, so a null
     * switch counts as off. Missing offer data gives an empty offer time, no travelers and no city
     * zones. The add-ons are copied into a new LinkedHashMap.
     */
    fun createPaymentState(ticket: TicketViewModel) : TicketPaymentOptions {
        return TicketPaymentOptions(
            ticketId = ticket.id,
            priceCalculation = getPurchaseData(),
            isPendingAllowed = useVouchers.value == true,
            shoppingCart = ShoppingCartViewModel(
                priceCalculation = getPurchaseData(),
                offersIssued = ticketResult.value?.data?.offersIssuedTime ?: "",
                travelerArticles = ticketResult.value?.data?.travelers.toMapOrEmpty(),
                addonArticles = LinkedHashMap<TicketAddonViewModel, Int>().apply {
                    putAll(getAddedAddons())
                 },
                isAddonPurchase = true,
            ),
            cityZones = ticketResult.value?.data?.addonContainerViewModels?.firstOrNull {
                // Takes the zone ids of the first container that has intersecting-zone text.
                it.intersectingCityZonesText.isNullOrEmpty().not()
            }?.intersectingCityZoneIds ?: listOf(),
            ticketViewModel = ticket
        )
    }

    /**
     * Returns PriceCalculation.EMPTY until combinedSummary holds a value.
     */
    override fun getPurchaseData(): PriceCalculation {
        return combinedSummary.value ?: PriceCalculation.EMPTY
    }

    /**
     * For an activated ticket, keeps only add-ons that end after the NTP-based now; an add-on with
     * no end date is dropped. A ticket with no add-ons gives an empty list.
     */
    fun filterValidItems(ticket: TicketViewModel): List<MultiTicketItem> {
        val now = NtpTimeManager.getInstance().now()
        return ticket.addons?.filter {
            if(ticket.hasTimeOfActivation())
                it.endDate?.after(now) ?: false
            else
                true
        }?: listOf()
    }

    /**
     * A null add-on is ignored. A count of 0 is stored as it is, not removed. The new map is then
     * saved so it can be restored.
     */
    fun setAddonCount(addon: TicketAddonViewModel?, count: Int) {
        if(addon == null)
            return
        addedAddons.value = getAddedAddons().toMutableMap().apply {
            put(addon, count)
        }
        savedStateHandle[SelectionKey.ADDED_ADDONS.name] = addedAddons.value
    }

    /**
     * The lambda gets the offer result, the vouchers, the voucher switch and the counts, in that
     * order. A failed or empty offer result gives EMPTY. Prices are worked out for one ticket.
     */
    private val combinedSummary = LiveDataCombiner.combine4(ticketResult, ticketsLiveData, useVouchers, addedAddons) { addonDataRes, vouchers, addonAdded, addons ->
        if(addonDataRes?.isSuccess() == true) {
            val addonsData = addonDataRes.data ?: return@combine4 PriceCalculation.EMPTY
            priceCalculator.calculatePrices(addonsData.ticketType,
                ticketPassengers = addonsData.travelers,
                ticketAddons = addons, null, numberOfTickets = BigDecimal.ONE, false
            ).apply {
                // Vouchers are chosen against the total add-on price including VAT only when the
                // switch is on and the voucher result succeeded; missing voucher data counts as an
                // empty list.
                if(addonAdded == true && vouchers != null && vouchers.isSuccess())
                    selection = selectVouchers(totalAddonPriceInclVat, vouchers.data ?: listOf())
             }
        } else PriceCalculation.EMPTY
    }

    /**
     * Cancels the container's own job and also the product-vendor requests tagged with lock.
     */
    override fun cancelJob(@IdRes containerId: Int) {
        super.cancelJob(containerId)
        loadingJobs.remove(containerId)?.cancel()
        AppContainer.productVendor.cancelRequest(lock)
    }

    override fun onCleared() {
        loadingJobs.forEach { (containerId, _) ->
            cancelJob(containerId)
        }
        super.onCleared()
    }

    /**
     * Nulling the saved entry means a recreated instance starts with no add-ons chosen.
     */
    fun clear() {
        useVouchers.value = false
        addedAddons.value = mutableMapOf()
        scrollMemory = 0
        savedStateHandle[SelectionKey.ADDED_ADDONS.name] = null
        cleared = true
    }

    /**
     * Purchasable only when at least one add-on has a count above zero.
     */
    override fun isPurchasable(): Boolean {
        return hasPositiveAddonCount()
    }

    /**
     * Init blocks run in declaration order with the properties, so this must stay below
     * combinedSummary or it would read null.
     */
    init {
        summaryLiveData = combinedSummary
    }


}
