/*
 * Runs FetchListLambda for the given routes through the repository's responseHandler in the
 * caller's scope and returns the resulting DataResult, so the repository supplies both the handler
 * and the data source.
 */
package se.tormevik.washington.data.dataprovider

import kotlinx.coroutines.CoroutineScope
import se.tormevik.washington.data.model.DeviationSubscriptionData
import se.tormevik.washington.data.model.RouteLinkDataModel

internal class FetchPagesLambda(private val dataProvider: TrafficTrackingRepository, private val scope: CoroutineScope, private val routes: List<RouteLinkDataModel>) {

    suspend operator fun invoke(): DataResult<DeviationSubscriptionData> {
        return dataProvider
            .responseHandler
            .execute(scope, FetchListLambda(dataProvider, routes))
    }
}
