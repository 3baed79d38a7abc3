/*
 * Collects a DataResult flow into LoadingState values by routing every result through
 * ResultStateMapper, and suspends until the source completes.
 */
package se.tormevik.washington.data.dataprovider

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.tormevik.washington.view.model.LoadingState

class ResultStateCollector(private val source: Flow<DataResult<Any>>) {
    suspend operator fun invoke(collector: FlowCollector<LoadingState>) {
        source.collect(ResultStateMapper(collector))
    }
}
