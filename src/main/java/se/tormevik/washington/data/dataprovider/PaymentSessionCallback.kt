package se.tormevik.washington.data.dataprovider

import app.converter.StopConverter
import se.tormevik.washington.data.model.PayExSessionModel
import se.tormevik.washington.data.model.PaymentReceipt
import se.tormevik.washington.net.ApiResponseHandler
import se.tormevik.washington.view.ResultHandler

/**
 * On an invalid app id it recreates the payment session from the stored model, including its
 * stored payer reference, with no retry limit.
 */
class PaymentSessionCallback(
    private val appCallback: ResultHandler<PaymentReceipt>,
    private val provider: PaymentDataProvider,
    private val payExSessionModel: PayExSessionModel,
    private val request: Any?,
    converter: StopConverter,
    handler: ApiResponseHandler
): ErrorMappingDataProvider<PaymentReceipt, PaymentReceipt>(
    appCallback, converter, handler
) {

    override fun retry() {
        provider.createPaymentSession(payExSessionModel, appCallback, request)
    }

    override fun onSuccess(result: PaymentReceipt) {
        appCallback.onSuccess(result)
    }
}
