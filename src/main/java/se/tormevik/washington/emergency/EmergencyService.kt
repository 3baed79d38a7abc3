package se.tormevik.washington.emergency

import g0.f_2
import g0.t_2
import retrofit2.Response
import se.tormevik.washington.data.model.EmergencyMessagesResultDataModel

interface EmergencyService {
    companion object {
        /**
         * Relative path, resolved against the base URL given to Retrofit.
         */
        const val MESSAGES_PATH = "v1/Messages"
    }

    /**
     * All diagnostic fields travel as query parameters; a null serverHttpCode is left out of the
     * URL by Retrofit.
     */
    @f_2(MESSAGES_PATH)
    suspend fun fetchMessages(
        @t_2("applicationTag") applicationTag: String,
        @t_2("path") path: String,
        @t_2("clientType") clientType: String,
        @t_2("clientId") clientId: String,
        @t_2("serverHttpCode") serverHttpCode: Int?,
        @t_2("clientHttpCodeRepresentation") clientHttpCodeRepresentation: String
    ): Response<EmergencyMessagesResultDataModel>
}
