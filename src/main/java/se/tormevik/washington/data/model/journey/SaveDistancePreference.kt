/*
 * Sets the walking distance key to the given Int when run as the MutablePreferences transform that
 * DataStore edit accepts, replacing any earlier value.
 */
package se.tormevik.washington.data.model.journey

import androidx.datastore.preferences.core.MutablePreferences

private class SaveDistancePreference(private val distance: Int) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[JourneyPreferenceKeys.getSearchFilterWalkingDistance()] = distance
    }
}
