/*
 * Relays the V2 card token info response to the app handler, and on retry from the error mapping
 * base repeats the V2 lookup through the provider with the stored id, handler and request.
 */
package se.tormevik.washington.data.dataprovider

import app.converter.StopConverter
import se.tormevik.washington.data.model.purchase.CardTokenInfoResponseDataModelV2
import se.tormevik.washington.net.ApiResponseHandler
import se.tormevik.washington.view.ResultHandler

class ConfirmPurchaseCallback(
    private val appCallback: ResultHandler<CardTokenInfoResponseDataModelV2>,
    private val provider: PaymentDataProvider,
    private val id: String,
    private val request: Any?,
    converter: StopConverter,
    handler: ApiResponseHandler
): ErrorMappingDataProvider<CardTokenInfoResponseDataModelV2, CardTokenInfoResponseDataModelV2>(
    appCallback, converter, handler
) {
    override fun retry() {
        // confirmPurchase builds a new ConfirmPurchaseCallback, so each retry runs with its own
        // callback instance.
        provider.confirmPurchase(id, appCallback, request)
    }

    override fun onSuccess(result: CardTokenInfoResponseDataModelV2) {
        appCallback.onSuccess(result)
    }
}
