/*
 * Requests purchase history from the API service, sending the stored payment reference as the card
 * id along with whether touch exploration is currently active.
 */
package se.tormevik.washington.data.dataprovider.repositories

import retrofit2.Response
import se.tormevik.utilities.isTouchExplorationActive
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.ApiService
import se.tormevik.washington.view.model.PurchaseHistoryDataModel

internal object PurchaseHistoryRequestLambda {
    suspend operator fun invoke(): Response<PurchaseHistoryDataModel> {
        val baseConfig = AppContainer.apiProvider.get()
        // An empty payment reference is sent as null, so the API gets no card id rather than a
        // blank one.
        val cardId = AppContainer.appDataStorageProvider.getPaymentReference()?.takeIf { it.isNotEmpty() }
        val a11y = AppContainer.applicationContext.isTouchExplorationActive()
        return baseConfig.getPurchaseHistory(cardId, a11y)
    }
}
