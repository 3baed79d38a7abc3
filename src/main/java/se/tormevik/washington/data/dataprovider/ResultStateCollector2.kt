/*
 * Works like ResultStateCollector but routes results through ResultStateMapper2, which maps
 * errors, loading and all other results the same way.
 */
package se.tormevik.washington.data.dataprovider

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.tormevik.washington.view.model.LoadingState

class ResultStateCollector2(private val source: Flow<DataResult<Any>>) {
    suspend operator fun invoke(collector: FlowCollector<LoadingState>) {
        source.collect(ResultStateMapper2(collector))
    }
}
