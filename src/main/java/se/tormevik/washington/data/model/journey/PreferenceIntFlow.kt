/*
 * Turns every Preferences snapshot from the upstream flow into the excluded-lines mask as an Int,
 * by wrapping each downstream collector so the mask is extracted before it is emitted.
 */
package se.tormevik.washington.data.model.journey

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import se.tormevik.utilities.intOrZero

class PreferenceIntFlow(private val flow: Flow<Preferences>) : Flow<Int> {
    class PreferenceIntCollector(private val collector: FlowCollector<Int>) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            collector.emit(value[JourneyPreferenceKeys.getExcludedLinesMask()].intOrZero())
        }
    }

    override suspend fun collect(collector: FlowCollector<Int>) {
        // Each collect starts a fresh collection of the upstream flow.
        flow.collect(PreferenceIntCollector(collector))
    }
}
