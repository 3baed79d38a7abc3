/*
 * Emits the excluded-lines text from each upstream Preferences snapshot, wrapping the downstream
 * collector the same way the mask flow does.
 */
package se.tormevik.washington.data.model.journey

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreferenceStringFlow(private val flow: Flow<Preferences>) : Flow<String?> {
    class PreferenceStringCollector(private val collector: FlowCollector<String?>) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // An absent key is emitted as null rather than replaced with a default.
            collector.emit(value[JourneyPreferenceKeys.getExcludedLinesText()])
        }
    }

    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(PreferenceStringCollector(collector))
    }
}
