/*
 * Builds a purchase-data request from a journey's price zones, border points and route links, then
 * sends it through the API service taken from AppContainer's provider and returns the raw Retrofit
 * response.
 */
package se.tormevik.washington.data.dataprovider.repositories

import retrofit2.Response
import se.tormevik.washington.data.model.BoBProductsRequestFilter
import se.tormevik.washington.data.model.BoBPurchaseDataRequest
import se.tormevik.washington.data.model.BoBRouteLink
import se.tormevik.washington.data.model.JourneyData
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.ApiService

internal object BuildPurchaseRequestLambda {
    suspend operator fun invoke(journeyData: JourneyData): Response<BoBProductsRequestFilter> {
        val baseConfig = AppContainer.apiProvider.get()
        val zones = journeyData.priceZoneList
        val points = journeyData.borderPoints
        // Route links missing any of their ids are left out of the request.
        val links = journeyData.routeLinks?.mapNotNullTo(ArrayList()) { link ->
            val linkId = link.id
            val fromValue = link.from?.id
            val toValue = link.to?.id
            if (linkId != null && fromValue != null && toValue != null)
                BoBRouteLink(linkId, fromValue, toValue)
            else null
        }
        // If routeLinks is null, links stays null rather than becoming an empty list. Zones and
        // points pass through unchanged. For example, a link whose to is null is dropped, while
        // its siblings are kept.
        val filter = BoBPurchaseDataRequest(zones, points, links)
        return baseConfig.getBoBPurchaseData(filter)
    }
}
