/*
 * Keeps a local table of saved travel-point suggestions in step with network search results, and
 * publishes search or history results through one state flow. A search first emits loading, then
 * calls either the stop-area or the point endpoint and converts the reply. For point searches it
 * refreshes matching stored suggestions first, then puts name-matched suggestions ahead of the
 * network results, dropping results with a duplicate id, when a remote flag allows. Saving a
 * suggestion stamps it with the current time and then asks the DAO to prune its oldest rows.
 */
package se.tormevik.washington.data.model.travelpoints

import app.converter.TravelPointConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import se.tormevik.utilities.maskValue
import se.tormevik.washington.RemoteFeatureFlags
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.repositories.BaseRepository
import retrofit2.Response
import se.tormevik.washington.data.model.BaseResultDataModel
import se.tormevik.washington.data.model.LocationType
import se.tormevik.washington.data.model.SearchStopAreasResult
import se.tormevik.washington.data.model.SearchTravelPointsResult
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.NetworkRequestHandler
import se.tormevik.washington.net.PushRegistrationManager
import se.tormevik.washington.view.model.TravelPointViewModel
import java.util.Calendar

/**
 * The DAO is the only store for suggestions; the search result list lives only in the state flow
 * below.
 */
class TravelPointSearchRepository(
    private val responseHandler: NetworkRequestHandler,
    apiController: PushRegistrationManager,
    private val travelPointSuggestionsDao: TravelPointSuggestionDao
) : BaseRepository(apiController) {
    val travelPointSuggestionsFlow = travelPointSuggestionsDao.observeSuggestions()

    /**
     * Starts as a successful empty list, so collectors see no results rather than a loading state
     * before any call.
     */
    private val _travelPointSearchFlow = MutableStateFlow<DataResult<List<TravelPointViewModel>>>(DataResult.success(
        emptyList()))
    val travelPointSearchFlow: StateFlow<DataResult<List<TravelPointViewModel>>> = _travelPointSearchFlow.asStateFlow()

    /**
     * Each non-location model is checked against stored rows matched by id or name; a row is
     * rewritten only when some field differs and the new type is non-null, and it keeps its stored
     * lastUsed.
     */
    private suspend fun syncSuggestions(models: List<TravelPointViewModel>) {
        models.forEach { newModel ->
            if (newModel.isMyLocation) return@forEach

            val localMatches = travelPointSuggestionsDao.findSuggestionsByIdOrName(newModel.id, newModel.name)

            localMatches.forEach { local ->
                val localPoint = local.point

                // Only update if the data differs and the new model has a type
                if ((localPoint.name != newModel.name ||
                    localPoint.type != newModel.type ||
                    localPoint.lat != newModel.latitude ||
                    localPoint.lon != newModel.longitude ||
                    localPoint.area != newModel.city ||
                    localPoint.id != newModel.id) &&
                    newModel.type != null
                ) {

                    // The stored lastUsed is carried over, so a refresh does not move the row in
                    // recency order.
                    val updatedSuggestion = TravelPointSuggestion(
                        point = TravelSuggestionPoint(
                            id = newModel.id,
                            name = newModel.name,
                            type = newModel.type,
                            lat = newModel.latitude,
                            lon = newModel.longitude,
                            area = newModel.city
                        ),
                        lastUsed = local.lastUsed
                    )

                    // Same id: update in place; same name but another id: replace the old entry
                    when {
                        newModel.id == localPoint.id -> {
                            travelPointSuggestionsDao.updateSuggestion(updatedSuggestion)
                        }
                        // Example: stored row id "A" named "Central", new model id "B" named
                        // "Central": the id branch fails, so row A is deleted and B is inserted
                        // with A's timestamp.
                        newModel.name == localPoint.name -> {
                            travelPointSuggestionsDao.deleteSuggestionById(localPoint.id)
                            travelPointSuggestionsDao.insertSuggestion(updatedSuggestion)
                        }
                    }
                }
            }
        }
    }

    suspend fun rewriteSuggestions() {
        val storedSuggestions = travelPointSuggestionsDao.getSuggestions()
        val viewModelList = storedSuggestions.map { suggestion ->
            suggestion.point.toViewModel().apply {
                // id2 is replaced with maskValue of its length, or with an empty string when there
                // is none.
                dataModel?.id2 = dataModel?.id2?.let { maskValue(it.length) } ?: ""
            }
        }
        // Every stored row is read and mapped before the table is cleared, so the rewrite works
        // from the old contents. Each row keeps its stored timestamp, so the earlier recency order
        // is kept.
        travelPointSuggestionsDao.deleteAllSuggestions()
        // The index pairs each view model with its stored row, since map keeps the list order;
        // rows whose dataModel is null are not re-inserted.
        viewModelList.forEachIndexed { index, travelPointViewModel ->
            travelPointViewModel.dataModel?.let { travelPoint ->
                val suggestionPoint = requireNotNull(travelPoint.toSuggestionPoint())
                val timeStamp = storedSuggestions[index].lastUsed
                val travelPointSuggestion = TravelPointSuggestion(suggestionPoint, timeStamp)

                travelPointSuggestionsDao.insertSuggestion(travelPointSuggestion)
            }
        }
    }

    /** Publishes the saved points as the result list. */
    suspend fun loadHistory() {
        // Rows are published in the order getSuggestions returns, with no loading state emitted
        // first.
        _travelPointSearchFlow.emit(DataResult.success(travelPointSuggestionsDao.getSuggestions().map { it.point.toViewModel() }))
    }

    suspend fun clearSearchResults() {
        _travelPointSearchFlow.emit(DataResult.success(emptyList()))
    }

    suspend fun clearSuggestions() {
        travelPointSuggestionsDao.deleteAllSuggestions()
    }

    suspend fun saveSuggestion(travelPointViewModel: TravelPointViewModel) {
        // Items marked as the current location are never stored.
        if (!travelPointViewModel.isMyLocation) {
            travelPointViewModel.dataModel?.let { travelPoint ->
                val suggestionPoint = travelPoint.toSuggestionPoint()
                suggestionPoint?.let {
                    // Wall-clock milliseconds become lastUsed, which orders recency.
                    val timeStamp = Calendar.getInstance().timeInMillis
                    val travelPointSuggestion = TravelPointSuggestion(suggestionPoint, timeStamp)

                    travelPointSuggestionsDao.insertSuggestion(travelPointSuggestion)
                }

                // Pruning runs whenever dataModel is present, even if the conversion returned null
                // and nothing was inserted.
                travelPointSuggestionsDao.deleteOldestSuggestions()
            }
        }
    }

    suspend fun saveSuggestions(travelPointViewModels: List<TravelPointViewModel>) {
        // Saves run one after another, so each item gets its own timestamp and prune pass.
        travelPointViewModels.forEach { saveSuggestion(it) }
    }

    suspend fun deleteSuggestion(suggestionId: String) {
        travelPointSuggestionsDao.deleteSuggestionById(suggestionId)
    }

    suspend fun searchTravelPoints(searchString: String, allowOnlyStopAreas: Boolean, scope: CoroutineScope) {
        _travelPointSearchFlow.emit(DataResult.loading())

        val response = executeInScope(scope) {
            responseHandler.executeAndConvert<BaseResultDataModel, List<TravelPointViewModel>>(
                scope = scope,
                apiCall = {
                    if (allowOnlyStopAreas) {
                        // Both endpoints are cast to the shared base result so one convert block
                        // can branch on the concrete type.
                        AppContainer.apiProvider.get().searchStopAreas(searchString) as Response<BaseResultDataModel>
                    } else {
                        AppContainer.apiProvider.get().searchPoints(searchString) as Response<BaseResultDataModel>
                    }
                },
                convert = { apiResponse ->
                    when (apiResponse) {
                        is SearchStopAreasResult -> {
                            // A null list becomes empty, and entries the converter maps to null
                            // are dropped.
                            apiResponse.stopAreas
                                ?.mapNotNull {
                                    TravelPointConverter(LocationType.STOP_AREA).convert(it)
                                } ?: emptyList()
                        }
                        is SearchTravelPointsResult -> {
                            val searchResults =
                                apiResponse.points
                                    ?.mapNotNull {
                                        TravelPointConverter().convert(it)
                                    } ?: emptyList()

                            // Syncing runs before the suggestions are read, so the merged list
                            // shows the refreshed rows.
                            syncSuggestions(searchResults)

                            val suggestions =
                                if (!RemoteFeatureFlags.isTravelPointSearchEnabled()) {
                                emptyList()
                            } else {
                                val filteredSuggestions = travelPointSuggestionsDao.getSuggestions()

                                // Stored suggestions are narrowed to those matching the typed text
                                // via filterByName.
                                filteredSuggestions.filterByName(searchString).map {
                                    it.point.toViewModel()
                                }
                            }

                            // Suggestions come first, and network results whose id is already
                            // among them are removed; for example, suggestions [A] and results [B,
                            // A] give [A, B].
                            suggestions + searchResults.filterNot { searchResult ->
                                suggestions.any { it.id == searchResult.id }
                            }
                        }
                        else -> emptyList()
                    }
                }
            )
        }

        // Whatever executeInScope returns, success or not, replaces the loading state.
        _travelPointSearchFlow.emit(response)
    }

    companion object {
        private val TAG = TravelPointSearchRepository::class.java.simpleName
        fun tag() = TAG

        const val NETWORK_SEARCH_MIN_TEXT_LENGTH = 2
    }
}
