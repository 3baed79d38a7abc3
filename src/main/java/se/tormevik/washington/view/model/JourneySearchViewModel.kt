/*
 * Holds the state of a journey search screen and runs its searches. The from and to points and the
 * selected journey live in the SavedStateHandle, while the search time, mode, cursors and the
 * growing list of suggestions are kept in fields. A search starts only once both resolved points
 * and a ResolveData are present: resolveAndSearch then runs a fresh search or loads earlier or
 * later pages with the stored cursors. Network results come back through ResultHandler callbacks,
 * which post to one-shot LiveData, insert at most one walking journey and may fetch occupancies.
 * Filter settings are read from and written to journeyRepository flows, which are exposed as
 * LiveData.
 */
package se.tormevik.washington.view.model

import android.net.Uri
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import se.tormevik.utilities.net.NetworkError
import se.tormevik.utilities.longOrZero
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.data.dataprovider.DataProvider
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.JourneyDataProvider
import se.tormevik.washington.data.model.JourneySearchProposal
import se.tormevik.washington.data.model.RoutesFetchRequest
import se.tormevik.washington.data.model.StopDetailsViewModel
import se.tormevik.washington.data.model.previousjourney.PreviousJourney
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.location.buildRouteBounds
import se.tormevik.washington.search.DepartureTimeMode
import se.tormevik.washington.search.JourneyPriority
import se.tormevik.washington.search.JourneySearchParameters
import se.tormevik.washington.search.ResolveData
import se.tormevik.washington.search.WalkDistance
import se.tormevik.washington.search.WalkSpeed
import se.tormevik.washington.view.ResultHandler
import java.util.ArrayList
import java.util.Date
import se.tormevik.washington.utils.toDataResource

/**
 * savedStateHandle backs the from point, the to point and the selected journey under the keys
 * "FROM_POINT", "TO_POINT" and "SELECTED_JOURNEY".
 */
class JourneySearchViewModel(
  private val savedStateHandle: SavedStateHandle
) : ViewModel() {

  private val defaultOccupancyState = true

  fun getDefaultOccupancy(): Boolean = defaultOccupancyState

  /**
   * searchJourneys sets this to loading synchronously, and searchJourneysCallback later posts
   * success or error.
   */
  private val _journeysObservable =
    SingleLiveEvent<DataResult<JourneySearchResult>>()
  fun getJourneysLiveData(): LiveData<DataResult<JourneySearchResult>> =
    _journeysObservable

  /**
   * searchJourneys resets this to null on every fresh search. It then receives only journeys that
   * were not already among the suggestions.
   */
  private val _extraJourneysObservable =
    SingleLiveEvent<DataResult<List<JourneyViewModel>>>()
  fun getExtraJourneys(): LiveData<DataResult<List<JourneyViewModel>>> =
    _extraJourneysObservable

  private val _journeyPathObservable =
    SingleLiveEvent<DataResult<RouteShape>>()
  fun getJourneyPathLiveData(): LiveData<DataResult<RouteShape>> =
    _journeyPathObservable

  private val _stopDetailsObservable =
    SingleLiveEvent<DataResult<StopDetailsViewModel>>()
  fun getStopDetails(): LiveData<DataResult<StopDetailsViewModel>> =
    _stopDetailsObservable

  /**
   * resolveSearchProposal posts to this with postValue, so updates can come from whichever thread
   * delivers the callback.
   */
  val journeySearchProposalObservable =
    SingleLiveEvent<DataResult<JourneySearchProposal>>()

  private val _occupanciesObservable =
    SingleLiveEvent<DataResult<List<RouteLinkViewModel>>>()
  fun getOccupanciesLiveData(): LiveData<DataResult<List<RouteLinkViewModel>>> =
    _occupanciesObservable

  private val _newSearchRequestedObservable =
    SingleLiveEvent<Void>()
  fun getNewSearchRequested(): LiveData<Void> =
    _newSearchRequestedObservable

  /**
   * These tags are matched by identity in the network client's cancel, so each group of requests
   * can be cancelled on its own. cancelRequests covers the journey, path, stop-details and
   * proposal tags.
   */
  private val journeyRequestObject = Any()
  private val journeyPathRequestObject = Any()
  private val stopDetailsRequestObject = Any()
  private val journeySearchProposal = Any()
  private val lineTypeFiltersRequestObject = Any()
  private val occupancyRequestObject = Any()

  /**
   * When true, searchTime is read as an arrival time. It also flips the direction chosen in
   * loadExtraJourneys and moves where buildWalkingJourney places the walking leg.
   */
  var isArrivalTime = false
    private set

  /**
   * loadExtraJourneys writes this pair and searchExtraJourneysCallback reads it, so both describe
   * the most recent extra request.
   */
  private var addExtraSearchResultsInTop = false
  private var loadEarlier = false

  /**
   * Starts from NTP time and is replaced by result.searchDate after each successful fresh search.
   * It is sent only when isSearchTimeNow is false.
   */
  var searchTime: Date = NtpTimeManager.getInstance().date

  /**
   * Set by the resolve setters and set back to null as soon as a request is sent, so each resolved
   * pair causes at most one request.
   */
  private var fromPointResolved: TravelPointViewModel? = null
  private var toPointResolved: TravelPointViewModel? = null

  /**
   * getLiveData ties this LiveData to the saved-state key, so setting its value also writes the
   * saved state.
   */
  private val _fromPointObservable =
    savedStateHandle.getLiveData<TravelPointViewModel?>("FROM_POINT")
  fun getFromPointLiveData(): LiveData<TravelPointViewModel?> = _fromPointObservable

  private val _toPointObservable =
    savedStateHandle.getLiveData<TravelPointViewModel?>("TO_POINT")
  fun getToPointLiveData(): LiveData<TravelPointViewModel?> = _toPointObservable

  private val dataProvider: DataProvider = AppContainer.dataProvider
  /**
   * Builds up across a fresh search and its extra pages. getSuggestions returns this same mutable
   * list without copying it.
   */
  private val _journeySuggestions = mutableListOf<JourneyViewModel>()
  /**
   * Paging cursors from the last fresh result. An extra page replaces only the cursor for the
   * direction it loaded.
   */
  private var nextCursor: String? = null
  private var prevCursor: String? = null
  /**
   * Makes sure that a fresh search and its extra pages together insert at most one walking
   * journey.
   */
  private var walkingJourneyAdded = false

  var routeLink: RouteLinkViewModel? = null
  var routeLinkPathIndex = -1
  var profileIdWhoMadeSearch: Int? = null
    private set
  var journeyPath: RouteShape? = null

  var timeSelected = false

  /**
   * If true: the user wishes a search as soon as possible
   * If false: a time (and date) have been selected by the user
   */
  private var isSearchTimeNow = true
  fun isSearchTimeNowValue():Boolean = isSearchTimeNow

  fun setSearchTimeNow(searchTimeNow: Boolean) {
    isSearchTimeNow = searchTimeNow
  }

  private val journeyProvider: JourneyDataProvider = AppContainer.journeyProvider

  /**
   * Null means no line types are excluded. clearLineTypeFilters sets it back to null.
   */
  private val _excludedLineTypes = MutableLiveData<Int?>(null)

  val excludedLineTypes: LiveData<Int?>
    get() = _excludedLineTypes

  fun cancelJourneyPathRequest() {
    AppContainer.backendProvider.networkClient.cancel(journeyPathRequestObject)
  }

  fun loadFavourites() {
    viewModelScope.launch(Dispatchers.IO) {
      AppContainer.previousJourneyRepository.trackFavouriteCounts()
    }
  }

  fun toggleCategory(categoryFilter: CategoryFilter, enabled: Boolean) {
    viewModelScope.launch(Dispatchers.Default) { AppContainer.journeyRepository.updateCategory(categoryFilter, enabled) }
  }

  fun loadFilters() {
    viewModelScope.launch(Dispatchers.Default) {
      AppContainer.journeyRepository.refreshLineTypeFilter(this, false)
    }
  }

  fun toggleLineType(lineTypeFilter: LineTypeFilter, enabled: Boolean) {
    viewModelScope.launch(Dispatchers.Default) { AppContainer.journeyRepository.updateLineType(lineTypeFilter, enabled) }
  }

  fun getSuggestions(): List<JourneyViewModel> = _journeySuggestions

  fun clearSuggestions() {
    _journeySuggestions.clear()
  }

  /**
   * In "now" mode the time is reset first, so the repeated search uses the current time rather
   * than the previous result's searchDate.
   */
  fun refreshSearch() {
    if (isSearchTimeNow) {
      resetSearchTime()
    }

    shouldAnimateRefresh = true

    // Points marked as my location are replaced with a posted value, so the change lands later on
    // the main thread.
    updateLocationPoints()

    startNewSearch() // Always triggers a new search
  }

  /**
   * runBlocking holds the calling thread until the repository has cleared the excluded lines, so
   * they are already cleared when this returns.
   */
  fun clearLineTypeFilters() {
    _excludedLineTypes.value = null
    runBlocking {
      AppContainer.journeyRepository.clearExcludedLines()
    }
  }

  fun loadSearchFilters() {
    viewModelScope.launch(Dispatchers.Default) { AppContainer.journeyRepository.resetLineTypeFilter(this) }
  }

  /**
   * Cancels pending requests and clears the new-search event. It does not call the journey
   * provider itself.
   */
  fun startNewSearch() {
    cancelRequests()
    _newSearchRequestedObservable.clear()
  }

  fun cancelRequests() {
    val apiClient = AppContainer.backendProvider.networkClient
    apiClient.cancel(journeyRequestObject)
    apiClient.cancel(journeyPathRequestObject)
    apiClient.cancel(stopDetailsRequestObject)
    apiClient.cancel(journeySearchProposal)
  }

  fun loadPreviousSearch() {
    viewModelScope.launch(Dispatchers.IO) { AppContainer.previousJourneyRepository.removeEmptyJourneys()}
  }

  private val _isFilterActive = MediatorLiveData<Boolean>()

  /**
   * The old from point is kept in a local variable because the first assignment overwrites it.
   * Both setters are synchronous, so this must run on the main thread.
   */
  fun swapPoints() {
    val fromPoint = getFromPoint()
    _fromPointObservable.value = getToPoint()
    _toPointObservable.value = fromPoint

    startNewSearch()
  }

  init {
    // The mediator is true whenever an excluded line-type value is present and false when it is
    // null.
    _isFilterActive.addSource(_excludedLineTypes) { _isFilterActive.value = _excludedLineTypes.value != null }
  }

  /**
   * journeyPath is stored before posting, so code that reads journeyPath sees the same shape the
   * observers receive.
   */
  private val journeyPathCallback = object : ResultHandler<RouteShape>() {
    override fun deliverResult(result: RouteShape) {
      journeyPath = result
      _journeyPathObservable.postValue(DataResult.success(result))
    }

    override fun deliverError(error: NetworkError<ErrorViewModel>) {
      _journeyPathObservable.postValue(error.toDataResource())
    }
  }

  /**
   * Does nothing when no URI is set. Pending requests are cancelled before the proposal loads, and
   * the URI is set to null right after the load starts, so a second call does not load it again.
   */
  fun resolveSearchProposal() {
    _journeySearchProposalUri?.let {
      cancelRequests()

      AppContainer.journeyProvider.loadFromUri(it, object :
        ResultHandler<JourneySearchProposal>() {
        override fun deliverResult(result: JourneySearchProposal) {
          // A point missing from the proposal becomes TravelPointViewModel.unknown() rather than
          // null.
          _fromPointObservable.postValue(result.fromPoint ?: TravelPointViewModel.unknown())
          _toPointObservable.postValue(result.toPoint ?: TravelPointViewModel.unknown())

          journeySearchProposalObservable.postValue(DataResult.success(result))
        }

        override fun deliverError(error: NetworkError<ErrorViewModel>) {
          journeySearchProposalObservable.postValue(error.toDataResource())
        }
      }, journeySearchProposal)

      _journeySearchProposalUri = null
    }
  }

  /**
   * Uses setValue, so call it on the main thread. The from point will be resolved again before the
   * next search.
   */
  fun setFromPoint(p: TravelPointViewModel?) {
    _fromPointObservable.value = p
    // Force resolve on the new points
    fromPointResolved = null
  }

  fun setToPoint(p: TravelPointViewModel?) {
    _toPointObservable.value = p
    // Force resolve on the new points
    toPointResolved = null
  }

  /**
   * Clears both points through the setters, which also drops the resolved points, and goes back to
   * a departure search for "now" at a fresh time. resolveData, the cursors and the selected
   * journey are left unchanged.
   */
  fun resetSearch() {
    setFromPoint(null)
    setToPoint(null)

    timeSelected = false
    isArrivalTime = false
    isSearchTimeNow = true

    resetSearchTime()

    _journeySuggestions.clear()

    profileIdWhoMadeSearch = null
  }

  fun setResolveData(resolveData: ResolveData) {
    this.resolveData = resolveData
  }

  /**
   * The search starts only if the to point is already resolved and resolveData has been set.
   */
  fun setFromPointResolved(point: TravelPointViewModel?) {
    fromPointResolved = point
    resolveAndSearch()
  }

  fun setToPointResolved(point: TravelPointViewModel?) {
    toPointResolved = point
    resolveAndSearch()
  }

  fun setPoints(from: TravelPointViewModel, to: TravelPointViewModel) {
    fromPointResolved = from
    toPointResolved = to
    resolveAndSearch()
  }

  private var resolveData: ResolveData? = null

  /**
   * Needs both resolved points and resolveData. DEFAULT runs a fresh search, PREVIOUS adds results
   * at the top and LATER appends them. Other targets, or a null previouslyFetchedJourneys, send
   * nothing and leave the resolved points set, so a later setter call tries again.
   */
  private fun resolveAndSearch() {
    if (fromPointResolved != null && toPointResolved != null) {
      resolveData?.let { resolveData ->
        when (resolveData.target) {
          DepartureTimeMode.DEFAULT -> searchJourneys()
          DepartureTimeMode.PREVIOUS -> resolveData.previouslyFetchedJourneys?.let { loadExtraJourneys(it, true) }
          DepartureTimeMode.LATER -> resolveData.previouslyFetchedJourneys?.let { loadExtraJourneys(it, false) }
          else -> {}
        }
      }
    }
  }

  private fun resetSearchTime() {
    searchTime = NtpTimeManager.getInstance().date
  }

  /**
   * Stores the pair in the previous-journey repository in the background. A null time is passed in
   * "now" mode, so the provider chooses the time.
   */
  private fun searchJourneys() {
    val fromPoint = fromPointResolved
    val toPoint = toPointResolved
    if (fromPoint != null && toPoint != null) {
      viewModelScope.launch(Dispatchers.Default) { AppContainer.previousJourneyRepository.saveJourney(fromPoint, toPoint) }


      // Records the customer id at request time, so it names whoever started this search.
      profileIdWhoMadeSearch = AppContainer.transitInfo?.customerid
      journeyProvider.loadJourneysByDate(
        fromPoint,
        toPoint,
        if (isSearchTimeNow) null else searchTime,
        isArrivalTime,
        AppContainer.journeyRepository.excludedLinesMask.value,
        AppContainer.journeyRepository.allowWalkToOtherStop.value,
        AppContainer.hasParatransit(),
        buildSearchParams(),
        searchJourneysCallback,
        journeyRequestObject
      )

      // The reset runs after the request is started. setValue requires the main thread, and
      // observers see loading before any result is posted.
      fromPointResolved = null
      toPointResolved = null
      _journeySuggestions.clear()
      _journeysObservable.setValue(DataResult.loading())
      _extraJourneysObservable.postValue(null)
    }
  }

  private fun loadExtraJourneys(previousJourneys: List<JourneyViewModel>, addExtraSearchResultsInTop: Boolean) {
    val fromPoint = fromPointResolved
    val toPoint = toPointResolved
    if (fromPoint != null && toPoint != null) {
      this.addExtraSearchResultsInTop = addExtraSearchResultsInTop

      // Example: PREVIOUS (top = true) in departure mode gives loadEarlier = true. The same
      // request in arrival mode gives false, because adding results at the top of an
      // arrival-ordered list means later times.
      loadEarlier = addExtraSearchResultsInTop != isArrivalTime

      profileIdWhoMadeSearch = AppContainer.transitInfo?.customerid
      // The existing suggestions are not cleared and no loading state is posted, so extra pages
      // add to the current list.
      journeyProvider.filterJourneys(
        previousJourneys,
        fromPoint,
        toPoint,
        loadEarlier,
        NUM_JOURNEYS_AFTER,
        isArrivalTime,
        AppContainer.journeyRepository.excludedLinesMask.value,
        AppContainer.journeyRepository.allowWalkToOtherStop.value,
        AppContainer.hasParatransit(),
        buildSearchParams(),
        prevCursor,
        nextCursor,
        searchExtraJourneysCallback,
        journeyRequestObject
      )

      fromPointResolved = null
      toPointResolved = null
    }
  }

  /**
   * Only the first single-leg journey found becomes a walking journey, and it is placed first.
   * Multi-leg journeys follow in their order from the result.
   */
  private val searchJourneysCallback = object : ResultHandler<JourneySearchResult>() {
    override fun deliverResult(result: JourneySearchResult) {
      walkingJourneyAdded = false
      val searchResults = ArrayList<JourneyViewModel>()
      result.journeys.find { it.isSingleLeg }?.let {
        // Times come from the other journeys in this result, with real time preferred. When there
        // are none, both dates fall back to the current device time.
        val earliestJourneyDate = result.journeys.filter { !it.isSingleLeg }.minByOrNull { it.from?.getTimeOrRealTime(true) ?: Date() }?.from?.getTimeOrRealTime(true) ?: Date()
        // The latest arrival among the multi-leg journeys, with real time preferred. Date() is
        // used when there are none.
        val lastJourneyDate = result.journeys.filter { !it.isSingleLeg }.maxByOrNull { it.to?.getTimeOrRealTime(true) ?: Date() }?.to?.getTimeOrRealTime(true) ?: Date()

        searchResults.add(buildWalkingJourney(it, earliestJourneyDate, lastJourneyDate))

        // Extra searches add a walking journey if none is added here
        walkingJourneyAdded = true
      }
      result.journeys.filter { !it.isSingleLeg }.forEach { searchResults.add(it) }

      // The stored time follows the server's search date, so a later "now" check or refresh starts
      // from it.
      searchTime = result.searchDate

      _journeysObservable.postValue(
        DataResult.success(
          result.copy(
            journeys = searchResults
          )
        )
      )
      _journeySuggestions.addAll(searchResults)

      prevCursor = result.prevCursor
      nextCursor = result.nextCursor

      // The occupancy fetch covers the whole suggestion list, which now holds this result.
      if (AppContainer.journeyRepository.showOccupancyForecast.value) {
        loadOccupancies()
      }
    }

    // Uses the points currently shown, since the resolved ones were already cleared when the
    // request was sent. The error is posted in every case.
    override fun deliverError(error: NetworkError<ErrorViewModel>) {
      error.errorData?.let { errorViewModel ->
        val error = ErrorCode.fromCode(errorViewModel.code)

        val fromPoint = getFromPoint()
        val toPoint = getToPoint()

        // With FROM_AND_TO_POINT_DOES_NOT_EXIST, both branches run and both ids are deleted.
        if (fromPoint != null && (error == ErrorCode.FROM_POINT_DOES_NOT_EXIST ||
          error == ErrorCode.FROM_AND_TO_POINT_DOES_NOT_EXIST)
        ) {
          viewModelScope.launch(Dispatchers.Default) { AppContainer.previousJourneyRepository.deleteJourney(fromPoint.id) }
        }
        if (toPoint != null && (error == ErrorCode.TO_POINT_DOES_NOT_EXIST ||
          error == ErrorCode.FROM_AND_TO_POINT_DOES_NOT_EXIST)
        ) {
          viewModelScope.launch(Dispatchers.Default) { AppContainer.previousJourneyRepository.deleteJourney(toPoint.id) }
        }
      }

      _journeysObservable.postValue(error.toDataResource())
    }

  }

  private val searchExtraJourneysCallback = object : ResultHandler<JourneySearchResult>() {
    override fun deliverResult(result: JourneySearchResult) {
      // extraJourneys can still contain single-leg journeys. They are posted to observers but kept
      // out of the suggestions below.
      val extraJourneys = removeSuggested(result.journeys)

      // Filter out walking
      if (addExtraSearchResultsInTop) {
        // addAll at index 0 keeps the new batch in its own order above the existing suggestions.
        _journeySuggestions.addAll(0, extraJourneys.filter { !it.isSingleLeg })
      } else {
        _journeySuggestions.addAll(extraJourneys.filter { !it.isSingleLeg })
      }

      if (!walkingJourneyAdded) {
        result.journeys.find { it.isSingleLeg }?.let {
          // This uses planned times only, not real time, and looks across all suggestions
          // including the new batch.
          val earliestJourneyDate = _journeySuggestions.minByOrNull { it.from?.time ?: Date() }?.from?.time ?: Date()
          val lastJourneyDate = _journeySuggestions.maxByOrNull { it.to?.time ?: Date() }?.to?.time ?: Date()
          _journeySuggestions.add(0, buildWalkingJourney(it, earliestJourneyDate, lastJourneyDate))

          walkingJourneyAdded = true
        }
      }

      // Only the cursor for the direction just loaded moves. The other one stays as it was.
      if (loadEarlier) {
        prevCursor = result.prevCursor
      } else {
        nextCursor = result.nextCursor
      }

      _extraJourneysObservable.postValue(DataResult.success(extraJourneys))

      if (AppContainer.journeyRepository.showOccupancyForecast.value) {
        loadOccupancies()
      }
    }

    override fun deliverError(error: NetworkError<ErrorViewModel>) {
      _extraJourneysObservable.postValue(error.toDataResource())
    }
  }

  /**
   * Reads the filter values current at request time. A change made after the request is sent
   * applies only to later searches.
   */
  private fun buildSearchParams(): JourneySearchParameters {
    val journeyRepository = AppContainer.journeyRepository
    return JourneySearchParameters(
      journeyRepository.searchFilterPriority.value,
      journeyRepository.searchFilterWalkingPace.value,
      journeyRepository.searchFilterWalkingDistance.value.value
    )
  }

  /**
   * Does nothing when no last location is known. Because postValue is used, getFromPoint and
   * getToPoint still return the old points until the main thread runs.
   */
  private fun updateLocationPoints() {
    AppContainer.locationProvider.lastLocation?.let {
      if (getFromPoint()?.isMyLocation == true) {
        _fromPointObservable.postValue(TravelPointViewModel.fromLocation(it))
      }
      if (getToPoint()?.isMyLocation == true) {
        _toPointObservable.postValue(TravelPointViewModel.fromLocation(it))
      }
    }
  }

  /**
   * contains relies on JourneyViewModel equality and scans the whole suggestion list for each
   * journey.
   */
  private fun removeSuggested(journeys: List<JourneyViewModel>): List<JourneyViewModel> {
    val filtered = ArrayList<JourneyViewModel>()
    for (journey in journeys) {
      if (!_journeySuggestions.contains(journey)) {
        // Skip journeys that contain a paratransit link
        if (!journey.routeLinks.any { it.isParatransit() }) {
          filtered.add(journey)
        }
      }
    }
    return filtered
  }

  fun loadStops() {
    viewModelScope.launch(Dispatchers.Default) { AppContainer.journeyRepository.refreshLineTypeFilter(this, false)
    }
  }

  /**
   * Builds the request from every suggestion and sends nothing when journeysToFetch is empty.
   */
  fun loadOccupancies() {
    RoutesFetchRequest(_journeySuggestions).let {
      if (it.journeysToFetch.isNotEmpty()) {
        AppContainer.journeyProvider.searchJourneys(it, object : ResultHandler<List<OccupancyViewModel>>() {
          override fun deliverResult(result: List<OccupancyViewModel>) {
            val allRouteLinks = ArrayList<RouteLinkViewModel>()
            _journeySuggestions.forEach { journey ->
              allRouteLinks.addAll(journey.routeLinks)
            }

            val occupancies = ArrayList<RouteLinkViewModel>()
            // Each matching link gets its occupancy set on the shared object, so the suggestions
            // change too. Only the links that matched are posted.
            allRouteLinks.forEach { link ->
              result.findOccupancy(link.dataModel)?.let {
                link.occupancyViewModel = it
                occupancies.add(link)
              }
            }

            _occupanciesObservable.postValue(DataResult.success(occupancies))
          }

          override fun deliverError(error: NetworkError<ErrorViewModel>) {
            _occupanciesObservable.postValue(error.toDataResource())
          }
        }, occupancyRequestObject)
      }
    }
  }

  /**
   * Suspends until the repository returns. The caller's scope is passed on to the repository.
   */
  suspend fun fetchStopDetails(stopId: String, coroutineScope: CoroutineScope): DataResult<StopDetailsViewModel> {
    return AppContainer.journeyRepository.fetchRouteLink(stopId, coroutineScope)
  }

  /**
   * asLiveData collects each flow only while the LiveData has active observers.
   */
  val anyFilterNotDefault = AppContainer.journeyRepository.anyFilterNotDefault.asLiveData()
  val showOccupancy = AppContainer.journeyRepository.showOccupancyForecast.asLiveData()
  val allowWalkToOtherStop = AppContainer.journeyRepository.allowWalkToOtherStop.asLiveData()

  fun setOccupancyEnabled(showOccupancy:Boolean) {
    viewModelScope.launch {
      AppContainer.journeyRepository.saveShowOccupancyForecast(showOccupancy)
    }
  }

  val searchFilterPriority = AppContainer.journeyRepository.searchFilterPriority.asLiveData()
  val searchFilterWalkingPace = AppContainer.journeyRepository.searchFilterWalkingPace.asLiveData()
  val searchFilterMaxWalkingDistance = AppContainer.journeyRepository.searchFilterWalkingDistance.asLiveData()
  val previousJourneysObservable = AppContainer.previousJourneyRepository.previousJourneys.asLiveData()

  fun removeAllSearch() {
    viewModelScope.launch(Dispatchers.IO) { AppContainer.previousJourneyRepository.deleteNonFavouriteJourneys() }
  }

  fun unmarkAllFavouriteJourneys() {
    viewModelScope.launch(Dispatchers.IO) { AppContainer.previousJourneyRepository.unmarkFavouriteJourneys() }
  }
  /**
   * Recomputes whenever any of the four flows emits. The walking distance is unwrapped to its
   * value.
   */
  val searchFilterSummary = combine(
    AppContainer.journeyRepository.excludedLinesText,
    AppContainer.journeyRepository.searchFilterPriority,
    AppContainer.journeyRepository.searchFilterWalkingPace,
    AppContainer.journeyRepository.searchFilterWalkingDistance,
    { lineTypeFilter: String,
      searchPriority: JourneyPriority,
      walkingPace: WalkSpeed,
      maxWalkingDistance: WalkDistance ->
      SearchFilterSummary(lineTypeFilter, searchPriority, walkingPace, maxWalkingDistance.value)
    }).asLiveData()
  val lineTypeFiltersWithSelection = AppContainer.journeyRepository.lineTypeSelectionFlow.asLiveData()
  /**
   * Any nonzero mask counts as an active filter.
   */
  val isFilterActive = AppContainer.journeyRepository.excludedLinesMask.map { it != 0 }.asLiveData()

  fun setSearchPriority(priority: JourneyPriority) {
    viewModelScope.launch(Dispatchers.Default) { AppContainer.journeyRepository.savePriority(priority) }
  }

  fun setWalkSpeed(walkSpeed: WalkSpeed) {
    viewModelScope.launch(Dispatchers.Default) { AppContainer.journeyRepository.saveWalkingPace(walkSpeed) }
  }

  fun setMaxWalkingDistance(distance: Int) {
    viewModelScope.launch(Dispatchers.Default) { AppContainer.journeyRepository.saveWalkingDistance(distance) }
  }

  /**
   * Gives an empty string both when there is no point and when its name is null.
   */
  fun getFromPointName(): String {
    if (getFromPoint() != null) {
      return getFromPoint()?.name ?: ""
    }
    return ""
  }

  fun getToPointName(): String {
    if (getToPoint() != null) {
      return getToPoint()?.name ?: ""
    }
    return ""
  }

  fun getFromPoint() = _fromPointObservable.value

  fun getToPoint() = _toPointObservable.value

  /**
   * Expects journey.routeLinks to be non-empty, because first() throws otherwise. Names fall back
   * to the current points and then to an empty string.
   */
  private fun buildWalkingJourney(
    journey: JourneyViewModel,
    earliestJourneyDate: Date,
    lastJourneyDate: Date
  ): JourneyViewModel {
    val startPoint: String = journey.from?.name ?: getFromPoint()?.name ?: ""
    val endPoint: String = journey.to?.name ?: getToPoint()?.name ?: ""

    val link = journey.routeLinks.firstOrNull()
    // longOrZero gives 0 when there is no link, which turns the walking leg into a 1 ms span.
    val duration = link?.let { getLinkDuration(it) }.longOrZero()

    var newLink: RouteLinkViewModel
    if (isArrivalTime) {
      // Arrival example: last = 10:30:00.000 and duration = 600000 ms give 10:20:00.001 to
      // 10:30:00.001, so the walk ends 1 ms after the latest arrival.
      newLink = journey.routeLinks.first().copy(fromValue = journey.routeLinks.first().fromValue.copy(name = startPoint, time = Date(lastJourneyDate.time - duration + 1)),
        toValue = journey.routeLinks.first().toValue.copy(name = endPoint, time = Date(lastJourneyDate.time + 1)))

    } else {
      // Departure example: earliest = 10:00:00.000 and duration = 600000 ms give 09:59:59.999 to
      // 10:09:59.999, so the walk starts 1 ms before the earliest departure.
      newLink = journey.routeLinks.first().copy(fromValue = journey.routeLinks.first().fromValue.copy(name = startPoint, time = Date(earliestJourneyDate.time - 1)),
        toValue = journey.routeLinks.first().toValue.copy(name = endPoint, time = Date(earliestJourneyDate.time + duration - 1)))
    }

    val walkingJourney = JourneyViewModel(journey.indexInSearch, listOf(newLink), null, null, 1, false,
      null, journey.transportMode, false, null, journey.journeyDataModel
    )
    // requestId and indexInSearch are carried over so loadJourneyPath can request the path for the
    // walking journey.
    walkingJourney.requestId = journey.requestId
    return walkingJourney
  }

  private fun getLinkDuration(link: RouteLinkViewModel): Long {
    // Milliseconds between the planned times. The result is negative if the arrival is before the
    // departure.
    return link.toValue.time.time - link.fromValue.time.time
  }

  val isFromPointCurrentLocation: Boolean get() = getFromPoint()?.isMyLocation == true
  val isToPointCurrentLocation: Boolean get() = getToPoint()?.isMyLocation == true

  private var shouldAnimateRefresh = false

  fun setIsArrivalTime(arrivalTime: Boolean) {
    isArrivalTime = arrivalTime
  }

  fun shouldAnimateRefresh(): Boolean {
    return shouldAnimateRefresh
  }

  fun setShouldAnimateRefresh(animateRefresh: Boolean) {
    shouldAnimateRefresh = animateRefresh
  }

  /**
   * Set by applySearchProposalUri and used up by resolveSearchProposal, so call them in that
   * order.
   */
  private var _journeySearchProposalUri: Uri? = null // URI of search proposal
  /**
   * Read back from saved state when the view model is created.
   */
  private var _selectedJourney: JourneyViewModel? = savedStateHandle.get("SELECTED_JOURNEY") // Users selected journey for reference

  val journeySearchProposalUri: Uri?
    get() = _journeySearchProposalUri

  val selectedJourney: JourneyViewModel?
    get() = _selectedJourney

  /**
   * Sets the point LiveData directly rather than through the setters, so the resolved points stay
   * as they were.
   */
  fun applySearchProposalUri(uri: Uri?) {
    _fromPointObservable.value = null
    _toPointObservable.value = null
    _journeySuggestions.clear()
    _journeySearchProposalUri = uri
  }

  /**
   * The favourite's points replace the current ones, and my-location points are refreshed with a
   * post. startNewSearch runs only when there is no paratransit.
   */
  @MainThread
  fun swapAndSearchFavourite(favourite: PreviousJourney) {
    resetSearch()
    setFromPoint(favourite.from.toViewModel())
    setToPoint(favourite.to.toViewModel())
    updateLocationPoints()

    if (!AppContainer.hasParatransit()) {
      startNewSearch()
    }
  }

  fun selectPreviousJourney(journey: PreviousJourney) {
    viewModelScope.launch(Dispatchers.IO) { AppContainer.previousJourneyRepository
      .updateJourneyTiming(journey) }
  }

  fun setSelectedJourney(selectedJourney: JourneyViewModel?) {
    this._selectedJourney = selectedJourney

    // SavedStateHandle only accepts types a Bundle can hold, so JourneyViewModel must be one of
    // them.
    savedStateHandle["SELECTED_JOURNEY"] = selectedJourney
  }

  /**
   * Does nothing without a selected journey. Under the flag, bounds are built locally from the
   * route links. Otherwise the journey needs a requestId, and without one nothing is loaded.
   */
  fun loadJourneyPath() {
    selectedJourney?.let {

      if (AppContainer.isBaseFlagR()) {
        val path = it.routeLinks.buildRouteBounds()
        journeyPath = path
        _journeyPathObservable.postValue(DataResult.success(path))
      } else {
        it.requestId?.let { requestId ->
          journeyProvider.loadTravelPoint(
            requestId,
            it.indexInSearch,
            journeyPathCallback,
            journeyPathRequestObject
          )
        }
      }
    }
  }

  /**
   * Stores hasSearched as the show-occupancy-forecast preference.
   */
  fun refreshJourneys(hasSearched: Boolean) {
    viewModelScope.launch { AppContainer.journeyRepository.saveShowOccupancyForecast(hasSearched) }
  }

  // Keys of the values kept in the saved state
  private enum class SavedStateKey {
    FROM_POINT,
    TO_POINT,
    SELECTED_JOURNEY
  }

  companion object {

    private const val NUM_JOURNEYS_BEFORE = 6
    /**
     * Passed as the journey count for every extra load.
     */
    private const val NUM_JOURNEYS_AFTER = 6
  }
}
