/*
 * Drives a ticket purchase from a stored TicketSelection. storePurchaseInfo keeps that selection
 * both in ticketInfo and in the SavedStateHandle, and every later step reads it from ticketInfo.
 * On the payment action, the purchase is first added to the purchased-ticket store, then the
 * selected payment type starts the purchase using the selection's details. Available payment
 * channels come from a purchase request built from the same details. Success is reported to
 * analytics and to the screenResult LiveData. A selection must be stored before getViewState is
 * called, because that method throws when ticketInfo is null.
 */
package se.tormevik.washington.ticket.payment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.data.dataprovider.TicketPurchaseDataProvider
import se.tormevik.washington.data.model.purchase.PaymentChannel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.ZoneUtils
import se.tormevik.washington.view.model.TicketTypeViewModel
import se.tormevik.washington.view.model.TicketViewModel

class TicketPurchaseViewModel(savedStateHandle: SavedStateHandle) :
        PurchaseViewModel(savedStateHandle, PurchaseType.TICKET) {

    /**
     * The four dependencies are taken from AppContainer once, when the view model is built.
     */
    private val ticketRepository = AppContainer.getAppDataStorageProvider()
    private val purchaseStore = AppContainer.purchasedTicketProvider
    private val analytics = AppContainer.getInfoProvider()
    private val offerProvider: TicketPurchaseDataProvider = AppContainer.getProductVendor()

    private enum class SavedStateKey {
        TICKET_INFO
    }

    /**
     * Read back from the SavedStateHandle at construction, so it stays null until
     * storePurchaseInfo stores a selection; only storePurchaseInfo writes it.
     */
    var ticketInfo = savedStateHandle.get<TicketSelection?>(SavedStateKey.TICKET_INFO.toString())
        private set

    /**
     * Expects a TicketSelection; any other payment option throws ClassCastException.
     */
    override fun bindState(purchaseInfo: AbstractPaymentOption) {
        storePurchaseInfo(purchaseInfo as TicketSelection)
    }

    /**
     * Records the purchase before starting it; the list size is passed on so openConfiguration can
     * tell whether more than one payment type was offered.
     */
    override fun onPaymentAction(paymentTypeSelectViewModelListSize: Int) {
        logPurchase()
        openConfiguration(paymentTypeSelectViewModelListSize)
    }

    /**
     * Adds the selection to the purchase store only when selection, configurator and origin are
     * all non-null and the configurator is a TicketTypeViewModel; in any other case it does
     * nothing.
     */
    private fun logPurchase() {
        val ticketSelection = ticketInfo

        val ticketConfigurator = ticketSelection?.ticketConfigurator
        val stopAreaOrLisa = ticketSelection?.origin

        if (ticketSelection != null && ticketConfigurator != null && stopAreaOrLisa != null) {

            // Zone direction is derived from the origin's priceId only for group tickets; every
            // other ticket records NONE.
            val zoneDirectionType = if (ticketConfigurator.isGroupTicket()) {
                ZoneUtils.getZoneDirection(stopAreaOrLisa.priceId)
            } else {
                ZoneUtils.DirectionType.NONE
            }

            if (ticketConfigurator is TicketTypeViewModel) {
                purchaseStore.addTicket(stopAreaOrLisa.priceId.toString(),
                        ticketSelection.zoneNames,
                        ticketSelection.priceModelId,
                        ticketSelection.descriptions,
                        ticketSelection.stopsText,
                        ticketConfigurator,
                        ticketSelection.travelPoints,
                        ticketSelection.borderPoints,
                        ticketSelection.travelers,
                        zoneDirectionType,
                        ticketSelection.transportMode,
                        ticketSelection.label)
            }
        }
    }

    /**
     * isPurchaseTriggered and a new session UUID are set even when no selection or configurator
     * exists, in which case the method returns before any purchase starts.
     */
    private fun openConfiguration(paymentTypeSelectViewModelListSize: Int) {
        isPurchaseTriggered = true
        generateSessionUuid()
        val info = ticketInfo ?: return
        val ticketConfigurator = info.ticketConfigurator ?: return
        // Fixed-price tickets auto-activate when currently valid; other tickets auto-activate only
        // for round trips.
        val autoActivate = when (ticketConfigurator.isFixedPrice) {
            true -> ticketConfigurator.isValidNow
            else -> info.roundTrip
        }

        // The offer is recorded as bought at this point only when no traveler data is required.
        if (!ticketConfigurator.requiresTravelerData()) ticketRepository.addBoughtTicket(ticketConfigurator.offerId)
        lastPurchaseWasBob = info.details.boBManifest != null

        // Nothing starts when no payment type is selected; the multi-payment flag is true for a
        // list size of 2 or more and false for 1 or 0.
        selectedPaymentType?.startAddonPurchase(info.details,
                info.descriptions,
                autoActivate,
                info.note,
                paymentTypeSelectViewModelListSize > 1,
                purchaseSessionUuid,
                bundlePaymentId,
                paymentTypes)
    }

    override fun onRetry() {
        analytics.trackEvent(R.string.category_ticket,
                R.string.action_purchase,
                R.string.label_ticket_purchase_failed)
    }

    /**
     * Both flags fall back to false when ticketInfo or its details is null; manual with round
     * trip, manual only, round trip only, or neither each pick their own label.
     */
    override fun bindTicket(model: TicketViewModel?) {
        val info = ticketInfo
        val manualtransaction = info?.details?.isManuallyCreated ?: false
        val roundtrip = info?.roundTrip ?: false
        val stringId = when {
            manualtransaction && roundtrip ->R.string.label_ticket_purchase_and_activation_manual
            manualtransaction && !roundtrip ->R.string.label_ticket_purchase_manual
            roundtrip ->R.string.label_ticket_purchase_and_activation_from_suggestion
            else ->R.string.label_ticket_purchase_from_suggestion
        }
        // Null when the model or its stop-area list is null; the value sent is this count passed
        // through intOrZero.
        val size = model?.stopAreas?.size
        analytics.trackEventWithValue(R.string.category_ticket,
                R.string.action_purchase,
                stringId,
                size.intOrZero().toLong())
        // postValue allows calling off the main thread; observers receive the success screen id
        // paired with the ticket name, which may be null.
        screenResult.postValue(Pair(R.string.screen_ticket_purchase_success, model?.name))
    }

    private val screenResult = MutableLiveData<Pair<Int, String?>>()
    val screenResultLiveData: MutableLiveData<Pair<Int, String?>> get() = screenResult

    fun storePurchaseInfo(pair: TicketSelection?) {
        // Saved state is written before the field so both hold the same selection; passing null
        // clears both.
        savedStateHandle.set(SavedStateKey.TICKET_INFO.toString(), pair)
        ticketInfo = pair
    }

    override fun getViewState(): AbstractPaymentOption {
        return ticketInfo ?: throw IllegalArgumentException("Required value was null.")
    }

    /**
     * Returns an empty list when no selection is stored; otherwise builds a purchase request from
     * the details and selected payment type and takes its channels.
     */
    override fun getAvailablePaymentTypes(): List<PaymentChannel> {
        return ticketInfo?.run {
            offerProvider.buildPurchaseRequest(details, selectedPaymentType).paymentChannels
        } ?: listOf()
    }

}
