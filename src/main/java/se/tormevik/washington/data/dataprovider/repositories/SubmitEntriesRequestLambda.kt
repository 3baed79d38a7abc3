/*
 * Finalises a bundle purchase by sending the payment channel ids for the given bundle id to the
 * API, together with the stored card id.
 */
package se.tormevik.washington.data.dataprovider.repositories

import retrofit2.Response
import se.tormevik.washington.data.model.BoBBundleResponseDataModel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.ApiService
import se.tormevik.washington.view.model.BundlePaymentChannelIds
import se.tormevik.washington.view.model.FinaliseBundlePurchaseRequest

internal object SubmitEntriesRequestLambda {
    suspend operator fun invoke(
        id: String,
        eventIds: List<BundlePaymentChannelIds>,
    ): Response<BoBBundleResponseDataModel>? {
        val baseConfig = AppContainer.apiProvider.get()
        val request = FinaliseBundlePurchaseRequest(eventIds)
        // An empty card id is sent as null. This reads cardId, whereas the purchase history
        // request reads the payment reference.
        val cardId = AppContainer.appDataStorageProvider.cardId?.takeIf { it.isNotEmpty() }
        return baseConfig.updatePurchase(id, request, cardId)
    }
}
