/*
 * Builds and sends a request that creates a deviation subscription under the client registration
 * id. The request is built from the route links, the trip flag and the chosen weekdays, and the
 * raw response is returned.
 */
package se.tormevik.washington.data.dataprovider

import retrofit2.Response
import se.tormevik.utilities.net.ApiRequestUrl
import se.tormevik.washington.data.model.BasicResultModel
import se.tormevik.washington.data.model.JourneyTrackingCreateRequest
import se.tormevik.washington.data.model.RouteLinkDataModel

class SubmitRequestLambda(
    private val dp: TrafficTrackingRepository,
    private val list: List<RouteLinkDataModel>,
    private val trip: Boolean,
    private val weekDays: List<String>
) : suspend () -> Response<BasicResultModel> {

    override suspend fun invoke(): Response<BasicResultModel> {
        val service = apiService(dp)
        val clientId = ApiRequestUrl.clientRegistrationId

        // Links that RouteLinkMapper maps to null are dropped. If every link drops, the request
        // still goes out with an empty route list.
        val routeLinks = list.mapNotNull { item ->
            RouteLinkMapper.toRouteLink(item)
        }

        val subscription = JourneyTrackingCreateRequest.SubscriptionCreateObject(
            routeLinks,
            trip,
            weekDays
        )

        return service.createDeviationSubscription(
            clientId,
            JourneyTrackingCreateRequest(subscription)
        )
    }
}
