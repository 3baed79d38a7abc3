/*
 * Passes the V1 CardTokenInfoResponseDataModel on to the app handler. When the error mapping base
 * retries, it calls purchase again with the stored id, handler and request, which repeats both the
 * send and the getPaymentTokenInfoV1 lookup.
 */
package se.tormevik.washington.data.dataprovider

import app.converter.StopConverter
import se.tormevik.washington.data.model.purchase.CardTokenInfoResponseDataModel
import se.tormevik.washington.net.ApiResponseHandler
import se.tormevik.washington.view.ResultHandler

class PurchaseCallback(
    private val appCallback: ResultHandler<CardTokenInfoResponseDataModel>,
    private val provider: PaymentDataProvider,
    private val id: String,
    private val request: Any?,
    converter: StopConverter,
    handler: ApiResponseHandler
): ErrorMappingDataProvider<CardTokenInfoResponseDataModel, CardTokenInfoResponseDataModel>(
    appCallback, converter, handler
) {

    override fun retry() {
        provider.purchase(id, appCallback, request)
    }

    override fun onSuccess(result: CardTokenInfoResponseDataModel) {
        appCallback.onSuccess(result)
    }
}
