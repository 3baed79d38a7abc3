/*
 * Wraps one Retrofit call: invoking it sends deleteDeviationSubscription with
 * ApiRequestUrl.clientRegistrationId and the stored subscription id, and hands back the Response
 * as received.
 */
package se.tormevik.washington.data.dataprovider

import retrofit2.Response
import se.tormevik.utilities.net.ApiRequestUrl
import se.tormevik.washington.data.model.BasicResultModel

internal class FetchClientRegistrationLambda(private val dataProvider: TrafficTrackingRepository, private val subscriptionId: Int) {

    suspend operator fun invoke(): Response<BasicResultModel> {
        return dataProvider
            .apiService
            .deleteDeviationSubscription(ApiRequestUrl.clientRegistrationId, subscriptionId)
    }
}
