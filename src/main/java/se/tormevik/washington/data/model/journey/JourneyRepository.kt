/*
 * Stores journey search settings (walk speed, walk distance and journey priority) in a Preferences
 * DataStore, and fetches line-type filters, route links and stop areas from the API. The two
 * preference flows read the stored values and fall back to defaults. The save methods write one
 * key per DataStore edit. Each network call runs through networkHandler.execute with the API from
 * AppContainer. fetchFilterRows builds on fetchJourneyData, turning each group into a category row
 * followed by its line-type rows, and passes a result on only when the rows' resolved text
 * changes.
 */
package se.tormevik.washington.data.model.journey

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.converter.ColorConverter
import app.converter.ScheduleConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map
import app.search.preferences.SearchPreferences
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.model.CategoryListModel
import se.tormevik.washington.data.model.RoutePassingDataModel
import se.tormevik.washington.data.model.StopDetailsViewModel
import se.tormevik.washington.data.model.TravelMode
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.RetrofitClient
import se.tormevik.washington.search.JourneyPriority
import se.tormevik.washington.search.WalkDistance
import se.tormevik.washington.search.WalkSpeed
import se.tormevik.washington.view.model.CategoryFilter
import se.tormevik.washington.view.model.LineTypeFilter
import se.tormevik.washington.view.model.ModelStabilityHolder
import se.tormevik.washington.view.model.resolveText

class JourneyRepository(
    private val dataStore: DataStore<Preferences>,
    private val networkHandler: RetrofitClient
) {

    // --- DataStore State ---
    val walkSpeedFlow: Flow<WalkSpeed> = dataStore.data.map { preferences ->
        preferences[walkSpeedKey]?.let { WalkSpeed.fromValue(it) } ?: WalkSpeed.defaultSpeed()
    }

    /**
     * A missing key, or a stored number that WalkDistance.fromValue does not recognise, gives
     * WalkDistance.DEFAULT.
     */
    val walkDistanceFlow: Flow<WalkDistance> = dataStore.data.map { preferences ->
        preferences[walkDistanceKey]?.let { WalkDistance.fromValue(it) } ?: WalkDistance.DEFAULT
    }

    // --- DataStore Saving ---
    suspend fun saveSearchPreferences(preferences: SearchPreferences?) {
        // A null argument does nothing, so the pending search preferences are cleared only when
        // there is something to save.
        preferences?.let {
            // The three settings are saved one after another, each in its own edit; a value that
            // its fromValue does not recognise is skipped and leaves the stored setting as it was.
            coroutineScope {
                AppContainer.dataProvider.setPendingSearchPreferences(null)
                WalkSpeed.fromValue(it.walkSpeed)?.let { speed -> saveWalkSpeed(speed) }
                JourneyPriority.fromValue(it.journeyPriority)?.let { priority -> savePriority(priority) }
                WalkDistance.fromValue(it.walkDistance)?.let { distance -> saveWalkDistance(distance.value) }
            }
        }
    }

    /**
     * Returns the Preferences snapshot produced by the edit.
     */
    suspend fun saveWalkSpeed(speed: WalkSpeed): Preferences = dataStore.edit {
        it[walkSpeedKey] = speed.value
    }

    suspend fun savePriority(priority: JourneyPriority): Preferences = dataStore.edit {
        it[journeyPriorityKey] = priority.value
    }

    /**
     * Takes a raw Int, so any number can be stored, and returns nothing, unlike the other two save
     * methods.
     */
    suspend fun saveWalkDistance(distance: Int) {
        dataStore.edit {
            it[walkDistanceKey] = distance
        }
    }

    // --- API Service ---

    /**
     * Fetches the line type filter data.
     */
    fun fetchJourneyData(scope: CoroutineScope): Flow<DataResult<CategoryListModel>> = suspend {
        // The suspend lambda becomes a cold flow that emits one result, so each collector sends a
        // new request.
        networkHandler.execute(scope) {
            AppContainer.apiProvider.get().getLineTypeFilters(
                AppContainer.appDataStorageProvider.includeAllLineTypes()
            )
        }
    }.asFlow()

    /**
     * Fetches the line type filter data and maps it to a list of UI rows.
     */
    fun fetchFilterRows(
        scope: CoroutineScope,
        selectionMask: Int
    ): Flow<DataResult<List<ModelStabilityHolder>>> = fetchJourneyData(scope)
        .map { result ->
            result.map { responseDataModel ->
                responseDataModel.groups.flatMapIndexed { index, group ->
                    val colorConverter = ColorConverter()
                    // The group's index tags both the category row and its items. A line type is
                    // excluded unless all of its mask bits are selected: with mask 0b0110 and
                    // selectionMask 0b0100, the AND gives 0b0100, which is not equal to 0b0110, so
                    // it is excluded.
                    val items = group.lineTypes.map { lineType ->
                        LineTypeFilter(
                            lineType.name,
                            index,
                            TravelMode.fromValue(lineType.travelModeId),
                            lineType.mask,
                            colorConverter.convert(lineType.color),
                            lineType.isEnabled,
                            // excluded when not all of the line type's bits are in the selection mask
                            (selectionMask and lineType.mask) != lineType.mask
                        )
                    }
                    // For an empty group, both all checks are true, so the category counts as
                    // enabled and excluded.
                    listOf<ModelStabilityHolder>(
                        CategoryFilter(
                            group.title,
                            index,
                            group.lineTypes.all { it.isEnabled },
                            items.all { it.isExcluded }
                        )
                    ) + items
                }
            }
        }
        .distinctUntilChangedBy { result -> result.map { rows -> rows.joinToString { resolveText(it) } } }

    /**
     * Fetches the detailed route link data, and converts it to a stop details view model
     */
    suspend fun fetchRouteLinkData(
        scope: CoroutineScope,
        routeLinkId: String
    ): DataResult<StopDetailsViewModel> = networkHandler.execute(scope) {
        // The response is converted with a new ScheduleConverter.
        AppContainer.apiProvider.get().getRouteLink(routeLinkId)
    }.map { ScheduleConverter().convert(it) }

    /**
     * Fetches stopArea data
     */
    suspend fun fetchStopAreaData(
        scope: CoroutineScope,
        stopAreaId: String,
        maxCount: Int
    ): DataResult<RoutePassingDataModel> = networkHandler.execute(scope) {
        // maxCount is passed to the API as is, and the result is returned without conversion.
        AppContainer.apiProvider.get().fetchStopAreas(stopAreaId, maxCount)
    }
}
