/*
 * Stores the excluded-lines text, the key PreferenceStringFlow emits, during a MutablePreferences
 * edit, replacing any earlier text.
 */
package se.tormevik.washington.data.model.journey

import androidx.datastore.preferences.core.MutablePreferences

private class SaveTextPreference(private val text: String) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[JourneyPreferenceKeys.getExcludedLinesText()] = text
    }
}
