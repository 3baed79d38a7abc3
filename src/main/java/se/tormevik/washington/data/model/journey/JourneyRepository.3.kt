package se.tormevik.washington.data.model.journey

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.repositories.BaseRepository
import se.tormevik.washington.data.model.CategoryListModel
import se.tormevik.washington.data.model.RoutePassingDataModel
import se.tormevik.washington.data.model.StopDetailsViewModel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.NetworkRequestHandler
import se.tormevik.washington.net.PushRegistrationManager
import se.tormevik.washington.search.JourneyPriority
import se.tormevik.washington.search.WalkDistance
import se.tormevik.washington.search.WalkSpeed
import se.tormevik.washington.view.model.CategoryFilter
import se.tormevik.washington.view.model.LineTypeFilter
import se.tormevik.washington.view.model.resolveText
import app.converter.ScheduleConverter

/**
 * Keeps the journey-search settings in a preferences DataStore and exposes each one as a flow. It
 * also loads the line-type filter list and runs the route and stop-area requests through the
 * response handler.
 */
class JourneyRepository(
    private val responseHandler : NetworkRequestHandler,
    apiController : PushRegistrationManager
) : BaseRepository(apiController) {

    /**
     * Fallback used when no occupancy value is stored, and the baseline that anyFilterNotDefault
     * compares against.
     */
    private val defaultOccupancy = AppContainer.isBaseFlagA()
    /**
     * Like defaultOccupancy, this is both the fallback for the walk-to-other-stop setting and its
     * "unchanged" baseline.
     */
    val defaultAllowWalk = AppContainer.isBaseFlagB()

    private val dataStore: DataStore<Preferences> = JourneyPreferenceKeys.getDataStore(AppContainer.applicationContext)

    private val _lineTypeFilterFlow = MutableStateFlow(DataResult.loading<CategoryListModel>())

    /**
     * Bitfield of excluded line types, where 0 means nothing is excluded. Because it is shared
     * eagerly, `.value` holds 0 until the store's first read completes.
     */
    val excludedLinesMask = dataStore.data
        .map { prefs -> prefs[JourneyPreferenceKeys.getExcludedLinesMask()] ?: 0 }
        .stateIn(AppContainer.defaultScope, SharingStarted.Eagerly, 0)

    /**
     * Readable summary of the excluded lines. lineTypeSelectionFlow writes it and
     * clearExcludedLines resets it. It is empty when nothing has been saved.
     */
    val excludedLinesText : Flow<String> = dataStore.data
        .map { prefs -> prefs[JourneyPreferenceKeys.getExcludedLinesText()] ?: "" }

    private val _routesPassing = MutableStateFlow(DataResult.loading<RoutePassingDataModel>())

    val showOccupancyForecast = dataStore.data
        .map { it[JourneyPreferenceKeys.getShowOccupancyForecast()] ?: defaultOccupancy }
        .stateIn(AppContainer.defaultScope, SharingStarted.Eagerly, defaultOccupancy)

    val allowWalkToOtherStop = dataStore.data
        .map { prefs -> prefs[JourneyPreferenceKeys.getAllowWalkToOtherStop()] ?: defaultAllowWalk }
        .stateIn(AppContainer.defaultScope, SharingStarted.Eagerly, defaultAllowWalk)

    /**
     * The stored UI value is turned back into a JourneyPriority. A missing key or a stored value
     * that getPriority cannot resolve both end up as JourneyPriority.default.
     */
    val searchFilterPriority = dataStore.data
        .map { prefs -> JourneyPriority.getPriority(
                prefs[JourneyPreferenceKeys.getSearchFilterPrioritise()]
                    ?: JourneyPriority.default.storedUIValue
            ) ?: JourneyPriority.default
        }
        .stateIn(AppContainer.defaultScope, SharingStarted.Eagerly, JourneyPriority.default)

    /**
     * This follows the same pattern as priority: a missing or unrecognised stored pace falls back
     * to WalkSpeed.default().
     */
    val searchFilterWalkingPace = dataStore.data
        .map { prefs ->
            WalkSpeed.getWalkSpeed(
                prefs[JourneyPreferenceKeys.getSearchFilterWalkingPace()] ?: WalkSpeed.default().storedUIValue
            ) ?: WalkSpeed.default()
        }
        .stateIn(AppContainer.defaultScope, SharingStarted.Eagerly, WalkSpeed.default())

    val searchFilterWalkingDistance = dataStore.data
        .map { prefs ->
            val saved = prefs[JourneyPreferenceKeys.getSearchFilterWalkingDistance()]
            // The distance is stored as a plain Int, so the entry with a matching value is looked
            // up. If no entry matches, or the key is absent, the result is DEFAULT.
            WalkDistance.entries.find { it.value == saved } ?: WalkDistance.DEFAULT
        }
        .stateIn(AppContainer.defaultScope, SharingStarted.Eagerly, WalkDistance.DEFAULT)

    /**
     * The typed combine overloads take at most five flows, so the sixth setting is joined by a
     * second combine. For example, linesMask 4 with every other setting at its default emits true.
     */
    val anyFilterNotDefault = combine(
        showOccupancyForecast,
        searchFilterPriority,
        excludedLinesMask,
        searchFilterWalkingPace,
        searchFilterWalkingDistance
    ) { showOccupancy, priority, linesMask, walkingPace, walkingDistance ->
        showOccupancy != defaultOccupancy
                || priority != JourneyPriority.default
                || linesMask != 0
                || walkingPace != WalkSpeed.default()
                || walkingDistance != WalkDistance.DEFAULT
    }.combine(allowWalkToOtherStop) { anyExceptWalking, allowWalking ->
        anyExceptWalking || allowWalking != defaultAllowWalk
    }



    init {

        // The write runs in launched coroutines, so collectors may first see the stored values and
        // then the copied ones.
        copySearchPreferencesToStore()

    }

    /**
     * Returns the preferences snapshot produced by the edit.
     */
    private suspend fun saveExcludedLinesText(excludedLines: String): Preferences =
        dataStore.edit { prefs ->
            prefs[JourneyPreferenceKeys.getExcludedLinesText()] = excludedLines
        }

    private suspend fun saveExcludedLinesMask(mask: Int) {
        dataStore.edit { prefs ->
            prefs[JourneyPreferenceKeys.getExcludedLinesMask()] = mask
        }
    }

    /**
     * This re-runs whenever the fetched filter list or the mask changes, rebuilding the rows with
     * the current mask applied.
     */
    val lineTypeSelectionFlow = _lineTypeFilterFlow.combine(excludedLinesMask) { filter, mask ->

        val mapped = filter.map { MapResponseToRows(it, mask) }

        val data = mapped.data

        data?.let {

            // Rows that are not LineTypeFilter fall under the null key. That group can never
            // contain a deselected line type, so it never appears in the summary.
            val group = data.groupBy { (it as? LineTypeFilter)?.categoryId }

            // Categories that contain at least one deselected line type
            val excluded = group.entries.filter { it.value.any { (it as? LineTypeFilter)?.let {
                return@any !it.isSelected } ?: false } }

            // Each category that has a deselected line contributes its header text plus a newline.
            // After that it lists every row of the category, with the text after ". " and a
            // newline each. Categories are joined with joinToString's default ", ".
            val excludedMask = excluded.joinToString { entry ->

                val icon = data.find { it.resolveText().startsWith("${entry.key}.") }?.resolveText()

                entry.value.joinToString(separator = "", prefix = icon?.plus("\n") ?: "") { "${it.resolveText().substringAfter(". ")}\n" }

            }

            // This is a write to the store made inside the flow transform, so it happens on each
            // emission that carries data.
            saveExcludedLinesText(excludedMask)

        }

        // The mapped result is passed on whether or not it has data. Loading and error results
        // have null data and skip the text save above.
        mapped

    }.stateIn(AppContainer.defaultScope, SharingStarted.Eagerly, DataResult.loading())


    private fun copySearchPreferencesToStore() {

        // Values are copied only when the data provider has search preferences. All three keys are
        // written in a single edit.
        AppContainer.dataProvider.searchPreferences?.let {
            AppContainer.defaultScope.launch {
                dataStore.edit { prefs ->

                    prefs[JourneyPreferenceKeys.getSearchFilterPrioritise()] = it.priority

                    prefs[JourneyPreferenceKeys.getSearchFilterWalkingPace()] = it.walkingSpeed

                    prefs[JourneyPreferenceKeys.getSearchFilterWalkingDistance()] = it.maxWalkingDistance
                }
            }
        }



        // An override is applied only when one is present. Otherwise the stored or default value
        // stays in place.
        AppContainer.dataProvider.showOccupancyOverride?.let {
            AppContainer.defaultScope.launch {
                saveShowOccupancyForecast(it)
            }
        }

    }

    suspend fun savePriority(priority: JourneyPriority): Preferences =
        dataStore.edit { prefs -> prefs[JourneyPreferenceKeys.getSearchFilterPrioritise()] = priority.storedUIValue }

    suspend fun saveWalkingDistance(minutes: Int): Preferences =
        dataStore.edit { prefs -> prefs[JourneyPreferenceKeys.getSearchFilterWalkingDistance()] = minutes }

    suspend fun saveWalkingPace(speed: WalkSpeed): Preferences =
        dataStore.edit { prefs -> prefs[JourneyPreferenceKeys.getSearchFilterWalkingPace()] = speed.storedUIValue }

    suspend fun saveShowOccupancyForecast(value: Boolean) {
        dataStore.edit { prefs ->
            prefs[JourneyPreferenceKeys.getShowOccupancyForecast()] = value
        }
    }

    suspend fun saveAllowWalk(value : Boolean) {
        dataStore.edit { prefs ->
            prefs[JourneyPreferenceKeys.getAllowWalkToOtherStop()] = value
        }
    }

    /**
     * These are two separate edits, so observers can briefly see mask 0 while the old text is
     * still present.
     */
    suspend fun clearExcludedLines() {
        saveExcludedLinesMask(0)
        saveExcludedLinesText("")
    }


    //region Line Type Filters
    suspend fun refreshLineTypeFilter(scope: CoroutineScope, force: Boolean) {

        // Cached: the fetch is skipped when data is already loaded, unless force is set.
        if (!force && _lineTypeFilterFlow.value.data != null)
            return

        // Loading is emitted first so that collectors of lineTypeSelectionFlow drop stale rows
        // while the request runs.
        _lineTypeFilterFlow.emit(DataResult.loading())

        _lineTypeFilterFlow.emit(executeInScope(scope) {

            responseHandler.execute(scope) { AppContainer.apiProvider.get().getLineTypeFilters(AppContainer.appDataStorageProvider.isDarkModeEnabled) }

        })

    }

    suspend fun resetLineTypeFilter(scope: CoroutineScope)
    {
        // With lines excluded, a forced refetch rebuilds the rows. Otherwise the list is only set
        // back to loading.
        if (excludedLinesMask.value != 0)
            refreshLineTypeFilter(scope, true)
        else
            _lineTypeFilterFlow.emit(DataResult.loading())
    }

    suspend fun updateCategory(lineCategory: CategoryFilter, removeFromSet: Boolean) {

        // On a StateFlow, firstOrNull returns the current value at once. The method returns early
        // if the list has not loaded yet.
        val dataResult = _lineTypeFilterFlow.firstOrNull() ?: return
        val rawFilterData = dataResult.data ?: return
        val filterData = rawFilterData.categories

        // categoryId is used as a list index, so an id out of range makes this a no-op.
        val entry = filterData.getOrNull(lineCategory.categoryId) ?: return
        val lineTypes = entry.lineTypes
        // OR of every line type in the category. For example, types 1, 2 and 8 give allIds 11.
        val allIds = lineTypes.fold(0) { acc, lt ->
            acc or lt.value
        }

        val currentBitFieldMask = excludedLinesMask.firstOrNull().intOrZero()
        // removeFromSet false sets the category's bits, which excludes its lines, and true clears
        // them. With mask 4 and allIds 11, adding gives 15 and removing gives 4 & ~11 = 4.
        val bitfieldToSave = when (!removeFromSet) {
            true  ->  (currentBitFieldMask or allIds) // Add all this categorys line types
            false -> (allIds.inv() and currentBitFieldMask) // Remove all
        }

        saveExcludedLinesMask(bitfieldToSave)

    }

    suspend fun updateLineType(lineType: LineTypeFilter, removeFromSet: Boolean) {

        // On this StateFlow, first() returns the current mask immediately.
        val currentBitFieldMask = excludedLinesMask.first()

        // For example, with value 2 and mask 5, adding gives 7 and removing gives 5 & ~2 = 5.
        val bitfieldToSave = when (!removeFromSet) {
            true  -> lineType.value or currentBitFieldMask
            false -> lineType.value.inv() and currentBitFieldMask
        }

        saveExcludedLinesMask(bitfieldToSave)

    }

    //endregion

    //region Route Links
    suspend fun fetchRouteLink(data : String, scope : CoroutineScope) : DataResult<StopDetailsViewModel> {

        val result = responseHandler.execute(scope) {

            AppContainer.apiProvider.get().getRouteLink(data)

        }

        // The response data is converted with a new ScheduleConverter for each call.
        return result.map {
            ScheduleConverter().convert(it)
        }

    }

    suspend fun fetchStopArea(areaId: String, flags: Int, scope : CoroutineScope) : DataResult<RoutePassingDataModel> {
        // flags are forwarded unchanged, and the result is returned to the caller rather than
        // stored in this repository.
        return responseHandler.execute(scope) {
            AppContainer.apiProvider.get().getRoutesPassing(areaId, flags)
        }
    }

}
