/*
 * Fetches deviations for the repository's currentId. When the server reports a change, it updates
 * the inbox state and saves the body as JSON. It then calls refresh if the requested deviation id
 * is not in the known list.
 */
package se.tormevik.washington.data.dataprovider

import com.google.gson.Gson
import retrofit2.Response
import se.tormevik.utilities.net.ApiRequestUrl
import se.tormevik.washington.data.model.DeviationResponse
import se.tormevik.washington.inbox.InboxViewState

class FetchPageLambda(
    private val dp: TrafficTrackingRepository,
    private val id: String?,
    private val refresh: () -> Unit
) : suspend () -> Response<DeviationResponse> {

    override suspend fun invoke(): Response<DeviationResponse> {
        val service = apiService(dp)
        val clientId = ApiRequestUrl.clientRegistrationId

        val resp: Response<DeviationResponse> = service.getDeviations(clientId, dp.currentId)
        // A response without a body, such as an error, is returned as it is, which skips the inbox
        // update, the saving and the refresh check.
        val body = resp.body() ?: return resp

        if (!body.isNotModified) {
            InboxViewState.instance.onJourneyChanged( current(dp).replayCache.firstOrNull(), body )
            preferenceStore(dp).saveDeviations(Gson().toJson(body))
        }

        // On a not-modified reply the list comes from the first cached value, and this list may be
        // null.
        val list = if (body.isNotModified) {
            current(dp).replayCache.firstOrNull()?.deviations
        } else {
            body.deviations
        }

        // Refresh unless the target id is among the known deviations
        id?.let { target ->
            if (list?.none { item -> item.deviationId == target } != false) {
                // The comparison with false also counts a null list as not found. For example,
                // target "A" with ids ["B","C"] refreshes, but ["A"] does not, and a null id never
                // refreshes.
                refresh()
            }
        }

        return resp
    }
}
