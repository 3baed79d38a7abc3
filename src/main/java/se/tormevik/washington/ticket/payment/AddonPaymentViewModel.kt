/*
 * Keeps an add-on purchase's state on top of the shared purchase view model, typed as ADDON. The
 * payment options arrive through bindState, persist in the saved state handle and feed
 * getViewState and getAvailablePaymentTypes. onPaymentAction starts the purchase with the selected
 * payment type, while onRetry and bindTicket only log failure and success analytics events.
 */
package se.tormevik.washington.ticket.payment

import androidx.lifecycle.SavedStateHandle
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AnalyticsTracker2
import se.tormevik.washington.data.dataprovider.TicketPurchaseDataProvider
import se.tormevik.washington.data.model.purchase.PaymentChannel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.TicketViewModel

class AddonPaymentViewModel(
    savedStateHandle : SavedStateHandle
) : PurchaseViewModel(savedStateHandle, PurchaseType.ADDON)
{
    private enum class AddonStateKey {
        ADDON_INFO
    }

    private val dataProvider: TicketPurchaseDataProvider = AppContainer.getProductVendor()
    private val analytics: AnalyticsTracker2 = AppContainer.getInfoProvider()

    /**
     * Read from saved state at creation and written back on each assignment, so it survives
     * recreation of the view model.
     */
    var addonInfo: TicketPaymentOptions? = savedStateHandle[AddonStateKey.ADDON_INFO.name]
        set(info) {
            this.savedStateHandle[AddonStateKey.ADDON_INFO.name] = info
            field = info
        }

    override fun bindState(purchaseInfo: AbstractPaymentOption)
    {
        // Any other option type throws ClassCastException here.
        this.addonInfo = purchaseInfo as TicketPaymentOptions
    }

    override fun onPaymentAction(action: Int)
    {
        this.isPurchaseTriggered = true
        generateSessionUuid()
        // With no add-on info or no payment type nothing starts, though the triggered flag and a
        // fresh session id are already set.
        addonInfo?.let { addon ->
            selectedPaymentType?.let { paymentType ->
                paymentType.startPurchase(addon.details, addon.ticketId, addon.descriptions, purchaseSessionUuid, paymentTypes)
            }
        }
    }

    override fun onRetry()
    {
        analytics.trackEventWithValue(R.string.category_addon, R.string.action_purchase, R.string.label_ticket_addon_failed)
    }

    override fun bindTicket(model: TicketViewModel?)
    {
        analytics.trackEventWithValue(R.string.category_addon, R.string.action_purchase, R.string.label_ticket_addon_success)
    }

    override fun getAvailablePaymentTypes(): List<PaymentChannel>
    {
        // An empty list when no add-on is bound.
        return (addonInfo?.let { dataProvider.buildNumbersPurchaseRequest(it.details, it.descriptions, selectedPaymentType).paymentChannels }).orEmpty()
    }

    override fun getViewState(): AbstractPaymentOption
    {
        // Throws IllegalArgumentException until addonInfo has been bound or restored.
        return requireNotNull(this.addonInfo)
    }
}
