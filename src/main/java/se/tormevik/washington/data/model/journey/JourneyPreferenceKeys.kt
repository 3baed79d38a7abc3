/*
 * Declares the journey settings store and its typed keys. Callers get the shared DataStore from
 * getDataStore and read or write values through the key getters, so the key names and value types
 * stay private to one object.
 */
package se.tormevik.washington.data.model.journey

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

/**
 * Data store and preference keys for journey search settings.
 */
internal object JourneyPreferenceKeys {

    /**
     * This name picks the preferences file, so renaming it leaves stored settings behind.
     */
    private const val JOURNEY_STORAGE_PREFERENCES_NAME = "journey_repository_prefs"

    /**
     * The key strings are what gets persisted; changing one orphans any saved value.
     */
    private val EXCLUDED_LINES_MASK = intPreferencesKey("data_store_excluded_lines_mask")
    private val EXCLUDED_LINES_TEXT = stringPreferencesKey("data_store_excluded_lines_text")
    /**
     * Holds an ordinal that readers map back with JourneyPriority.fromOrdinal, using the default
     * priority when it is absent or unknown.
     */
    private val SEARCH_FILTER_PRIORITISE = intPreferencesKey("data_store_filter_prioritise")
    private val SEARCH_FILTER_WALKING_PACE = intPreferencesKey("data_store_filter_walking_pace")
    private val SEARCH_FILTER_WALKING_DISTANCE = intPreferencesKey("data_store_filter_walking_distance")
    private val SHOW_OCCUPANCY_FORECAST = booleanPreferencesKey("data_store_show_occupancy_forecast")
    private val ALLOW_WALK_TO_OTHER_STOP = booleanPreferencesKey("data_store_allow_walk_to_other_stop")

    fun getAllowWalkToOtherStop(): Preferences.Key<Boolean> = ALLOW_WALK_TO_OTHER_STOP

    /**
     * The delegate lives in this singleton object, so every caller shares one DataStore for the
     * file.
     */
    private val Context.journeyDataStore: DataStore<Preferences> by
    preferencesDataStore(name = JOURNEY_STORAGE_PREFERENCES_NAME)

    fun getDataStore(context: Context): DataStore<Preferences> = context.journeyDataStore

    fun getExcludedLinesMask(): Preferences.Key<Int> = EXCLUDED_LINES_MASK

    fun getExcludedLinesText(): Preferences.Key<String> = EXCLUDED_LINES_TEXT

    fun getSearchFilterPrioritise(): Preferences.Key<Int> = SEARCH_FILTER_PRIORITISE

    fun getSearchFilterWalkingDistance(): Preferences.Key<Int> = SEARCH_FILTER_WALKING_DISTANCE

    fun getSearchFilterWalkingPace(): Preferences.Key<Int> = SEARCH_FILTER_WALKING_PACE

    fun getShowOccupancyForecast(): Preferences.Key<Boolean> = SHOW_OCCUPANCY_FORECAST
}
