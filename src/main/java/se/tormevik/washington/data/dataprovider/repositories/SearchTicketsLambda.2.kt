package se.tormevik.washington.data.dataprovider.repositories

import retrofit2.Response
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.BundlePaymentChannelIds
import se.tormevik.washington.view.model.FinaliseBundlePurchaseRequest
import verify.BundleModel

/**
 * Finalises the bundle purchase for [orderId] with the given payment channels,
 * sending the stored value only when it is not empty.
 */
class SearchTicketsLambda(private val orderId:String, private val paymentChannels: List<BundlePaymentChannelIds>) {

    /**
     * Throws a NullPointerException instead of returning a response when the API service is not
     * available.
     */
    suspend operator fun invoke(): Response<BundleModel> {

        val apiService = AppContainer.getApiProvider().get()
        val paymentIds = FinaliseBundlePurchaseRequest(paymentChannels)

        return apiService?.finaliseBundlePurchase(
            orderId,
            paymentIds,
            sessionToken = AppContainer.getDataProvider().getSessionToken(),
            paymentOrderId = AppContainer.getAppDataStorageProvider().getStoredValue().let { if (it.isNullOrEmpty()) null else it }
        )!!
    }

}
