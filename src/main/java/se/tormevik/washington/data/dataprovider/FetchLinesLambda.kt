/*
 * A suspending function object that passes a line-subscription update to the repository's response
 * handler, which runs it in the given scope and wraps the outcome in a DataResult.
 */
package se.tormevik.washington.data.dataprovider

import kotlinx.coroutines.CoroutineScope
import se.tormevik.washington.data.model.BasicResultModel

internal class FetchLinesLambda(
        private val dataProvider: TrafficTrackingRepository,
        private val scope: CoroutineScope,
        private val id: Int,
        private val lines: List<String>) : suspend () -> DataResult<BasicResultModel> {

    override suspend fun invoke(): DataResult<BasicResultModel> {
        val routeLinkResponseHandler = dataProvider.responseHandler
        // The request is handed over as an unexecuted function, so execute decides when it runs.
        return routeLinkResponseHandler.execute(scope, RequestLinesLambda(dataProvider, id, lines))
    }

}
