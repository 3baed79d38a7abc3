/*
 * Ticket purchase view model that takes its payment method from the app container and hands the
 * payment off to that method. On creation it registers the inherited payment callback on the
 * method and turns on saving of the payment option. Available channels come from a simple purchase
 * request built for the selected method. Starting a payment acts only when that method is a PayEx
 * type, sending a request built from the purchase type and payment item along with the same
 * callback.
 */
package se.tormevik.washington.view.model

import androidx.lifecycle.SavedStateHandle
import java.math.BigDecimal
import se.tormevik.washington.configuration.PayExPaymentType
import se.tormevik.washington.configuration.PaymentItem
import se.tormevik.washington.configuration.PaymentMethod
import se.tormevik.washington.configuration.PaymentRequest
import se.tormevik.washington.data.dataprovider.TicketPurchaseDataProvider
import se.tormevik.washington.data.model.BoBManifestResponse
import se.tormevik.washington.data.model.purchase.PaymentChannel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.payment.AbstractPaymentOption
import se.tormevik.washington.ticket.payment.PaymentBaseFragment
import se.tormevik.washington.ticket.payment.PurchaseType
import se.tormevik.washington.ticket.payment.PurchaseViewModel

class TicketPaymentViewModel(savedStateHandle: SavedStateHandle) : PurchaseViewModel(savedStateHandle, PurchaseType.TICKET) {

    private val productVendor : TicketPurchaseDataProvider = AppContainer.productVendor

    override var selectedPaymentType: PaymentMethod?
    override var shouldSavePaymentOption: Boolean

    init {
        // If this is null, no callback is registered and startPayment does nothing.
        selectedPaymentType = AppContainer.supportConfiguration
        selectedPaymentType?.let {
            it.setCallback(paymentCallbackProperty)
        }
        shouldSavePaymentOption = true
    }

    override fun isPurchaseBlocked(): Boolean = true

    override fun bindState(purchaseInfo: AbstractPaymentOption) {

    }

    /**
     * Throws on every call, so callers must not ask this model for its view state.
     */
    override fun getViewState(): AbstractPaymentOption =
        throw NoSuchMethodException("PurchaseInfo not applicable in Verify purchase")

    override fun onPaymentAction(action: Int) {

    }

    override fun onRetry() {

    }

    override fun bindTicket(model: TicketViewModel?) {
    }

    override fun getAvailablePaymentTypes(): List<PaymentChannel> =
        productVendor.buildSimplePurchaseRequest(selectedPaymentType).paymentChannels

    override fun startPayment(
        paymentItem: PaymentItem?,
        fragment: PaymentBaseFragment,
        boBManifestResponse: BoBManifestResponse?
    ) {
        // Price and VAT are both sent as zero, while the payment item travels as the option data.
        when(selectedPaymentType){
            is PayExPaymentType -> (selectedPaymentType as PayExPaymentType).navigateToPayment(PaymentRequest(
                purchaseType = purchaseType,
                price = BigDecimal.ZERO,
                vat = BigDecimal.ZERO,
                paymentOptionData = paymentItem
            ), paymentCallbackProperty, fragment, true, null)

            null -> {

            }
        }
    }
}
