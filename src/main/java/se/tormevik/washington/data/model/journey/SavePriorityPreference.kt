/*
 * Saves a journey priority during a MutablePreferences edit, using the same transform shape as the
 * other save classes.
 */
package se.tormevik.washington.data.model.journey

import androidx.datastore.preferences.core.MutablePreferences

import se.tormevik.washington.search.JourneyPriority

private class SavePriorityPreference(private val priority: JourneyPriority) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // The priority's storedUIValue is written, not the JourneyPriority object, so reading it
        // back needs that value.
        preferences[JourneyPreferenceKeys.getSearchFilterPrioritise()] = priority.storedUIValue
    }
}
