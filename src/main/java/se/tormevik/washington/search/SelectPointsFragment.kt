/*
 * Lets the user pick journey points by typing into a two-field from/to search view or a single
 * search field, and lists matching travel points from the activity-scoped SearchViewModel. Field
 * listeners feed text and focus into that view model's search. Its results LiveData fills the
 * list, and its fromToPoints LiveData drives field texts, focus and navigation. A picked point is
 * stored as to or from according to isToFieldFirst, which the last active field listener sets.
 * With both points set and different, they are copied into JourneySearchViewModel and the app
 * opens journey suggestions. In single-field mode the to point is posted back and the fragment
 * pops.
 */
package se.tormevik.washington.search

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.graphics.Insets
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.MapView
import java.util.concurrent.atomic.AtomicBoolean
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.Logger
import se.tormevik.utilities.isTouchExplorationActive
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.data.dataprovider.HiddenFeatureGate
import se.tormevik.washington.databinding.SelectPointsBinding
import se.tormevik.washington.fragment.LocationFragment
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.fragment.popBackStackSafely
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.ViewUtils.addDividers
import se.tormevik.washington.utils.ViewUtils.hide
import se.tormevik.washington.utils.ViewUtils.setVisible
import se.tormevik.washington.utils.ViewUtils.show
import se.tormevik.washington.utils.setElevatedStatusBar
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.NimSearchView
import se.tormevik.washington.view.RetryItem
import se.tormevik.washington.view.hideKeyboardFromFragment
import se.tormevik.washington.view.showKeyboard
import se.tormevik.washington.view.model.JourneySearchViewModel
import se.tormevik.washington.view.model.TravelPointViewModel
import se.tormevik.washington.data.model.travelpoints.toViewModel

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
internal class SelectPointsFragment : LocationFragment() {
    /**
     * Activity-scoped journey search state that receives the final from and to points before
     * journey suggestions open.
     */
    private val searchViewModel by activityViewModels<JourneySearchViewModel>()
    /**
     * Activity-scoped, so points, query, search mode and isPending outlive this fragment's view
     * and are seen again when the user returns to the screen.
     */
    private val pointsViewModel by activityViewModels<SearchViewModel>()
    /**
     * Read and cleared with getAndSet in onResume, so one setting shows the location error dialog
     * at most once.
     */
    private val pendingLocationError = AtomicBoolean()

    /**
     * Valid only between onCreateView and onDestroyView; later callbacks reach it through safe
     * calls.
     */
    private var binding: SelectPointsBinding? = null
    /**
     * Taken from args.doubleSearchViews; true shows doubleSearchView, where both from and to are
     * picked, and false shows singleSearchView, which only picks the to point.
     */
    private var isSingleSearch = true
    /**
     * Besides being passed to every search, it hides the current-position button, skips savePoint,
     * suppresses the no-result text and empties the list when the query is too short.
     */
    private var isStopSearch: Boolean = false
    /**
     * Decides which point a selection fills: true fills to, false fills from.
     */
    private var isToFieldFirst: Boolean = true
    /**
     * Drives the progress indicator for travel point requests; nulled with the view.
     */
    private var progressController: NetworkProgressController? = null


    override val destinationId: Int = R.id.selectPointsFragment
    override val mapView: MapView? = null

    override fun shouldTrackScreen(): Boolean = false

    /**
     * Clears focus from whichever view inside this fragment's view holds it, if any.
     */
    private fun clearSearchFocus() {
        val currentFocus = view?.findFocus()
        currentFocus?.clearFocus()
    }

    /**
     * Runs before the same-point error card is shown, so no search or history stays on screen
     * behind it.
     */
    private fun resetViewModelState() {
        pointsViewModel.shutdown()
        pointsViewModel.clearHistory()
    }

    /**
     * Each listener is bound to one field, and every event copies its toFieldFirst into
     * isToFieldFirst so that selectTravelPoint fills the point this field edits.
     */
    private fun createSearchFieldListener(toFieldFirst: Boolean) = object : NimSearchView.SearchListener() {
        override fun onTextSubmitted(text: String) {
            val textStr = text.trim()
            // Submits with fewer than two characters after trimming are ignored.
            if (textStr.isTextLongEnough()) {
                hideKeyboardFromFragment()
                isToFieldFirst = toFieldFirst
                pointsViewModel.searchMode = SearchPointKind.DEFAULT
                binding?.doubleSearchView?.clearFocus()
                searchTravelPoints(text)
            }
        }

        override fun onFocusGained(editText: EditText) {
            isToFieldFirst = toFieldFirst
            // Refills the fields from the view model first, so the focused field shows its current
            // point before the search for its text runs.
            updateSearchTexts()
            editText.showKeyboard()
            setMapCardVisible(false)
            val text = editText.text.toString()
            // Re-runs the search for text the field already holds, so refocusing a filled field
            // shows its results again; the query is updated even when too short to search.
            searchTravelPoints(text)
            pointsViewModel.updateSearchQuery(text)
        }

        override fun onTextChanged(text: String) {
            val textStr = text.trim()
            // When the text is accepted as a hidden feature phrase, both fields are emptied and no
            // search runs.
            if (HiddenFeatureGate.applyKeyPhrase(textStr)) {
                binding?.doubleSearchView?.setFromText("")
                binding?.doubleSearchView?.setToText("")
            } else {
                searchTravelPoints(textStr)
                pointsViewModel.updateSearchQuery(textStr)
            }
        }

        // Clearing a field cancels the progress display and unsets the point this field edits; the
        // empty query makes the searchQueryLive observer scroll to the top.
        override fun onClearRequested() {
            progressController?.cancel()
            if (toFieldFirst) {
                pointsViewModel.setToPoint(null)
            } else {
                pointsViewModel.setFromPoint(null)
            }
            pointsViewModel.updateSearchQuery("")
        }
    }

    /**
     * For example "a" starts nothing while "ab" searches; isStopSearch is passed along unchanged.
     */
    private fun searchTravelPoints(searchString: String) {
        if (searchString.isTextLongEnough()) {
            pointsViewModel.search(searchString, isStopSearch)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Flags are read before setupSearchViews, the title and the buttons use them.
        val args = SelectPointsFragmentArgs.fromBundle(requireArguments())
        isStopSearch = args.onlyStopsAreasAllowed
        isSingleSearch = args.doubleSearchViews

        val selectPointsBinding = SelectPointsBinding.inflate(inflater, container, false)
        // The retry item searches again with the view model's current query, not the text at the
        // time of failure.
        progressController = NetworkProgressController(
            selectPointsBinding.progressIndicator,
            getString(R.string.search_progress_get_travel_points),
            interactionHandler = RetryItem {
                pointsViewModel.search(pointsViewModel.searchQuery.value, isStopSearch)
            }
        )

        setupToolbarNavigation(selectPointsBinding.toolbar, false) {
            popBackStackSafely()
        }
        selectPointsBinding.toolbar.title = selectPointsBinding.root.context.getString(
            if (isSingleSearch) {
                R.string.select_points_title
            } else {
                R.string.select_point_title
            }
        )

        selectPointsBinding.run {
            currentPositionButton.setVisible(!isStopSearch)
            // With location on, this selects selectedPoint, the point built from the last received
            // location; if no location has arrived yet it is null and the tap does nothing.
            currentPositionButton.setOnClickListener {
                if (isLocationServiceOn()) {
                    pointsViewModel.selectedPoint?.let { selectTravelPoint(it) }
                } else {
                    requestLocation(false, true)
                }
            }

            selectOnMapButton.setOnClickListener { navigateToMap() }
            // Map selection is offered only in two-field mode and not while touch exploration is
            // active.
            selectOnMapButton.setVisible(isSingleSearch && !root.context.isTouchExplorationActive())

            sameFromToErrorMessageCard.errorBox.errorText.text = root.context.getString(R.string.search_error_message_same_from_to)
        }

        setupSearchViews(selectPointsBinding)

        setupResultsList(selectPointsBinding)

        // Moves forward focus from the from field into the result list.
        selectPointsBinding.doubleSearchView.setNextFocusForwardIdFrom(R.id.searchResultView)
        selectPointsBinding.appBarLayout.setElevatedStatusBar()

        // Assigned before the last location is replayed and observers start, since they read
        // binding.
        binding = selectPointsBinding

        // Replays a location the base class already holds, so selectedPoint is set without waiting
        // for a new update.
        lastLocation?.let { location -> onLocationReceived(location) }
        observeViewModels()
        return binding?.root
    }

    /**
     * isRemoving is false when the fragment is only recreated, so shutdown runs only when it
     * really leaves.
     */
    override fun onDestroy() {
        if (isRemoving) {
            pointsViewModel.shutdown()
        }
        super.onDestroy()
    }

    /**
     * Listeners are detached before the binding goes, so the views cannot call back into a
     * fragment without a view.
     */
    override fun onDestroyView() {
        binding?.doubleSearchView?.setFromFieldListener(null)
        binding?.doubleSearchView?.setToFieldListener(null)
        binding?.singleSearchView?.listener = null
        binding = null
        progressController = null
        super.onDestroyView()
    }

    override fun onPause() {
        // Clearing isPending makes the next fromToPoints emission, such as the one replayed to the
        // new view after a return, only restore focus instead of overwriting texts or navigating.
        pointsViewModel.isPending = false
        clearSearchFocus()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // getAndSet clears the flag in the same step, so the dialog opens once.
        if (pendingLocationError.getAndSet(false)) {
            showLocationError()
        }
    }

    override fun onStart() {
        super.onStart()
        // Shows this screen's message each time the fragment starts.
        showFragmentMessage(R.string.screen_change_journey_point)
    }

    /**
     * A tapped result shuts down the search, is passed to savePoint unless only stops are allowed,
     * and is then selected.
     */
    private fun setupResultsList(binding: SelectPointsBinding) {
        binding.searchResultView.run {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            addDividers()
            adapter = TravelPointAdapter { point ->
                pointsViewModel.shutdown()
                if (!isStopSearch) {
                    pointsViewModel.savePoint(point)
                }
                selectTravelPoint(point)
            }
            // No item animations; each new list replaces the old one and scrolls to the top.
            itemAnimator = null
            show(this)
        }
        binding.noResult.hide()
    }

    private fun observeViewModels() {
        // Each emission pairs the raw results with the query result; while loading the list is
        // emptied, and errors are only logged.
        pointsViewModel.results.observe(viewLifecycleOwner) { (rawResults, queryResult) ->
            progressController?.handleResult(queryResult)
            if(!queryResult.isLoading()) {
                queryResult.handleData(
                    errorCallback = { error, _ ->
                        Logger.error(
                            SelectPointsFragment::class.simpleName.toString(),
                            "Received an error when fetching travel points: $error"
                        )
                    },
                    dataCallback = { data ->
                        val hasValidSearch = binding?.isValidSearch() ?: false

                        val newData = if (hasValidSearch) {
                            // A query of two or more characters in the edited field shows the
                            // search data.
                            data
                        } else if (isStopSearch) {
                            // With a shorter query, stop searches show an empty list.
                            emptyList()
                        } else {
                            // Otherwise the raw results are mapped to view models and shown as
                            // they are.
                            rawResults.map { item -> item.point.toViewModel() }
                        }

                        binding?.let { binding ->
                            val resultView = binding.searchResultView
                            (resultView.adapter as TravelPointAdapter).submitList(newData) {
                                // If we scrolled down the list, then top of result set is not visible
                                // => scroll to top.
                                resultView.scrollToPosition(0)
                            }

                            // Show "no results" text if appropriate.
                            val visibleNoResult = newData.isEmpty()
                            // Visibility also depends on the query and the error card, see
                            // updateNoResultVisibility.
                            updateNoResultVisibility(binding, visibleNoResult)
                        }
                    }
                )
            } else {
                // While loading, the list is emptied.
                binding?.searchResultView?.adapter.run {
                    (binding?.searchResultView?.adapter as TravelPointAdapter).submitList(emptyList())
                }
            }
        }

        // Mirrors point changes into the fields and decides whether to focus a field or navigate
        // on.
        pointsViewModel.fromToPoints.observe(viewLifecycleOwner) { (fromPoint, toPoint) ->
            binding?.let { binding ->
                if (pointsViewModel.isPending) {
                    // Two-field mode: sync both texts, then navigate when both points are set or
                    // focus the first empty field.
                    if (isSingleSearch) {
                        //If user returns from deep in the UI and fromPoint/toPoint has been changed, then
                        //reflect that in UI.
                        val currentFrom = if (fromPoint?.isMyLocation == true) {
                            fromPoint.locationText
                        } else {
                            fromPoint?.displayName ?: ""
                        }
                        val currentTo = if (toPoint?.isMyLocation == true) {
                            toPoint.locationText
                        } else {
                            toPoint?.displayName ?: ""
                        }
                        // Only set texts if changed - because otherwise they will start new search.
                        if (binding.doubleSearchView.fromText != currentFrom) {
                            binding.doubleSearchView.setFromText(currentFrom)
                        }
                        if (binding.doubleSearchView.toText != currentTo) {
                            binding.doubleSearchView.setToText(currentTo)
                        }

                        // If 'from' or 'to' has been set, then focus next null field, or if both
                        // set, start search.
                        pointsViewModel.searchMode = (
                            if (fromPoint != null && toPoint != null) {
                                // Both set: navigates, or shows the same-point card when they are
                                // equal; DEFAULT then clears focus.
                                navigateWithViewModelPoints(fromPoint, toPoint)
                                SearchPointKind.DEFAULT
                            } else {
                                // For example from null focuses the from field; from set with to
                                // null focuses the to field.
                                if (fromPoint == null)
                                    SearchPointKind.FROM
                                else
                                    SearchPointKind.TO
                            }
                        )
                        if (pointsViewModel.searchMode != SearchPointKind.DEFAULT) {
                            requestSearchFieldFocus(binding)
                        }
                    } else {
                        // Single-field mode shows the to point's name without starting a search; a
                        // set to point is then posted back and the fragment pops.
                        binding.singleSearchView.setTextWithoutNotifyingListener(toPoint?.displayName)
                        if (pointsViewModel.isPending) {
                            if (toPoint != null) {
                                if (toPoint.isMyLocation) {
                                    binding.singleSearchView.setTextWithoutNotifyingListener(toPoint.locationText)
                                }
                                navigateToPoint(toPoint)
                            }
                        } else {
                            requestSearchFieldFocus(binding)
                        }
                    }
                } else {
                    // The first emission after the view is created or resumed only restores focus
                    // for the current searchMode.
                    requestSearchFieldFocus(binding)
                }
                // Set after every emission, so only later emissions act on point changes.
                pointsViewModel.isPending = true
            }
        }

        // Each location update refreshes selectedPoint.
        locationObservable3.observe(viewLifecycleOwner) {
            onLocationReceived(it)
        }

        // An empty query scrolls the results back to the top.
        pointsViewModel.searchQueryLive.observe(viewLifecycleOwner) { searchString ->
            if (searchString.isEmpty()) {
                binding?.nestedScrollView?.scrollTo(0, 0)
            }
        }
    }

    /**
     * selectedPoint is the device position as a travel point; it backs the current-position button
     * and replaces points marked isMyLocation before navigation.
     */
    private fun onLocationReceived(location: Location) {
        pointsViewModel.selectedPoint = TravelPointViewModel.fromLocation(location)
    }

    private fun selectTravelPoint(travelPoint: TravelPointViewModel) {
        setMapCardVisible(false)
        // If the setter below returns false, searchMode stays on the field just edited and neither
        // navigation nor focus change happens.
        pointsViewModel.searchMode = if (isToFieldFirst) SearchPointKind.TO else SearchPointKind.FROM

        if ((if (isToFieldFirst) pointsViewModel.setToPoint(travelPoint) else pointsViewModel.setFromPoint(travelPoint))) {
            pointsViewModel.searchMode = (
                if (isSingleSearch) {
                    //If point has been explicitly selected, then navigate back immediately if both from
                    //and to points are set.
                    //If only one of the two has been set, then set focus to corresponding null field, or
                    //if both are set, then leave focus where it is.
                    val nullField =
                        if (isToFieldFirst) pointsViewModel.fromPoint else pointsViewModel.toPoint
                    // For example, editing to while from is null moves focus to the from field.
                    if (nullField == null) {
                        if (isToFieldFirst) SearchPointKind.FROM else SearchPointKind.TO
                    } else {
                        // Both points are set, so navigate on, or show the same-point card when
                        // equal.
                        navigateWithViewModelPoints(
                            pointsViewModel.fromPoint,
                            pointsViewModel.toPoint
                        )
                        SearchPointKind.DEFAULT
                    }
                } else {
                    // isSameAsCurrent is true, so the point set just above is not posted again
                    // before popping.
                    pointsViewModel.toPoint?.let {
                        navigateToPoint(it, true)
                    }
                    SearchPointKind.DEFAULT
                }
            )
            binding?.let {
                requestSearchFieldFocus(binding = it)
            }
        }
    }

    /**
     * Posts the point as the result unless isSameAsCurrent, then pops back.
     */
    private fun navigateToPoint(toPoint: TravelPointViewModel, isSameAsCurrent: Boolean = false) {
        if (!isSameAsCurrent) {
            pointsViewModel.postResult(toPoint)
        }
        popBackStackSafely()
    }

    /**
     * Runs through post so the focus change happens after the current callbacks; two-field mode
     * focuses the FROM or TO field and clears focus otherwise, single-field mode requests focus
     * unless the mode is DEFAULT.
     */
    private fun requestSearchFieldFocus(binding: SelectPointsBinding) {
        if (isSingleSearch) {
            binding.doubleSearchView.post {
                when (pointsViewModel.searchMode) {
                    SearchPointKind.FROM -> binding.doubleSearchView.focusFromField()
                    SearchPointKind.TO -> binding.doubleSearchView.focusToField()
                    else -> binding.doubleSearchView.clearFocus()
                }
            }
        } else {
            binding.singleSearchView.post {
                if (pointsViewModel.searchMode != SearchPointKind.DEFAULT) {
                    binding.singleSearchView.requestFocus()
                }
            }
        }
    }

    /**
     * Equal points show the same-point card instead of navigating; points marked isMyLocation are
     * replaced by selectedPoint, which may be null.
     */
    private fun navigateWithViewModelPoints(
        fromPoint: TravelPointViewModel?,
        toPoint: TravelPointViewModel?
    ) {
        if (fromPoint != null && toPoint != null) {
            if (fromPoint == toPoint) {
                setMapCardVisible()
            } else {
                searchViewModel.setFromPoint(
                    if (fromPoint.isMyLocation) pointsViewModel.selectedPoint else fromPoint)
                searchViewModel.setToPoint(
                    if (toPoint.isMyLocation) pointsViewModel.selectedPoint else toPoint)

                // Start a new search unless paratransit is active and no time has been selected.
                if (!AppContainer.hasParatransit() || searchViewModel.timeSelected) {
                    searchViewModel.startNewSearch()
                }

                // Opens journey suggestions even when no new search was started.
                val action = SelectPointsNavigator.toJourneySuggestions()
                navigateToDestination(R.id.selectPointsFragment, action)
            }
        }
    }

    /**
     * Logs the map event, then opens map search for the field being edited.
     */
    private fun navigateToMap() {
        AppContainer.infoProvider.trackEvent(
            R.string.category_map_search,
            R.string.action_map_action,
            R.string.label_map_search_opened
        )

        setMapCardVisible(false)
        pointsViewModel.searchMode = if (isToFieldFirst) SearchPointKind.TO else SearchPointKind.FROM
        // Starts the map at the edited field's point, using selectedPoint for a my-location point,
        // or null when that point is unset.
        val startingPoint = if (isToFieldFirst) {
            pointsViewModel.toPoint?.let {
                if (it.isMyLocation) pointsViewModel.selectedPoint else pointsViewModel.toPoint
            }
        } else {
            pointsViewModel.fromPoint?.let {
                if (it.isMyLocation) pointsViewModel.selectedPoint else pointsViewModel.fromPoint
            }
        }
        val action = SelectPointsNavigator
            .toMapSearch()
            .withFrom(!isToFieldFirst)
            .withStartingPoint(startingPoint)
        navigateToDestination(R.id.selectPointsFragment, action)
    }

    /**
     * Shows one search view and hides the other, with the stop hint when only stops are allowed.
     */
    private fun setupSearchViews(binding: SelectPointsBinding) {
        val searchHint =
            if (isStopSearch) {
                R.string.search_hint_stop
            } else {
                R.string.search_hint_search_field
            }
        if (isSingleSearch) {
            binding.singleSearchView.hide()
            show(binding.doubleSearchView)

            binding.doubleSearchView.setFromFieldHint(searchHint)
            binding.doubleSearchView.setToFieldHint(searchHint)
            // The from field's listener uses toFieldFirst false so selections fill the from point.
            binding.doubleSearchView.setFromFieldListener(createSearchFieldListener(toFieldFirst = false))
            binding.doubleSearchView.setToFieldListener(createSearchFieldListener(toFieldFirst = true))
        } else {
            binding.doubleSearchView.hide()
            show(binding.singleSearchView)

            binding.singleSearchView.setHint(searchHint)
            binding.singleSearchView.listener = createSearchFieldListener(toFieldFirst = true)
            binding.singleSearchView.setTextWithoutNotifyingListener(pointsViewModel.toPoint?.displayName)
            // The single field only ever edits the to point.
            pointsViewModel.searchMode = SearchPointKind.TO
        }
    }

    private fun updateSearchTexts() {
        binding?.run {
            val fromTravelPoint = pointsViewModel.fromPoint
            val toTravelPoint = pointsViewModel.toPoint
            if (isSingleSearch) {
                if (isToFieldFirst) {
                    // The field not being edited is filled without notifying its listeners, so no
                    // search starts for it. It shows locationText rather than displayName.
                    fromTravelPoint?.let { doubleSearchView.setFromTextWithoutNotifyingListeners(it.locationText) }
                    toTravelPoint?.let { doubleSearchView.setToText(it.displayName) }
                } else {
                    // Mirror case: editing the from field, so the to field is filled silently with
                    // its locationText.
                    fromTravelPoint?.let { doubleSearchView.setFromText(it.displayName) }
                    toTravelPoint?.let { doubleSearchView.setToTextWithoutNotifyingListeners(it.locationText) }
                }
            } else {
                // Single-field mode only shows the to point's name.
                toTravelPoint?.let {
                    singleSearchView.text = it.displayName
                }
            }
        }
    }

    /**
     * Opens the confirm dialog with only the cannot-locate message and an OK button.
     */
    private fun showLocationError() {
        val directions = GlobalNavDirections.actionToConfirmDialog(
            null,
            getString(R.string.location_cannot_locate_error),
            getString(android.R.string.ok),
            0,
            null,
            null,
            0
        )
        navigateToDestination(R.id.selectPointsFragment, directions)
    }

    /**
     * For example "ab" with no hits shows the text, while "a" or an open same-point card hides it.
     */
    private fun updateNoResultVisibility(binding: SelectPointsBinding, hasNoResult: Boolean) {
        // Show "no results" text if appropriate.
        val visibleNoResult = !isStopSearch &&
                hasNoResult &&
                binding.isValidSearch() &&
                binding.sameFromToErrorMessageCard.root.visibility != View.VISIBLE
        binding.noResult.setVisible(visibleNoResult)
    }

    // Text of the search field that is currently being searched.
    private fun getSearchText(binding: SelectPointsBinding): String? {
        // The edited field in two-field mode is chosen by isToFieldFirst; single-field mode reads
        // its only field.
        return when {
            isSingleSearch && isToFieldFirst -> binding.doubleSearchView.toText
            isSingleSearch -> binding.doubleSearchView.fromText
            else -> binding.singleSearchView.text
        }
    }

    private fun SelectPointsBinding.isValidSearch(): Boolean {
        return getSearchText(this).isTextLongEnough()
    }

    private fun String?.isTextLongEnough(): Boolean {
        // A null or empty string counts as length zero and fails the two-character minimum.
        return this.orEmpty().length >= 2
    }

    /**
     * true shows the same-point error card after stopping searches, hiding the keyboard and
     * clearing focus; false only hides the card.
     */
    private fun setMapCardVisible(isVisible: Boolean = true) {
        if (isVisible) {
            resetViewModelState()

            // Force hide keyboard.
            hideKeyboardFromFragment()
            binding?.doubleSearchView?.clearFocus()

            // Ensure no search field has focus.
            clearSearchFocus()
        }
        // The card's visibility is also read by updateNoResultVisibility.
        binding?.sameFromToErrorMessageCard?.root?.setVisible(isVisible)
    }

    /**
     * The bottom inset becomes root padding and the right inset becomes the search fields' end
     * margin, keeping the content clear of system bars.
     */
    override fun onInsetsApplied(insets: Insets) {
        binding?.root?.apply {
            val bottomInset = insets.bottom
            updatePadding(bottom = bottomInset)
        }

        binding?.searchFields?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            val endInset = insets.right
            setMargins(leftMargin, topMargin, endInset, bottomMargin)
        }
    }
}
