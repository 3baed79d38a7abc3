/*
 * Adapts a downstream collector of view results so that each DeviationResponse is converted as it
 * arrives, using a new DeviationResponseConverter for every emission.
 */
package se.tormevik.washington.data.dataprovider

import app.converter.DeviationResponseConverter
import kotlinx.coroutines.flow.FlowCollector
import se.tormevik.washington.data.model.DeviationResponse
import se.tormevik.washington.view.model.DeviationsViewModel

class MappedItemCollector(private val collector: FlowCollector<DataResult<DeviationsViewModel>>) : FlowCollector<DeviationResponse?> {
    override suspend fun emit(value: DeviationResponse?) {
        // A null response becomes DataResult.executionError() rather than a success, so each
        // upstream value still produces exactly one downstream result.
        collector.emit(value?.let { DataResult.success(DeviationResponseConverter().convert(value)) } ?: DataResult.executionError())
    }
}
