/*
 * Saves a walking pace during a MutablePreferences edit, in the same transform shape as the other
 * save classes.
 */
package se.tormevik.washington.data.model.journey

import androidx.datastore.preferences.core.MutablePreferences

import se.tormevik.washington.search.WalkSpeed

private class SavePacePreference(private val pace: WalkSpeed) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // The stored value is the pace's storedUIValue rather than the WalkSpeed itself.
        preferences[JourneyPreferenceKeys.getSearchFilterWalkingPace()] = pace.storedUIValue
    }
}
