/*
 * Suspending call object that requests deviation subscription options for a fixed list of route
 * links and returns the raw Retrofit response.
 */
package se.tormevik.washington.data.dataprovider

import retrofit2.Response
import se.tormevik.washington.data.model.DeviationSubscriptionData
import se.tormevik.washington.data.model.JourneyTrackingRequestModel
import se.tormevik.washington.data.model.RouteLinkDataModel

class FetchListLambda(
    private val dp: TrafficTrackingRepository,
    private val links: List<RouteLinkDataModel>
) : suspend () -> Response<DeviationSubscriptionData> {

    override suspend fun invoke(): Response<DeviationSubscriptionData> {
        val service = apiService(dp)
        // Every invocation sends a new request, and the links are passed through unchanged as
        // routeLinkInput.
        return service.getDeviationSubscriptionOptions(
            JourneyTrackingRequestModel(
                routeLinkInput = links
            )
        )
    }
}
