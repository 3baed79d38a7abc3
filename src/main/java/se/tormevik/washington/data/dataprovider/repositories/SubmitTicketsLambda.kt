/*
 * Reports a set of bundles to the server as received. Each bundle becomes a ReceivedBundle with
 * its id, a mobile-ticket flag and the shared source string. The list is then posted with
 * postReceivedBundles under the data provider's current session id.
 */
package se.tormevik.washington.data.dataprovider.repositories

import retrofit2.Response
import se.tormevik.washington.data.model.BasicResultModel
import se.tormevik.washington.data.model.BoBBundleResponseDataModel
import se.tormevik.washington.data.model.ReceivedBundle
import se.tormevik.washington.data.model.ReceivedBundlesRequest
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.ApiService

internal class SubmitTicketsLambda(
    private val bundles: List<BoBBundleResponseDataModel>,
    private val source: String
) {
    suspend fun invoke(): Response<BasicResultModel> {
        val apiService = AppContainer.apiProvider.get()

        val receivedBundles: MutableList<ReceivedBundle> = mutableListOf()

        // One entry per bundle, in input order. An empty bundle list still posts a request with an
        // empty list.
        for (bundle in bundles) {
            receivedBundles.add(
                ReceivedBundle(
                    bundleId = bundle.bundleData.id,
                    isMobileTicket = bundle.signedMtbValue != null,
                    source = source
                )
            )
        }

        val receivedBundlesRequestModel = ReceivedBundlesRequest(
            bundlesToPublish = receivedBundles
        )

        // sessionId is read when the call is made, not when this object is built.
        return AppContainer.dataProvider.sessionId.let {
            apiService.postReceivedBundles(
                receivedBundlesRequestModel = receivedBundlesRequestModel,
                sessionId = it
            )
        }
    }
}
