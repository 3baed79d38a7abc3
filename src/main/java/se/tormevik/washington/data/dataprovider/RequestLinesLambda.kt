/*
 * Makes the network call that sends the given lines as the update for the deviation subscription
 * identified by id. It returns the raw Retrofit response, which the caller's response handler
 * interprets.
 */
package se.tormevik.washington.data.dataprovider

import retrofit2.Response
import se.tormevik.utilities.net.ApiRequestUrl
import se.tormevik.washington.data.model.BasicResultModel
import se.tormevik.washington.data.model.JourneyTrackingUpdateRequest

internal class RequestLinesLambda(private val dataProvider: TrafficTrackingRepository,
                                  private val id: Int,
                                  private val lines: List<String>) : suspend () -> Response<BasicResultModel> {

    override suspend fun invoke(): Response<BasicResultModel> {
        val deviationApi = dataProvider.apiService
        val clientRegistrationId = ApiRequestUrl.clientRegistrationId
        // The lines are wrapped as given; an empty list is passed through unchanged.
        val body = JourneyTrackingUpdateRequest(lines)

        return deviationApi.updateDeviationSubscription(clientRegistrationId, id, body)
    }
}
