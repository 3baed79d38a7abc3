/*
 * Shows journey search results in a list built from a ConcatAdapter: a loading card adapter above
 * and one below the suggestion adapter. Header taps open point selection, swap the points, refresh
 * the search or show a date-time sheet. Scrolling to either end calls loadMore, which sets
 * loadingMore and runs search in PREVIOUS or LATER mode. Each search stores resolve data in the
 * activity-scoped view model and then resolves both points through PointSelectionResolver, passing
 * the results back to the view model. LiveData observers then update the progress indicator, the
 * header time, the empty message and the adapters.
 */
package se.tormevik.washington.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.MapView
import com.google.android.material.appbar.MaterialToolbar
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.DateUtils
import se.tormevik.washington.activity.base.PointSelectionResolver
import se.tormevik.washington.databinding.HeaderJourneySuggestionsBinding
import se.tormevik.washington.fragment.LocationFragment
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.ProgressIndicator
import se.tormevik.washington.view.model.JourneySearchViewModel
import se.tormevik.washington.view.model.JourneyViewModel
import se.tormevik.washington.view.model.RouteLinkViewModel
import se.tormevik.washington.view.model.TravelPointViewModel

/**
 * The journey results: the from/to/when header, the suggestions, and earlier/later journeys when
 * the list is scrolled past either end. A new search starts whenever the shared view model asks
 * for one; a pending deep-link search proposal is resolved first.
 */
class JourneySuggestionsFragment : LocationFragment() {
    /**
     * Scoped to the activity, so the search state outlives this fragment's view and survives
     * navigating away and back.
     */
    private val viewModel by activityViewModels<JourneySearchViewModel>()

    override val mapView: MapView? = null
    override val destinationId: Int = R.id.journeySuggestionsFragment

    private var header: HeaderJourneySuggestionsBinding? = null
    private var list: RecyclerView? = null
    private var progress: ProgressIndicator? = null
    private var emptyMessage: TextView? = null
    /**
     * Holds the resolvers of the latest search only; older ones are released before new ones are
     * created.
     */
    private val resolvers = mutableListOf<PointSelectionResolver>()

    private val suggestionAdapter = JourneySuggestionAdapter(object : JourneySuggestionAdapter.JourneyListener {
        override fun onRouteLinkClicked(routeLinkModel: RouteLinkViewModel) {
            // The adapter's charge constant is attached as the price for the booking review.
            navigateToDestination(destinationId, JourneyNavigator.toReviewBooking(routeLinkModel).withPrice(JourneySuggestionAdapter.PARATRANSIT_CHARGE))
        }

        override fun onJourneyClicked(journey: JourneyViewModel) {
            // The journey is stored in the view model first, since neither details destination
            // takes a journey argument.
            viewModel.setSelectedJourney(journey)
            navigateToDestination(
                destinationId,
                if (journey.isSingleLeg) JourneyNavigator.toWalkingDetails() else JourneyNavigator.toJourneyDetails()
            )
        }
    })
    private val earlierAdapter = JourneySuggestionLoadingAdapter(true)
    private val laterAdapter = JourneySuggestionLoadingAdapter(false)
    /**
     * Blocks further paging while one earlier or later search is pending; onScrolled keeps firing
     * at an edge, and without this each call would start another search.
     */
    private var loadingMore = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.fragment_journey_suggestion, container, false)
        val toolbar = root.findViewById<MaterialToolbar>(R.id.toolbar)
        setupToolbarNavigation(toolbar, false)
        toolbar.menu.add(R.string.filter_title).setOnMenuItemClickListener {
            navigateToDestination(destinationId, JourneyNavigator.toNimFilter())
            true
        }
        progress = root.findViewById(R.id.progressIndicator)
        emptyMessage = root.findViewById(R.id.searchResultListEmptyMessage)
        ViewUtils.hide(root.findViewById(R.id.errorCard))
        // Stays hidden until a finished journeys result decides whether the list is empty.
        ViewUtils.hide(emptyMessage!!)

        header = HeaderJourneySuggestionsBinding.bind(root.findViewById(R.id.header)).apply {
            fromView.setOnClickListener { navigateToDestination(destinationId, JourneyNavigator.toSelectPoints()) }
            toView.setOnClickListener { navigateToDestination(destinationId, JourneyNavigator.toSelectPoints()) }
            fromView.input.setOnClickListener { navigateToDestination(destinationId, JourneyNavigator.toSelectPoints()) }
            toView.input.setOnClickListener { navigateToDestination(destinationId, JourneyNavigator.toSelectPoints()) }
            switchButton.setOnClickListener { viewModel.swapPoints() }
            refreshButton.setOnClickListener { viewModel.refreshSearch() }
            whenView.setOnClickListener { SearchDateTimeFragment().show(childFragmentManager, SearchDateTimeFragment::class.java.simpleName) }
        }

        list = root.findViewById<RecyclerView>(R.id.searchResultList).apply {
            layoutManager = LinearLayoutManager(context)
            // The order sets the layout: earlierAdapter's loading card sits above the suggestions
            // and laterAdapter's below them.
            adapter = ConcatAdapter(earlierAdapter, suggestionAdapter, laterAdapter)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // A downward scroll (dy > 0) that can no longer move down means the bottom was
                    // reached, so later journeys are requested; the next line handles the top the
                    // same way with earlier journeys.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) loadMore(DepartureTimeMode.LATER)
                    if (dy < 0 && !recyclerView.canScrollVertically(-1)) loadMore(DepartureTimeMode.PREVIOUS)
                }
            })
        }
        observe()
        return root
    }

    private fun observe() {
        viewModel.getFromPointLiveData().observe(viewLifecycleOwner) { header?.fromView?.setTextWithoutNotifyingListener(it?.locationText) }
        viewModel.getToPointLiveData().observe(viewLifecycleOwner) { header?.toView?.setTextWithoutNotifyingListener(it?.locationText) }
        // Every requested search runs in DEFAULT mode, which stores no previous suggestions in the
        // resolve data.
        viewModel.getNewSearchRequested().observe(viewLifecycleOwner) { search(DepartureTimeMode.DEFAULT) }
        // Only a proposal that has finished loading and holds data starts a search; loading or
        // empty results are ignored.
        viewModel.journeySearchProposalObservable.observe(viewLifecycleOwner) { result ->
            if (result != null && !result.isLoading() && result.data != null) viewModel.startNewSearch()
        }
        viewModel.getJourneysLiveData().observe(viewLifecycleOwner) { result ->
            result ?: return@observe
            // Progress follows every result, including loading ones, but the list below changes
            // only once loading has ended.
            progress?.let { ViewUtils.setVisible(it, result.isLoading()) }
            updateWhen()
            if (result.isLoading()) return@observe
            val journeys = result.data?.journeys
            emptyMessage?.let { ViewUtils.setVisible(it, journeys.isNullOrEmpty()) }
            // The shown list is a copy of getSuggestions, not the result's journeys; those only
            // decide whether the empty message is shown.
            suggestionAdapter.submitJourneys(viewModel.getSuggestions().toList(), true, true, viewModel.isArrivalTime)
        }
        viewModel.getExtraJourneys().observe(viewLifecycleOwner) { result ->
            result ?: return@observe
            // Extra journeys have arrived, so both loading cards go and the flag is cleared so the
            // next edge scroll can page again.
            loadingMore = false
            earlierAdapter.clearCards()
            laterAdapter.clearCards()
            suggestionAdapter.submitJourneys(viewModel.getSuggestions().toList(), true, true, viewModel.isArrivalTime)
        }
        viewModel.showOccupancy.observe(viewLifecycleOwner) { suggestionAdapter.setOccupancyShown(it) }
        viewModel.getOccupanciesLiveData().observe(viewLifecycleOwner) { result ->
            result?.data?.let { suggestionAdapter.updateRouteLinks(it) }
        }
        // A deep link leaves a search proposal to resolve; it sets the points and then searches.
        viewModel.resolveSearchProposal()
    }

    private fun updateWhen() {
        // Shows the "now" text when the search time is now, otherwise the search time as a
        // relative date.
        header?.whenValue?.text = if (viewModel.isSearchTimeNowValue()) getString(R.string.journey_suggestions_now)
        else DateUtils.formatRelativeDateTime(viewModel.searchTime, true)
    }

    private fun loadMore(mode: DepartureTimeMode) {
        // No paging before there are suggestions to extend; for example, when the first search
        // found nothing, scrolling does nothing.
        if (loadingMore || viewModel.getSuggestions().isEmpty()) return
        loadingMore = true
        (if (mode == DepartureTimeMode.PREVIOUS) earlierAdapter else laterAdapter).showLoading()
        search(mode)
    }

    /** Resolves both points (a current-position point waits for a fix) and then searches. */
    private fun search(mode: DepartureTimeMode) {
        // Returns silently when either point is missing, so no resolver is created.
        val from = viewModel.getFromPoint() ?: return
        val to = viewModel.getToPoint() ?: return
        // DEFAULT starts fresh with null; PREVIOUS and LATER also pass a copy of the current
        // suggestions with the mode.
        viewModel.setResolveData(ResolveData(mode, if (mode == DepartureTimeMode.DEFAULT) null else viewModel.getSuggestions().toList()))
        // Released first so that a resolver from an earlier search, such as one still waiting for
        // a position fix, cannot report after the new one.
        resolvers.forEach { it.release() }
        resolvers.clear()
        resolvers += PointSelectionResolver.create(from, this, callback { viewModel.setFromPointResolved(it) })
        resolvers += PointSelectionResolver.create(to, this, callback { viewModel.setToPointResolved(it) })
    }

    private fun callback(onResolved: (TravelPointViewModel) -> Unit) = object : PointSelectionResolver.PointSelectionCallback {
        override fun onPointResolved(pendingPoint: TravelPointViewModel, resolvedPoint: TravelPointViewModel) = onResolved(resolvedPoint)
        // A fallback point is passed on just like a resolved one, so the search still goes ahead.
        override fun onPointFallback(point: TravelPointViewModel) = onResolved(point)
        override fun onPointSearchStarted(point: TravelPointViewModel) {}
        // A cancelled resolution produces no result, so the loading cards and the flag are reset
        // here instead of in the extra-journeys observer.
        override fun onPointCancelled(point: TravelPointViewModel) {
            loadingMore = false
            earlierAdapter.clearCards()
            laterAdapter.clearCards()
        }
    }

    override fun onDestroyView() {
        // Resolvers hold this fragment as a parameter, so they are released together with the view
        // references.
        resolvers.forEach { it.release() }
        resolvers.clear()
        header = null
        list = null
        progress = null
        emptyMessage = null
        super.onDestroyView()
    }
}
