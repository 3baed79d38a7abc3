/*
 * Runs FetchPageLambda through the repository's responses executor in the given scope, so the
 * caller gets a DataResult instead of a raw Retrofit response.
 */
package se.tormevik.washington.data.dataprovider

import kotlinx.coroutines.CoroutineScope
import se.tormevik.washington.data.model.DeviationResponse

class FetchPageScopeLambda(
    private val dp: TrafficTrackingRepository,
    private val scope: CoroutineScope,
    private val id: String?,
    private val refresh: () -> Unit
) : suspend () -> DataResult<DeviationResponse> {

    override suspend fun invoke(): DataResult<DeviationResponse> =
        responses(dp).execute(scope) {
            FetchPageLambda(dp, id, refresh).invoke()
        }
}
