/*
 * Holds the state of a travel-point search screen: the chosen from and to points, the query text
 * and the purpose of the selection. The from point, to point and purpose are written to the
 * SavedStateHandle whenever they are set and read back at construction, so they survive the
 * ViewModel being recreated. The query flow is combined with the repository's suggestion flow and
 * then with its search flow to feed the results LiveData. Repository calls run in viewModelScope,
 * and each new search cancels the previous one.
 */
package se.tormevik.washington.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.model.travelpoints.TravelPointSuggestion
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.TravelPointViewModel
import se.tormevik.washington.data.model.travelpoints.filterByName

class SearchViewModel(private val savedState: SavedStateHandle) : ViewModel() {
    var isReady = false
    var isPending = false
    var isResultSet = false
    private var searchJob: Job? = null
    var searchMode = SearchPointKind.DEFAULT
    private val fromPointFlow: MutableStateFlow<TravelPointViewModel?> =
        MutableStateFlow(savedState.get<TravelPointViewModel?>("FROM_POINT"))
    private val toPointFlow: MutableStateFlow<TravelPointViewModel?> =
        MutableStateFlow(savedState.get<TravelPointViewModel?>("TO_POINT"))
    var selectedPoint: TravelPointViewModel? = TravelPointViewModel.myLocation()
    var isEnabled = true

    /**
     * The setter writes to the saved state before the backing field. A missing saved value falls
     * back to UNDEFINED.
     */
    var selectionPurpose: SearchScreen =
        savedState.get<SearchScreen?>("POINT_SELECTION_PURPOSE") ?: SearchScreen.UNDEFINED
        set(value) {
            savedState["POINT_SELECTION_PURPOSE"] = value
            field = value
        }
    private val resultPointLiveData = MutableLiveData<TravelPointViewModel?>()
    private val searchQueryFlow: MutableStateFlow<String> = MutableStateFlow("")

    val searchQueryLive: LiveData<String> = searchQueryFlow.asLiveData(viewModelScope.coroutineContext)

    // Short queries filter the saved points locally; longer queries show none of them.
    private val suggestions: Flow<List<TravelPointSuggestion>> = AppContainer.travelPointSearchRepository.travelPointSuggestionsFlow
        .combine(searchQueryFlow) { list: List<TravelPointSuggestion>, searchValue: String ->
            if (!this.isEnabled) return@combine emptyList<TravelPointSuggestion>()
            // With MIN_SEARCH_LENGTH 2, the query "a" filters the list by name, "" returns the
            // whole list, and "ab" falls through to the empty list.
            if (searchValue.length < MIN_SEARCH_LENGTH) {
                if (!searchValue.isEmpty()) return@combine list.filterByName(searchValue)
                return@combine list
            }
            emptyList<TravelPointSuggestion>()
        }

    /**
     * combine emits only after both flows have produced a value, then re-emits on every change of
     * either. The second element is the repository's search result, despite the lambda name.
     */
    val results: LiveData<Pair<List<TravelPointSuggestion>, DataResult<List<TravelPointViewModel>>>> =
        suggestions.combine(AppContainer.travelPointSearchRepository.travelPointSearchFlow) { suggestion, favorites ->
            Pair(suggestion, favorites)
        }.asLiveData()

    val resultPoint: LiveData<TravelPointViewModel?>
        get() = resultPointLiveData

    val fromPoint: TravelPointViewModel?
        get() = fromPointFlow.value

    val toPoint: TravelPointViewModel?
        get() = toPointFlow.value

    val searchQuery: StateFlow<String> get() = searchQueryFlow

    /**
     * The StateFlow drops a value equal to the current one, so setting the same query twice emits
     * once.
     */
    fun updateSearchQuery(query: String) {
        viewModelScope.launch(Dispatchers.Default) {
            searchQueryFlow.value = query
        }
    }

    val fromToPoints: LiveData<Pair<TravelPointViewModel?, TravelPointViewModel?>> =
        fromPointFlow.combine(toPointFlow, { fromPoint, toPoint ->
            Pair(fromPoint, toPoint)
        }).asLiveData()

    /**
     * postValue hands the value to the main thread, so when posts come in quickly only the last
     * may be observed. Nothing in this class resets isResultSet to false.
     */
    fun postResult(model: TravelPointViewModel?) {
        isResultSet = true
        resultPointLiveData.postValue(model)
    }

    /**
     * Besides clearing both points, this also clears the stored suggestions and posts a null
     * result.
     */
    fun clearSelection() {
        setFromPoint(null)
        setToPoint(null)
        clearHistory()
        postResult(null)
    }

    fun setFromPoint(model: TravelPointViewModel?): Boolean {
        // Returns true only when a non-null model equals the current from point. For example,
        // setting point P twice returns false and then true, and null always gives false.
        val pointChanged: Boolean = model != null && model == fromPoint
        savedState["FROM_POINT"] = model
        fromPointFlow.value = model
        return pointChanged
    }

    /**
     * The same return rule and saved-state write as setFromPoint, for the to point.
     */
    fun setToPoint(model: TravelPointViewModel?): Boolean {
        val pointChanged: Boolean = model != null && model == toPoint
        savedState["TO_POINT"] = model
        toPointFlow.value = model
        return pointChanged
    }

    fun savePoint(point: TravelPointViewModel) {
        viewModelScope.launch(Dispatchers.Default) {
            AppContainer.travelPointSearchRepository.saveSuggestion(point)
        }
    }

    /**
     * runBlocking holds the calling thread until the repository has cleared its search results.
     * onCleared calls this.
     */
    fun shutdown() {
        searchJob?.cancel()
        runBlocking {
            AppContainer.travelPointSearchRepository.clearSearchResults()
        }
    }

    fun loadHistory() {
        viewModelScope.launch(Dispatchers.Default) {
            AppContainer.travelPointSearchRepository.loadHistory()
        }
    }

    override fun onCleared() {
        shutdown()
    }

    fun clearHistory() {
        viewModelScope.launch {
            AppContainer.travelPointSearchRepository.clearSuggestions()
        }
    }

    fun loadFavorites() {
        viewModelScope.launch(Dispatchers.Default) {
            AppContainer.travelPointSearchRepository.loadHistory()
        }
    }

    /**
     * Cancelling first means that only the most recent search coroutine stays active. Its own
     * scope is passed to the repository, so the repository's work is tied to this job.
     */
    fun search(searchString: String, flag: Boolean) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch(Dispatchers.Default) {
            AppContainer.travelPointSearchRepository.searchTravelPoints(
                searchString,
                flag,
                this
            )
        }
    }

    companion object {
        /**
         * The query length at which local suggestion filtering stops (see the length check in
         * suggestions).
         */
        const val MIN_SEARCH_LENGTH = 2
    }
}
