/*
 * Fetches the client's deviation subscriptions for the current id, saves changed results as JSON
 * and then emits success on refreshState, returning the raw response.
 */
package se.tormevik.washington.data.dataprovider

import com.google.gson.Gson
import retrofit2.Response
import se.tormevik.utilities.net.ApiRequestUrl
import se.tormevik.washington.data.model.SubscriptionsResponseDataModel

class LoadAndEmitLambda(private val dp: TrafficTrackingRepository) : suspend () -> Response<SubscriptionsResponseDataModel> {

    override suspend fun invoke(): Response<SubscriptionsResponseDataModel> {
        val service = apiService(dp)
        val clientId = ApiRequestUrl.clientRegistrationId
        val current = dp.currentId

        val response = service.getDeviationSubscriptions(clientId, current)
        val body = response.body()

        // A null notModified counts as changed, so only a missing body or an explicit true skips
        // saving.
        if (body != null && body.notModified != true) {
            val json = Gson().toJson(response.body())
            preferenceStore(dp).saveSubscriptions(json)
        }

        // This is emitted whatever the body held, including for error responses.
        refreshState(dp).emit(DataResult.success(Unit))
        return response
    }
}
