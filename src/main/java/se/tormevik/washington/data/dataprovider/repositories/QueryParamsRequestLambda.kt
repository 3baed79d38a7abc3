package se.tormevik.washington.data.dataprovider.repositories

import android.net.Uri
import retrofit2.Response
import se.tormevik.washington.data.model.TransportLeg
import se.tormevik.washington.injection.AppContainer

/**
 * Performs the first network step for deep-link ticket loading by turning the
 * query parameters from [uri] into an outbound request and returning the raw
 * transport leg response from the API.
 */
class QueryParamsRequestLambda(private val uri:Uri) {
    /**
     * Calls the stop-area proposal endpoint with every query parameter currently
     * present on [uri].
     */
    suspend operator fun invoke() : Response<TransportLeg>

    {
        val apiService = AppContainer.getApiProvider().get()

        // Each parameter name maps to its first value, so a repeated key sends one value only; a
        // key with no value becomes an empty string.
        val queryParams = uri.queryParameterNames.associate {
            it to (uri.getQueryParameter(it) ?: "")
        }

        // Every query parameter on the link is forwarded unchanged, and a missing API service
        // throws.
        return apiService!!.getStopAreasProposal(queryParams)
    }

}
