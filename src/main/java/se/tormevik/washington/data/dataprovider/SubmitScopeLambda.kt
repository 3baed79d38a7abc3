/*
 * Runs SubmitRequestLambda inside the repository's responses executor on the given scope, so
 * creating a subscription yields a DataResult. The captured arguments are reused unchanged on each
 * invocation.
 */
package se.tormevik.washington.data.dataprovider

import kotlinx.coroutines.CoroutineScope
import se.tormevik.washington.data.model.BasicResultModel
import se.tormevik.washington.data.model.RouteLinkDataModel

class SubmitScopeLambda(
    private val dp: TrafficTrackingRepository,
    private val scope: CoroutineScope,
    private val list: List<RouteLinkDataModel>,
    private val trip: Boolean,
    private val weekDays: List<String>
) : suspend () -> DataResult<BasicResultModel> {

    override suspend fun invoke(): DataResult<BasicResultModel> =
        responses(dp).execute(scope) {
            SubmitRequestLambda(dp, list, trip, weekDays).invoke()
        }
}
