/*
 * Receives a payment request's outcome and pushes it into a payment view model held only weakly.
 * On success it stores the order id, acquisition id and payment link on the view model, then asks
 * it to post the payment HTML. On error it posts the error, converted for display, to the error
 * observable.
 */
package se.tormevik.washington.view.model

import java.lang.ref.WeakReference

import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.data.model.PaymentReceipt
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.ResultHandler
import se.tormevik.washington.utils.toDisplayModel

class PayExCallback(
    _payExLifecycleViewModel: PaymentViewModel, private val languageString: String, private val isInvoice: Boolean
) : ResultHandler<PaymentReceipt>() {

    /**
     * If the view model has been garbage collected, get returns null and both delivery methods do
     * nothing.
     */
    private var payExLifecycleViewModel: WeakReference<PaymentViewModel> = WeakReference(_payExLifecycleViewModel)

    /**
     * Posts the error, mapped for display, to the payment view model if it is still alive.
     *
     * @param error - the failed result
     */
    override fun deliverError(error: NetworkError<ErrorViewModel>) {
        payExLifecycleViewModel.get()?.apply {
            getErrorObservable()?.postValue(error.toDisplayModel(AppContainer.getLocalizedContext()))
        }

    }

    override fun deliverResult(result: PaymentReceipt) {
        payExLifecycleViewModel.get()?.apply {
            setOrderId(result.paymentOrderId)
            setAcquisitionId(result.acquisitionId)
            // The link is null when the receipt has no payment menu operation.
            setPaymentLink(result.paymentMenuOperation?.href)
            // Called last, after the ids and link are set on the same view model.
            postPaymentHtml(languageString, isInvoice)
        }
    }

}
