package se.tormevik.washington.data.dataprovider

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.tormevik.washington.data.model.DeviationResponse
import se.tormevik.washington.view.model.Deviations

/**
 * Collecting this re-collects upstream each time, mapping every emission through
 * MappedItemCollector into a DataResult.
 */
class MappedItemFlow(private val upstream: Flow<DeviationResponse?>) : Flow<DataResult<Deviations>> {
    override suspend fun collect(collector: FlowCollector<DataResult<Deviations>>) {
        upstream.collect(MappedItemCollector(collector))
    }
}
