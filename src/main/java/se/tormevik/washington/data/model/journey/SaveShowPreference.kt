/*
 * Writes whether the occupancy forecast is shown as a Boolean during a MutablePreferences edit,
 * overwriting the previous value.
 */
package se.tormevik.washington.data.model.journey

import androidx.datastore.preferences.core.MutablePreferences

private class SaveShowPreference(private val show: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[JourneyPreferenceKeys.getShowOccupancyForecast()] = show
    }
}
