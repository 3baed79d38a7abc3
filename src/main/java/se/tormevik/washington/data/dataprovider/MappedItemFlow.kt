/*
 * Maps a nullable DeviationResponse flow to DataResult view models by hand: each collect starts a
 * fresh upstream collection and wraps the downstream in MappedItemCollector.
 */
package se.tormevik.washington.data.dataprovider

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.tormevik.washington.data.model.DeviationResponse
import se.tormevik.washington.view.model.DeviationsViewModel

class MappedItemFlow(private val upstream: Flow<DeviationResponse?>) : Flow<DataResult<DeviationsViewModel>> {
    override suspend fun collect(collector: FlowCollector<DataResult<DeviationsViewModel>>) {
        // The flow stays cold, so no upstream work happens until someone collects.
        upstream.collect(MappedItemCollector(collector))
    }
}
