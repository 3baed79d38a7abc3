/*
 * Wraps LoadAndEmitLambda in the repository's responses executor for the given scope, turning the
 * subscriptions response into a DataResult.
 */
package se.tormevik.washington.data.dataprovider

import kotlinx.coroutines.CoroutineScope
import se.tormevik.washington.data.model.SubscriptionsResponseDataModel

class LoadScopeLambda(
    private val dp: TrafficTrackingRepository,
    private val scope: CoroutineScope
) : suspend () -> DataResult<SubscriptionsResponseDataModel> {

    override suspend fun invoke(): DataResult<SubscriptionsResponseDataModel> =
        responses(dp).execute(scope) {
            LoadAndEmitLambda(dp).invoke()
        }
}
