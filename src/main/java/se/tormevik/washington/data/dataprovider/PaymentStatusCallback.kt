/*
 * Forwards a successful BasicResultModel to the app handler. On retry from the error mapping base
 * it calls getPaymentStatus again with the same id, handler and request, which re-sends the
 * request and builds a new callback.
 */
package se.tormevik.washington.data.dataprovider

import app.converter.StopConverter
import se.tormevik.washington.data.model.BasicResultModel
import se.tormevik.washington.net.ApiResponseHandler
import se.tormevik.washington.view.ResultHandler

class PaymentStatusCallback(
    private val appCallback: ResultHandler<BasicResultModel>,
    private val provider: PaymentDataProvider,
    private val id: String,
    private val request: Any?,
    converter: StopConverter,
    handler: ApiResponseHandler
): ErrorMappingDataProvider<BasicResultModel, BasicResultModel>(
    appCallback, converter, handler
) {
    override fun retry() {
        provider.getPaymentStatus(id, appCallback, request)
    }

    override fun onSuccess(result: BasicResultModel) {
        appCallback.onSuccess(result)
    }
}
