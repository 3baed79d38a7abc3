/*
 * Hands a successful BasicResultModel to the app handler. Retry calls processPayment with the
 * stored token, handler and request, so the provider sends a non-null request again and makes a
 * fresh removePaymentToken call with a new callback.
 */
package se.tormevik.washington.data.dataprovider

import app.converter.StopConverter
import se.tormevik.washington.data.model.BasicResultModel
import se.tormevik.washington.net.ApiResponseHandler
import se.tormevik.washington.view.ResultHandler

class ProcessPaymentCallback(
    private val appCallback: ResultHandler<BasicResultModel>,
    private val dataProvider: PaymentDataProvider,
    private val paymentToken: String,
    private val request: Any?,
    converter: StopConverter,
    handler: ApiResponseHandler
): ErrorMappingDataProvider<BasicResultModel, BasicResultModel>(
    appCallback, converter, handler
) {

    override fun retry() {
        dataProvider.processPayment(paymentToken, appCallback, request)
    }

    override fun onSuccess(result: BasicResultModel) {
        appCallback.onSuccess(result)
    }
}
