/*
 * Sends the given products filter to getBoBProducts through the current API service and returns
 * the raw Retrofit response unchanged.
 */
package se.tormevik.washington.data.dataprovider.repositories

import retrofit2.Response
import se.tormevik.washington.data.model.BoBProductsRequestFilter
import se.tormevik.washington.data.model.BoBProductsResponse
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.ApiService

internal class PriceRequestLambda(private val filter: BoBProductsRequestFilter) {
    suspend fun invoke(): Response<BoBProductsResponse> {
        val apiService = AppContainer.apiProvider.get()

        return apiService.getBoBProducts(
            filter
        )
    }
}
