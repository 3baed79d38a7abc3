/*
 * Turns a flow of numbers into a flow of booleans: collecting it wraps the downstream collector,
 * so each number is re-emitted as whether it is nonzero.
 */
package se.tormevik.washington.view.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.tormevik.utilities.intOrZero

class BooleanMappingFlow(
    private val source: Flow<Number>
) : Flow<Boolean> {

    private class BooleanMappingCollector(
        private val collector: FlowCollector<Boolean>
    ) : FlowCollector<Number> {

        override suspend fun emit(value: Number) {
            // toInt truncates fractions, so both 0.5 and 0 reach intOrZero as 0 before the
            // comparison.
            collector.emit(value.toInt().intOrZero() != 0)
        }
    }

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(BooleanMappingCollector(collector))
    }
}
