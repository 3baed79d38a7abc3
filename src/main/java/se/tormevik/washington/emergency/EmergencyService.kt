/*
 * Declares the single Retrofit GET call for emergency messages, resolved against the base URL that
 * EmergencyClient sets.
 */
package se.tormevik.washington.emergency

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import se.tormevik.washington.data.model.EmergencyMessagesResultDataModel

interface EmergencyService {
    companion object {
        const val MESSAGES_PATH = "v1/Messages"
    }

    /**
     * Retrofit leaves out a query parameter whose value is null, so clientId and serverHttpCode
     * may be absent; HTTP error codes do not throw, and body() is null then.
     */
    @GET(MESSAGES_PATH)
    suspend fun fetchMessages(
        @Query("applicationTag") applicationTag: String,
        @Query("path") path: String,
        @Query("clientType") clientType: String,
        @Query("clientId") clientId: String?,
        @Query("serverHttpCode") serverHttpCode: Int?,
        @Query("clientHttpCodeRepresentation") clientHttpCodeRepresentation: String
    ): Response<EmergencyMessagesResultDataModel>
}
