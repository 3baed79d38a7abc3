/*
 * Activates a bundle by id through the API service and returns its Retrofit response unchanged,
 * with no error handling here.
 */
package se.tormevik.washington.data.dataprovider.repositories

import retrofit2.Response
import se.tormevik.washington.data.model.BoBBundleResponseDataModel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.ApiService

internal object FetchTicketLambda {
    suspend operator fun invoke(bundleId: String): Response<BoBBundleResponseDataModel>? =
        AppContainer.apiProvider.get().activateBundle(bundleId)
}
