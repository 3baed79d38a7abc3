/*
 * Declares Retrofit endpoints for deviations and the app's deviation subscriptions. Each call is a
 * suspend function returning a Response, so a non-success HTTP status arrives as a Response to
 * inspect rather than as an exception. App-scoped paths fill {appId} from the appId argument, and
 * Retrofit leaves null query values such as cacheTag out of the URL.
 */
package se.tormevik.washington.net

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import se.tormevik.washington.data.model.BasicResultModel
import se.tormevik.washington.data.model.DeviationResponse
import se.tormevik.washington.data.model.DeviationSubscriptionData
import se.tormevik.washington.data.model.JourneyTrackingCreateRequest
import se.tormevik.washington.data.model.JourneyTrackingRequestModel
import se.tormevik.washington.data.model.JourneyTrackingUpdateRequest
import se.tormevik.washington.data.model.SubscriptionsResponseDataModel
import se.tormevik.washington.injection.AppContainer

interface DeviationApi {
    companion object {
        /**
         * Listing and creating subscriptions share this v2 collection path, while updating and
         * deleting one subscription use the v1 item path with its numeric id.
         */
        const val DEVIATIONS_PATH = "v2/Application/{appId}/Deviations"
        const val DEVIATION_SUBSCRIPTIONS_PATH = "v2/Application/{appId}/DeviationSubscriptions"
        const val DEVIATION_SUBSCRIPTION_PATH = "v1/Application/{appId}/DeviationSubscriptions/{id}"
        const val DEVIATION_SUBSCRIPTION_OPTIONS_PATH = "v1/Journey/DeviationSubscriptionOptions"
        const val DEVIATION_SUBSCRIPTION_ITEM_PATH = "v1/Application/{appId}/DeviationSubscriptions/{id}"
    }

    @GET(DEVIATION_SUBSCRIPTIONS_PATH)
    suspend fun getDeviationSubscriptions(
        @Path("appId") appId: String,
        @Query("cacheTag") cacheTag: String?,
        @Query("darkTheme") darkTheme: Boolean? = AppContainer.appDataStorageProvider.isRefreshing()): Response<SubscriptionsResponseDataModel>

    /**
     * Sent as a POST with the request model as its body; its URL has no {appId} segment.
     */
    @POST(DEVIATION_SUBSCRIPTION_OPTIONS_PATH)
    suspend fun getDeviationSubscriptionOptions(@Body routeLinks: JourneyTrackingRequestModel): Response<DeviationSubscriptionData>

    @POST(DEVIATION_SUBSCRIPTIONS_PATH)
    suspend fun createDeviationSubscription(
        @Path("appId") appId: String,
        @Body requestModel: JourneyTrackingCreateRequest
    ): Response<BasicResultModel>

    /**
     * id is an Int and fills {id}; for example, appId "a" and id 7 give
     * v1/Application/a/DeviationSubscriptions/7.
     */
    @PUT(DEVIATION_SUBSCRIPTION_ITEM_PATH)
    suspend fun updateDeviationSubscription(
        @Path("appId") appId: String,
        @Path(value = "id") id: Int,
        @Body requestModel: JourneyTrackingUpdateRequest
    ): Response<BasicResultModel>

    @DELETE(DEVIATION_SUBSCRIPTION_ITEM_PATH)
    suspend fun deleteDeviationSubscription(
            @Path("appId") appId: String,
            @Path(value = "id") id: Int
    ): Response<BasicResultModel>

    @GET(DEVIATIONS_PATH)
    suspend fun getDeviations(
            @Path("appId") appId: String,
            @Query("cacheTag") cacheTag: String?,
            @Query("darkTheme") darkTheme: Boolean? = AppContainer.appDataStorageProvider.isRefreshing()
    ): Response<DeviationResponse>
}
