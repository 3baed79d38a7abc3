/*
 * Looks up the trip that belongs to the chosen group offer in an earlier price result and requests
 * the participants' product manifest for that trip.
 */
package se.tormevik.washington.data.dataprovider.repositories

import retrofit2.Response
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.model.BoBManifestResponse
import se.tormevik.washington.data.model.BoBParticipantsProductManifestRequest
import se.tormevik.washington.data.model.BoBProductsResponse
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.ApiService
import se.tormevik.washington.ticket.ticketconfigurator.GroupOfferViewModel

internal class ManifestRequestLambda(private val priceResult: DataResult<BoBProductsResponse>,
                                    private val offer: GroupOfferViewModel
) {
    suspend fun invoke(): Response<BoBManifestResponse> {
        val apiService = AppContainer.apiProvider.get()
        // The first group whose groupId equals offerId wins, and only its first trip is used. With
        // groups [A, B] and offerId B, the tripId is B's first trip. A null data, no matching
        // group or an empty trip list all give "", and the request is still sent.
        val tripId = priceResult.data?.groupedTrips?.find {
            it.groupId == offer.offerId
        }?.trips?.firstOrNull()?.tripId ?: ""

        return apiService.getBoBManifest(
            BoBParticipantsProductManifestRequest(
                tripId = tripId
            )
        )
    }
}
