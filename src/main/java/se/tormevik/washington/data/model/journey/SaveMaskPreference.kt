/*
 * Overwrites the excluded-lines mask, the key PreferenceIntFlow reads back, with the given Int
 * during a MutablePreferences edit.
 */
package se.tormevik.washington.data.model.journey

import androidx.datastore.preferences.core.MutablePreferences

private class SaveMaskPreference(private val mask: Int) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[JourneyPreferenceKeys.getExcludedLinesMask()] = mask
    }
}
