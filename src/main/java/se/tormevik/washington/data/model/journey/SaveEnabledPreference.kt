/*
 * Writes the allow-walk-to-other-stop flag as a MutablePreferences transform in the shape
 * DataStore edit takes, overwriting the previous Boolean.
 */
package se.tormevik.washington.data.model.journey

import androidx.datastore.preferences.core.MutablePreferences

private class SaveEnabledPreference(private val enabled: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[JourneyPreferenceKeys.getAllowWalkToOtherStop()] = enabled
    }
}
