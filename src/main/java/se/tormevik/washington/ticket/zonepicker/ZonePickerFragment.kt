/*
 * Lets the user build an ordered list of travel points, asks TicketConfiguratorViewModel for
 * ticket proposals covering them, and draws the resulting zone on a map beneath a bottom sheet. A
 * point picked in the search screen arrives through searchViewModel.resultPoint and is staged in
 * pendingPoint, and loadTicketZone requests offers. When offerGroupEvents reports back, the staged
 * add or removal is committed to ZonePickerViewModel. showResult then picks a proposal and redraws
 * markers, the circle and the polygons; polygon geography returns through getResults and is merged
 * into the camera bounds. The sheet state switches the map between a static preview (expanded) and
 * interactive stop browsing (collapsed). loadMarkerBitmap must run in onCreate before onCreateView
 * hands its cache to StopListAdapter, and onDestroyView nulls mapRef and binding, which later
 * callbacks check.
 */
package se.tormevik.washington.ticket.zonepicker

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.Job
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.Logger
import se.tormevik.utilities.isTouchExplorationActive
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.data.model.CuttableCircle
import se.tormevik.washington.data.model.purchase.LatLngCoordinate
import se.tormevik.washington.databinding.FragmentZonePickerBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.fragment.popBackStackToSafely
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.language.LanguageHelper.getLanguageKey
import se.tormevik.washington.location.MapHelper
import se.tormevik.washington.location.PlayServicesErrorView
import se.tormevik.washington.search.SearchScreen
import se.tormevik.washington.search.SearchViewModel
import se.tormevik.washington.ticket.buildPriceName
import se.tormevik.washington.ticket.ticketconfigurator.TicketConfiguratorViewModel
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.ticket.isOresundId
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.RetryItem
import se.tormevik.washington.view.model.TicketProposals
import se.tormevik.washington.view.model.TicketZoneViewModel
import se.tormevik.washington.view.model.TravelPointViewModel
import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicReference

/**
 * Implementing StopDetailsMapController exposes map and isMapReady to MapHelper, which receives
 * this fragment in syncStopMarkers.
 */
class ZonePickerFragment : WashingtonBaseFragment(), MapHelper.StopDetailsMapController {

    companion object {
        val TAG: String = ZonePickerFragment::class.java.simpleName
        /**
         * Delay, in milliseconds, before the "point already exists" snackbar is posted.
         */
        private const val MESSAGE_DELAY_MS = 500
        /**
         * Key under which the MapView's own state bundle is nested inside the fragment's saved
         * state.
         */
        private const val MAP_VIEW_KEY = "mapView"
    }

    /**
     * Supplies popTicketConfigurator, which controls back navigation and the back callback, and
     * includeOptionalCityZones, which controls which zone ids are fetched.
     */
    private val navArgs: ZonePickerFragmentArgs by navArgs()

    /**
     * Fragment-scoped store of the travel points, the current camera bounds and the fetched zone
     * geography.
     */
    internal val travelPointsViewModel: ZonePickerViewModel by viewModels()
    /**
     * Shared with the ticket configurator graph; it holds the offers, the optional prepare data,
     * the initial travel points and the last offer group.
     */
    private val ticketConfigViewModel: TicketConfiguratorViewModel by navGraphViewModels(R.id.ticketConfiguratorFragment)
    /**
     * Activity-scoped so the search screen and this fragment read and write the same selection
     * state.
     */
    private val searchViewModel: SearchViewModel by activityViewModels()

    /**
     * Assigned in onCreate by loadMarkerBitmap. It must exist before onCreateView, which passes it
     * to StopListAdapter.
     */
    private lateinit var travelPointMarkerMap: MarkerBitmapCache
    private var zoneCircle: Circle? = null
    private var circleStrokeWidth = 0

    /**
     * Last successful proposal result. It is redrawn when the map becomes ready and whenever
     * ticket offers refresh, and it is handed to the configurator by the done button.
     */
    internal var selectedResult: TicketProposals? = null
    /**
     * Set by showResult from isOresundId. When true, buildZoneLabel uses a fixed string instead of
     * a built price name.
     */
    private var isOresundZone: Boolean = false
    /**
     * Set when an error result carries messages, cleared on success. updateSheetContent shows
     * choosePointMessage according to it.
     */
    private var messageVisible = false
    /**
     * Tells the offerGroupEvents observer whether to commit the staged pendingPoint (true) or the
     * staged pointToRemove.
     */
    internal var addingPoint = false

    /**
     * Last bottom sheet height seen by observeSheetLayout, so the map is re-padded only when the
     * height actually changes.
     */
    private var sheetHeight = 0

    /** The map view's first measured height (MapLayoutListener). */
    internal var heightSelected = 0

    /**
     * Holds issuedTimeString from the latest ticket offers and is passed as productId to
     * loadTicketZone. While it is null, point changes send no request.
     */
    internal var searchQuery: String? = null

    /**
     * Starts as an empty reference, so map is null until onGoogleMapReady. onDestroyView sets it
     * to null, which the sheet callback treats as a destroyed view.
     */
    private var mapRef: AtomicReference<GoogleMap>? = AtomicReference()

    /**
     * Cached coordinates of the travel points for marker syncing. It is reset to null after every
     * offer result, so the next getSheetPoints call rebuilds it.
     */
    private var sheetPoints: List<LatLngCoordinate>? = null

    val sheetEnabled = true

    /**
     * True only while the sheet is collapsed, that is, while the map is in interactive browsing
     * mode.
     */
    override val isMapReady: Boolean
        get() = bottomSheet?.state == BottomSheetBehavior.STATE_COLLAPSED

    /**
     * Hand-off from handleNewSelectedPoint to updateNewPointSelected. hasNewPoint lets
     * onCreateView replay a selection that arrived before the view existed.
     */
    private var newPoint: TravelPointViewModel? = null
    private var hasNewPoint = false

    /**
     * Stop whose removal waits for the offers request; onRemovePoint applies it when a result
     * arrives.
     */
    private var pointToRemove: TravelPointViewModel? = null

    /**
     * Selected ticket type, copied in onCreate and used to pick a proposal from the result.
     */
    private var productId: String? = null

    // Price name strings for zone labels.
    internal var priceTexts: Map<CaseInsensitiveId, Map<String, String>> = mapOf()

    // Mutable map of markers based on Id.
    private val markers = mutableMapOf<String, Marker>()

    /**
     * Non-null only between onCreateView and onDestroyView; every later view access goes through a
     * null check.
     */
    private var binding: FragmentZonePickerBinding? = null

    // Progress
    private var progressOverlay: NetworkProgressController? = null
    /**
     * Progress for the offers source, with a retry that refreshes offers. progressOverlay gets a
     * fresh retry handler on every loadTicketZone call.
     */
    private var ticketOfferProgress: NetworkProgressController? = null

    // BottomSheet related
    private var bottomSheet: BottomSheetBehavior<ConstraintLayout>? = null
    /**
     * Becomes true at the end of the first onCreateView. Later view recreations, for example after
     * returning from search, skip resetting the sheet text.
     */
    private var sheetInitialized = false
    private var savedSheetText: String? = null
    /**
     * Fill and stroke styles loaded by loadCircleStyle and shared by the circle zone and every
     * polygon.
     */
    private var circleFillColor = 0
    private var circleStrokeColor = 0

    // Adapters
    private var concatAdapter: ConcatAdapter? = null
    /**
     * Combined in that order by concatAdapter: the point list, an add row shown only while the
     * list is empty, and a footer add row.
     */
    private var pointAdapter: StopListAdapter? = null
    private var addPointAdapter: NewStopAdapter? = null
    private var footerAdapter: NewStopAdapter? = null

    private var layoutManager: LinearLayoutManager? = null

    /**
     * Latest stop-marker sync job. Replaced on each camera idle and cancelled when the camera
     * starts moving, so stale queries are dropped.
     */
    private var pendingJob: Job? = null
    /**
     * pendingPoint is the picked point awaiting an offers result; pendingStop is the list item
     * being edited, which that point replaces.
     */
    private var pendingPoint: TravelPointViewModel? = null
    private var pendingStop: StopListItem? = null

    /**
     * Created once so the same listener instances are re-registered on each map setup and each
     * sheet expansion.
     */
    private val markerClickListener = GoogleMap.OnMarkerClickListener(::onMarkerClick)
    private val mapReadyCallback = OnMapReadyCallback { onGoogleMapReady(it) }

    /**
     * Switches the map mode on sheet state changes. Collapsed enables browsing and syncs stop
     * markers; expanded restores the preview camera, disables interaction and removes stop
     * markers.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        // Camera saved when the sheet collapses and restored on the next expansion, so browsing
        // does not move the zone preview.
        private var cameraPosition: CameraPosition? = null

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Do not enable the back callback if there is prepare data.
            backPressedCallback.isEnabled = newState == BottomSheetBehavior.STATE_COLLAPSED &&
                ticketConfigViewModel.getPrepareData() == null || navArgs.popTicketConfigurator

            // Ignore callbacks once the fragment has no activity or the view has been destroyed.
            if (activity == null || mapRef == null) return

            val isCollapsed = newState == BottomSheetBehavior.STATE_COLLAPSED

            // The locate button is shown only while expanded, because collapsed mode is already
            // interactive.
            binding?.mapClick?.let { button ->
                with(ViewUtils) { button.setVisible(!isCollapsed) }
            }

            val map = this@ZonePickerFragment.map ?: return
            val context = context ?: return

            if (isCollapsed) {
                // Captured before padding and location settings change the camera.
                cameraPosition = map.cameraPosition

                MapHelper.applyDefaultUiSettings(map)
                // The peek height becomes the bottom padding, so map content stays above the
                // visible sheet strip; a missing sheet gives 0.
                val mapPadding = this@ZonePickerFragment.bottomSheet?.peekHeight.intOrZero()
                setMapPadding(map, mapPadding)
                MapHelper.enableMyLocation(map, context, true)

                // An initial sync runs right away, because opening the sheet may not move the
                // camera and so may not trigger the idle listener.
                observeCameraIdle()
                pendingJob = MapHelper.syncStopMarkers(
                    lifecycleScope,
                    context,
                    this@ZonePickerFragment,
                    markers,
                    getSheetPoints()
                )

                // Fits the stored zone bounds, or resets to the default camera when none are
                // stored.
                fitMapBounds(map)
            } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                // Expanded: the padding is the full sheet height, so the zone is framed in the
                // uncovered part of the map.
                val mapPadding = binding?.zonePickerBottomSheet?.height.intOrZero()
                setMapPadding(map, mapPadding)

                // Goes back to the camera saved at collapse. A null value means no collapse
                // happened since the last expansion.
                cameraPosition?.apply {
                    MapHelper.moveCameraToPosition(map, target, zoom, false, true)
                }
                cameraPosition = null

                // Preview mode: interaction is off and marker clicks fall back to this fragment's
                // handler.
                MapHelper.disableMapInteractions(map)
                map.setOnMarkerClickListener(markerClickListener)
                MapHelper.removeMarkers(map, markers)

                // Emptied so the next collapse re-adds every stop marker instead of treating the
                // old ones as still present.
                markers.clear()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
    }

    /**
     * Opens the search screen to pick a travel point.
     */
    private fun openPointSearch(currentPoint: TravelPointViewModel?) {
        // Stores the point being edited (null when adding) and marks the selection as coming from
        // this picker. The search result then returns through resultPoint.
        showFragmentMessage(R.string.screen_select_single_point)
        searchViewModel.selectionPurpose = SearchScreen.ZONE_PICKER
        searchViewModel.selectedPoint = currentPoint
        currentPoint?.let { searchViewModel.savePoint(it) }
        // The search is limited to stops and areas and uses a single search field.
        navigateToDestination(
            R.id.zonePickerFragment, ZonePickerDirections
                .toSelectPoints()
                .setOnlyStopsAreasAllowed(true)
                .setDoubleSearchViews(false)
        )
    }

    /**
     * Register callback for map camera stop moving to query for stops.
     */
    private fun observeCameraIdle() {
        // Each camera idle starts a new marker sync, but only in collapsed mode. In expanded
        // preview the listener returns without querying.
        this@ZonePickerFragment.map?.setOnCameraIdleListener {
            context?.let { ctx ->
                if (bottomSheet?.state != BottomSheetBehavior.STATE_COLLAPSED) return@let

                pendingJob = MapHelper.syncStopMarkers(
                    lifecycleScope,
                    ctx,
                    this@ZonePickerFragment,
                    markers,
                    getSheetPoints()
                )
            }
        }
    }

    /**
     * Cancel pending stops query job when moving the camera.
     */
    private fun observeCameraMoveStarted() {
        // Cancelling here means only the query for the final resting camera completes.
        this@ZonePickerFragment.map?.setOnCameraMoveStartedListener {
            pendingJob?.cancel()
        }
    }

    /**
     * Initialize the BottomSheetBehavior and the done button, and set the peek height once
     * the sheet title has been laid out.
     */
    private fun setupBottomSheet(binding: FragmentZonePickerBinding) {
        // The sheet cannot be hidden and starts expanded, so the fragment opens in preview mode.
        val stickyBottomSheet = BottomSheetBehavior.from(binding.zonePickerBottomSheet)
        stickyBottomSheet.isHideable = false
        stickyBottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
        stickyBottomSheet.addBottomSheetCallback(bottomSheetCallback)
        bottomSheet = stickyBottomSheet

        binding.doneButton.setOnClickListener {
            // Disabled right away so repeated taps do not repeat the update and navigation.
            setButtonEnabled(binding.doneButton, false)
            
            // Pushes the chosen result and the current points into the configurator. Without
            // loaded offers data this step is skipped, and the screen still closes.
            ticketConfigViewModel.ticketOffersSource.value?.data?.let { data ->
                ticketConfigViewModel.updateOfferGroup(
                    selectedResult,
                    data,
                    travelPointsViewModel.getPoints()
                )
            }
            Navigation.findNavController(it).popBackStack()
        }

        // The peek height comes from the title's height. If the title has not been measured yet,
        // one global layout pass is awaited and the listener removes itself.
        if (binding.bottomSheetTitle.height > 0)
            updatePeekHeight()
        else
            binding.bottomSheetTitle.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        binding.bottomSheetTitle.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        updatePeekHeight()
                    }
                }
            )
    }

    private fun setupRecyclerView(binding: FragmentZonePickerBinding) {
        val layoutManager = LinearLayoutManager(binding.root.context)
        this.layoutManager = layoutManager
        binding.listOfStops.layoutManager = layoutManager
        binding.listOfStops.adapter = concatAdapter
    }

    /**
     * Initialize the [MapView] and the location button.
     */
    private fun setupMap(binding: FragmentZonePickerBinding, savedInstanceState: Bundle?) {
        // The MapView needs onCreate, with its own nested bundle, before getMapAsync; the callback
        // later calls onGoogleMapReady.
        val mapViewBundle = savedInstanceState?.getBundle(MAP_VIEW_KEY)
        binding.mapView.onCreate(mapViewBundle)
        binding.mapView.getMapAsync(mapReadyCallback)

        // Enters browsing mode: location is enabled, the camera listeners are registered, and
        // collapsing the sheet triggers bottomSheetCallback.
        binding.mapClick.setOnClickListener {
            this@ZonePickerFragment.map?.let { map ->
                val context = binding.root.context
                MapHelper.enableMyLocation(map, context, true)

                observeCameraIdle()
                observeCameraMoveStarted()

                bottomSheet?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    /**
     * Setup the network progress overlays transparency and the retry callback.
     */
    private fun setupProgress(binding: FragmentZonePickerBinding) {
        binding.progressIndicator.setBackgroundColor(Color.TRANSPARENT)
        progressOverlay = NetworkProgressController(binding.progressIndicator)

        // Retrying the ticket offers refreshes them under this fragment's destination id.
        ticketOfferProgress = NetworkProgressController(
            binding.ticketOfferProgressIndicator,
            interactionHandler = RetryItem { ticketConfigViewModel.refreshTicketOffers(R.id.zonePickerFragment) }
        )
    }

    private fun loadMarkerBitmap() {
        // Throws if the marker drawable cannot be decoded into a bitmap.
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_map_marker)!!

        val textSize = resources.getDimensionPixelSize(R.dimen.zone_picker_marker_text_size)
        travelPointMarkerMap = MarkerBitmapCache(bitmap, textSize)
    }

    private fun loadCircleStyle(context: Context) {
        circleFillColor = ContextCompat.getColor(context, R.color.circleZoneFill)
        circleStrokeColor = ContextCompat.getColor(context, R.color.circleZoneStroke)
        circleStrokeWidth = context.resources.getDimensionPixelSize(R.dimen.circle_zone_stroke_width)
    }

    /**
     * Shows a message that the picked point is already in the list.
     */
    private fun showPointExistsMessage() {
        // Returns early when the fragment is detached. Otherwise the snackbar is posted on the
        // main looper after MESSAGE_DELAY_MS.
        if (activity == null) return

        binding?.zonePickerBottomSheet?.let { sheet ->
            Handler(Looper.getMainLooper()).postDelayed({
                ViewUtils.showSnackbar(sheet, R.string.zone_picker_point_already_exists)
            }, MESSAGE_DELAY_MS.toLong())
        }
    }

    /**
     * clear removes every shape and marker, so the travel point markers are added again. Bounds
     * are reset so applyTicketZone stores fresh ones for the new zone.
     */
    private fun redrawTicketZone(ticketZoneViewModel: TicketZoneViewModel) {
        this@ZonePickerFragment.map?.clear()
        this@ZonePickerFragment.map?.let { addMarkers(it) }
        travelPointsViewModel.setBounds(null)
        applyTicketZone(ticketZoneViewModel, this@ZonePickerFragment.map)
    }

    private fun observeViewModel() {
        // Both success and error commit the staged add or removal, so the list follows the user's
        // action either way. Only success keeps a result.
        ticketConfigViewModel.offerGroupEvents.observe(viewLifecycleOwner) { resource ->
            progressOverlay?.handleResult(resource, promoteMinDisplay = true)

            if (resource != null) {
                // The staged change is committed before showResult, so the markers and the done
                // button see the updated point list.
                if (resource.isSuccess()) {
                    if (addingPoint) {
                        onNewPointSelected()
                    } else if (pointToRemove != null) {
                        onRemovePoint()
                    }
                    selectedResult = resource.data
                    showResult(resource.data)
                    sheetPoints = null
                } else if (resource.isError()) {
                    val error = resource.uiState
                    if (addingPoint) {
                        onNewPointSelected()
                    } else if (pointToRemove != null) {
                        onRemovePoint()
                    }
                    sheetPoints = null
                    selectedResult = null
                    isOresundZone = false
                    if (resource.uiState.messages.isNotEmpty()) {
                        messageVisible = true
                        binding?.choosePointMessage?.text = error.firstMessageTitle
                    }
                    binding?.let { updateSheetContent(it, "") }
                }
            }
        }

        // Non-empty polygon lists from the geography request are drawn and merged with the stored
        // circle bounds. Without a map the polygons are ignored.
        travelPointsViewModel.getResults().observe(viewLifecycleOwner) { geographyResource ->
            geographyResource.data?.polygons
                ?.takeIf { it.isNotEmpty() }
                ?.let { polygons ->
                    if (this@ZonePickerFragment.map != null) {
                        // computeBounds draws each polygon as a side effect while it collects the
                        // bounds.
                        applyBounds(computeBounds(travelPointsViewModel.getBounds(), polygons))
                    }
                }
        }

        travelPointsViewModel.getItems().observe(viewLifecycleOwner) { list ->
            pointAdapter?.submitList(list)
            // The separate add row is visible only for an empty list; the footer adds points
            // otherwise.
            addPointAdapter?.setVisible(list.isEmpty())
            if (list.isNotEmpty()) {
                // Scrolls to the last point, where an added point usually lands.
                binding?.listOfStops?.scrollToPosition(list.size - 1)
            }
        }

        // Fired when the search screen publishes a point, and possibly again when the view is
        // recreated, because the observer re-registers.
        searchViewModel.resultPoint.observe(viewLifecycleOwner) { point ->
            handleNewSelectedPoint(point)
        }
    }

    /**
     * A bounds camera update with padding needs a laid-out map view. A zero width defers the move
     * to the next layout pass.
     */
    private fun moveCameraToBounds(mapView: MapView, bounds: LatLngBounds) {
        val map = this@ZonePickerFragment.map ?: return

        // The padding around the bounds is the zone_picker_circle_margin dimension.
        if (mapView.width > 0) {
            map.animateCamera(
                CameraUpdateFactory.newLatLngBounds(
                    bounds,
                    mapView.resources.getDimensionPixelSize(R.dimen.zone_picker_circle_margin)
                )
            )
        } else {
            mapView.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        mapView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        map.animateCamera(
                            CameraUpdateFactory.newLatLngBounds(
                                bounds,
                                mapView.resources.getDimensionPixelSize(R.dimen.zone_picker_circle_margin)
                            )
                        )
                    }
                }
            )
        }
    }

    /**
     * In prepare mode the sheet is hidden, so no padding is applied whatever height is passed.
     */
    internal fun setMapPadding(map: GoogleMap, heightFromView: Int) {
        map.setPadding(0, 0, 0, if (ticketConfigViewModel.getPrepareData() != null) 0 else heightFromView)
    }

    /**
     * Setup view after creation.
     */
    private fun setupViews(binding: FragmentZonePickerBinding) {
        /** Setup RecyclerView */
        setupRecyclerView(binding)

        /** Setup circle and polygon colors */
        loadCircleStyle(binding.root.context)

        /** Setup [BottomSheetBehavior] */
        setupBottomSheet(binding)

        /** Setup network progress overlays */
        setupProgress(binding)

        /** Setup the toolbar */
        binding.nimToolbar.toolbar.title = getString(R.string.zone_picker_title)
        setupToolbarNavigation(binding.nimToolbar.toolbar, true) {
            if (navArgs.popTicketConfigurator) {
                popBackStackToSafely(R.id.ticketConfiguratorFragment, true)
            } else findNavController().navigateUp()
        }
    }

    /**
     * Waits for one layout pass, then updates the map padding if the sheet height changed.
     * requestLayout forces that pass after a text change.
     */
    private fun observeSheetLayout(binding: FragmentZonePickerBinding) {
        binding.zonePickerBottomSheet.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.zonePickerBottomSheet.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val height = binding.zonePickerBottomSheet.height
                    if (height != sheetHeight) {
                        sheetHeight = height
                        this@ZonePickerFragment.map?.let { setMapPadding(it, height) }
                    }
                }
            }
        )
        binding.zonePickerBottomSheet.requestLayout()
    }

    /**
     * Runs only while the view exists. The map is stored, styled and put in preview mode, and
     * onMapReady waits for the map view's next layout so the sheet height is known.
     */
    private fun onGoogleMapReady(googleMap: GoogleMap) {
        binding?.let { binding ->
            MapHelper.applyDefaultUiSettings(googleMap)

            mapRef = AtomicReference(googleMap)

            MapHelper.disableMapInteractions(googleMap)
            MapHelper.applyMapStyle(binding.root.context, googleMap, false)
            googleMap.setOnMarkerClickListener(markerClickListener)

            binding.mapView.viewTreeObserver?.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        binding.mapView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        onMapReady(googleMap)
                    }
                }
            )
        }
    }

    /**
     * Returning true consumes the click, so only MapHelper's info display runs, not the map's
     * default marker handling.
     */
    private fun onMarkerClick(marker: Marker): Boolean {
        MapHelper.showMarkerInfo(marker)
        return true
    }

    /**
     * Stores the bounds even when they are null. A null value skips the camera move and records a
     * missing-bounds analytics event instead.
     */
    private fun applyBounds(bounds: LatLngBounds?) {
        travelPointsViewModel.setBounds(bounds)

        if (bounds != null) {
            binding?.mapView?.let { moveCameraToBounds(it, bounds) }
        } else {
            AppContainer.analyticsTracker.trackEvent(
                R.string.category_error,
                R.string.action_missing_response_data,
                R.string.label_zonepicker_missing_bounds
            )
        }
    }

    /**
     * Builds the coordinate list from the current points only when the cache is null, then caches
     * it.
     */
    private fun getSheetPoints(): List<LatLngCoordinate> {
        return sheetPoints ?: travelPointsViewModel.getPoints()
            .map { LatLngCoordinate(it.latitude, it.longitude) }
            .also { sheetPoints = it }
    }

    /**
     * Adds a marker for every travel point, optionally clearing the map first.
     */
    private fun addMarkers(googleMap: GoogleMap, clearMap: Boolean = true) {
        // Clearing also removes the zone circle and polygons, so callers that clear must redraw
        // the zone.
        if (clearMap) googleMap.clear()

        travelPointsViewModel.getPoints()
            .forEachIndexed { index, point ->
                val bitmap = travelPointMarkerMap.getMarker(point, index)
                val options = MarkerOptions()
                    .position(LatLng(point.latitude, point.longitude))
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .title(point.name)
                    .zIndex(1.0f)
                googleMap.addMarker(options)
            }
    }

    /**
     * Draws the circle zone and returns its bounds.
     */
    private fun drawCircleZone(
        circleOrigo: LatLngCoordinate?,
        circleDiameter: BigDecimal?,
        map: GoogleMap?
    ): LatLngBounds? {
        // No zone when the origin or the diameter is missing, or when the diameter equals zero.
        // compareTo ignores scale, so 0.00 also counts as zero.
        return if (circleOrigo == null || circleDiameter == null || circleDiameter.compareTo(BigDecimal.ZERO) == 0) {
            null
        } else {
            // The diameter's decimal point moves three places right and the result is halved. For
            // example, 2.5 becomes 2500 and then a radius of 1250.
            val radius = circleDiameter.movePointRight(3).multiply(BigDecimal.valueOf(0.5)).toDouble()

            val options = CircleOptions()
                .fillColor(circleFillColor)
                .strokeColor(circleStrokeColor)
                .strokeWidth(circleStrokeWidth.toFloat())
                .center(LatLng(circleOrigo.latitude, circleOrigo.longitude))
                .radius(radius)

            // With a null map nothing is drawn, but the bounds are still computed from the
            // options.
            map?.addCircle(options)

            MapHelper.getCircleBounds(options)
        }
    }

    /**
     * Draws a polygon for a part of a zone and includes its points in [builder].
     */
    private fun includePolygon(
        builder: LatLngBounds.Builder,
        zonePart: List<LatLng>,
    ) {
        val options = PolygonOptions()
            .geodesic(true)
            .fillColor(circleFillColor)
            .strokeColor(circleStrokeColor)
            .strokeWidth(circleStrokeWidth.toFloat())
            .addAll(zonePart)

        this@ZonePickerFragment.map?.addPolygon(options)

        zonePart.forEach(builder::include)
    }

    /**
     * Applies the zone bounds and display a circle or polygon.
     */
    private fun applyTicketZone(
        ticketZoneViewModel: TicketZoneViewModel,
        map: GoogleMap?,
    ) {
        val circleData: CuttableCircle?

        // Set the bounds
        if (ticketZoneViewModel.isCircleCuttable) {
            // A missing origin falls back to 0.0 for either coordinate.
            val a = ticketZoneViewModel.circleOrigo?.latitude ?: 0.0
            val b = ticketZoneViewModel.circleOrigo?.longitude ?: 0.0
            val coordinate = LatLngCoordinate(a, b)
            // A cuttable circle is not drawn here; it is sent with the geography request.
            // requireNotNull throws if the diameter is missing.
            circleData = CuttableCircle(
                coordinate,
                requireNotNull(ticketZoneViewModel.circleDiameter)
            )
        } else {
            // A plain circle is drawn locally, and its bounds, or null, become the stored bounds.
            val bounds = drawCircleZone(
                ticketZoneViewModel.circleOrigo,
                ticketZoneViewModel.circleDiameter,
                map
            )

            travelPointsViewModel.setBounds(bounds)

            circleData = null
        }

        // Set the zones
        val optionalIds = ticketZoneViewModel.optionalCityZones.takeIf {
            // Optional city zones are fetched only when the navigation argument asks for them;
            // otherwise an empty list is used.
            navArgs.includeOptionalCityZones
        } ?: listOf()

        // The price model id is requested as a zone only when there is no circle origin. For
        // example, no optional zones, areas ["a"] and no origin give ["a", priceModelId].
        val ids = optionalIds + ticketZoneViewModel.travelAreaIds + when {
            ticketZoneViewModel.circleOrigo == null -> {
                listOf(ticketZoneViewModel.priceModelId.toString())
            }

            else -> listOf()
        }

        // With nothing to fetch, the camera uses the bounds already stored, which may be the
        // circle bounds or null.
        if (ids.isEmpty() && circleData == null) {
            applyBounds(travelPointsViewModel.getBounds())
        } else {
            travelPointsViewModel.fetchGeography(ids, circleData)
        }
    }

    /** Calculates the bounds that includes both zone and selected polygons */
    private fun computeBounds(
        circleBounds: LatLngBounds?,
        polygons: List<List<LatLng>>?
    ): LatLngBounds {
        // build needs at least one included point. The only caller passes a non-empty polygon
        // list.
        val latLngBoundsBuilder = LatLngBounds.Builder()

        polygons?.forEach { includePolygon(latLngBoundsBuilder, it) }
        // The circle bounds contribute only their two corners, which is enough to contain the
        // whole circle.
        circleBounds?.let { bounds ->
            latLngBoundsBuilder.include(bounds.northeast)
            latLngBoundsBuilder.include(bounds.southwest)
        }

        return latLngBoundsBuilder.build()
    }

    /**
     * Enable or disable the button. It stays disabled while there are no points.
     *
     * @param enable - Determines if the button should be enabled/disabled
     */
    private fun setButtonEnabled(view: View, enable: Boolean) {
        // The button stays disabled with no points: enable=true and an empty list give false.
        view.isEnabled = enable && travelPointsViewModel.getPoints().isNotEmpty()
    }

    private fun buildZoneLabel(
        context: Context,
        ticketZoneViewModel: TicketZoneViewModel,
        priceName: String?
    ) = when {
        // A matching price model gets the fixed label; every other model gets a label built from
        // the price name, ids and mandatory city zones.
        isOresundZone -> getString(R.string.zone_picker_oresund_zone)
        else -> buildPriceName(
            context,
            priceName.orEmpty(),
            ticketZoneViewModel.priceModelId,
            ticketZoneViewModel.priceId,
            ticketZoneViewModel.mandatoryCityZones,
            false
        ).let { it }
    }

    /**
     * Requests the ticket proposals for [list] and registers a retry for the request.
     */
    internal fun loadTicketZone(
        addingPoint: Boolean,
        list: List<TravelPointViewModel>,
        productId: String
    ) {
        Logger.debug(TAG, "getTicketZone() addingPoint=$addingPoint, points=$list")
        binding?.doneButton?.let { setButtonEnabled(it, false) }
        // The offerGroupEvents observer reads this to decide which staged change to commit.
        this.addingPoint = addingPoint

        // The request and its retry use the same productId and point list, so a retry repeats the
        // original request.
        ticketConfigViewModel.fetchIssuedTicketOffers(productId, list, R.id.zonePickerFragment)

        // The retry is registered after the call and replaces any earlier retry handler.
        progressOverlay?.attachHandler(RetryItem {
            ticketConfigViewModel.fetchIssuedTicketOffers(productId, list, R.id.zonePickerFragment)
        })
    }

    private fun updateSheetContent(binding: FragmentZonePickerBinding, title: String?) {
        Logger.debug(TAG, "updateSheetContent() title=$title")
        with(ViewUtils) { binding.choosePointMessage.setVisible(messageVisible) }
        // A null or empty title shows the default description.
        binding.bottomSheetTitle.text =
            if (title.isNullOrEmpty()) getString(R.string.zone_picker_description) else title
        // The new text may change the sheet height, so the map padding is re-checked after layout.
        observeSheetLayout(binding)
    }

    internal fun fitMapBounds(map: GoogleMap) {
        // Stored bounds come from the last zone drawing or geography result.
        val bounds = travelPointsViewModel.getBounds()
        if (bounds != null) {
            applyBounds(bounds)
        } else {
            MapHelper.resetCameraToDefault(map)
        }
    }

    internal fun updatePeekHeight() {
        // The peek height is 0 in prepare mode, where the sheet is hidden; otherwise it is the
        // title's height.
        bottomSheet?.peekHeight = if (ticketConfigViewModel.getPrepareData() == null) {
            binding?.bottomSheetTitle?.height.intOrZero()
        } else {
            0
        }
    }

    /**
     * Shows the ticket zone of [result].
     */
    private fun showResult(result: TicketProposals?) {
        val context = context
        if (context == null || result == null) return

        selectedResult = result
        messageVisible = false

        val prepareData = ticketConfigViewModel.getPrepareData()
        // Without prepare data, the first available proposal for productId is chosen and the sheet
        // shown. With prepare data, the proposal matching the prepared price model and price is
        // chosen, and the sheet is collapsed and hidden.
        val priceModel = if (prepareData == null) {
            val data = ticketConfigViewModel.ticketOffersSource.value
            result.getFirstAvailableProposal(productId, data?.data).also {
                binding?.zonePickerBottomSheet?.isVisible = true
            }
        } else {
            result.findProposal(
                prepareData.priceModelId,
                prepareData.priceId,
                productId
            ).also {
                bottomSheet?.state = BottomSheetBehavior.STATE_COLLAPSED
                binding?.zonePickerBottomSheet?.isVisible = false
            }
        }

        // No matching proposal: the done button is disabled, the sheet is reset and nothing is
        // drawn.
        if (priceModel == null) {
            isOresundZone = false

            binding?.doneButton?.let { setButtonEnabled(it, false) }
            binding?.let { updateSheetContent(it, "") }

            Logger.error(TAG, "Missing ticket proposals")
            return
        }

        isOresundZone = isOresundId(priceModel.priceModelId)

        // Zone names are keyed first by the effective price id, then by the current language key.
        val priceName = priceTexts.takeIf { it.isNotEmpty() }
            ?.get(priceModel.effectivePriceId)
            ?.get(getLanguageKey())

        // A missing name is only tracked; the label is still built, from an empty name.
        if (priceName.isNullOrEmpty()) {
            val action = R.string.action_missing_price_model
            val label = R.string.label_zonepicker_missing_price_model
            AppContainer.analyticsTracker.trackEvent(R.string.category_error, action, label)
        }

        // Without a map the zone is drawn later, when onMapReady calls showResult again.
        if (this@ZonePickerFragment.map != null) redrawTicketZone(priceModel)

        val label = buildZoneLabel(context, priceModel, priceName)
        binding?.let { updateSheetContent(it, label) }

        // Enabled only if there are points, as setButtonEnabled requires.
        binding?.doneButton?.let { setButtonEnabled(it, true) }

        // In prepare mode the toolbar shows the zone label instead of the screen title.
        if (ticketConfigViewModel.getPrepareData() == null)
            binding?.nimToolbar?.toolbar?.setTitle(R.string.zone_picker_title)
        else
            binding?.nimToolbar?.toolbar?.title = label
    }

    private fun onNewPointSelected() {
        Logger.debug(TAG, "onNewPointSelected()")
        // Commits the staged pick: the edited stop is removed first, then the point is inserted at
        // that stop's index. -1 is passed when there is no stop being edited.
        pendingPoint?.let { point ->
            pendingStop?.getStopModel()?.let {
                travelPointsViewModel.removePoint(it)
            }

            // The markers are redrawn because indices may shift.
            travelPointsViewModel.addPoint(point, pendingStop?.getItemIndex() ?: -1)

            this@ZonePickerFragment.map?.let { addMarkers(it) }
        }
        // Cleared even when nothing was staged, so a later result cannot apply the same point
        // twice.
        pendingPoint = null
    }

    private fun addNewPoint() {
        pendingStop = null
        openPointSearch(null)
    }

    private fun editStop(stop: StopListItem) {
        pendingStop = stop
        openPointSearch(stop.getStopModel())
    }

    /** Removes [stop] from the travel points. */
    private fun onStopSelected(stop: StopListItem) {
        // With more than one point, the removal is staged and offers are requested for the
        // remaining points; onRemovePoint applies it when the result arrives. Nothing is requested
        // while searchQuery is null.
        if (travelPointsViewModel.getPoints().size > 1) {
            pointToRemove = stop.getStopModel()

            stop.getStopModel().run {
                travelPointsViewModel.getPoints().filterNot {
                    it == this
                }.also {
                    // The remaining points are the current list without this stop.
                    searchQuery?.let { query ->
                        loadTicketZone(
                            addingPoint = false,
                            list = it,
                            productId = query
                        )
                    }
                }
            }
        } else {
            // Last point: removed at once with no request, and the zone, the result, the sheet
            // text, the map and the bounds are all reset.
            stop.getStopModel()?.let { point ->
                travelPointMarkerMap.remove(point)
                travelPointsViewModel.removePoint(point)
            }

            // The list is now empty, so this leaves the button disabled.
            binding?.doneButton?.let { setButtonEnabled(it, true) }

            zoneCircle?.remove()
            zoneCircle = null

            selectedResult = null
            messageVisible = false

            binding?.let { updateSheetContent(it, "") }

            this@ZonePickerFragment.map?.let {
                it.clear()
                MapHelper.resetCameraToDefault(it)
            }

            travelPointsViewModel.setBounds(null)
        }
    }

    private fun onRemovePoint() {
        Logger.debug(TAG, "onRemovePoint()")
        // Both the cached icon and the point are dropped, then the markers are redrawn from the
        // updated list.
        pointToRemove?.apply {
            travelPointMarkerMap.remove(this)
            travelPointsViewModel.removePoint(this)
        }

        this@ZonePickerFragment.map?.let { addMarkers(it) }
    }

    internal fun onMapReady(map: GoogleMap) {
        val sheetHeight = binding?.zonePickerBottomSheet?.height.intOrZero()
        setMapPadding(map, sheetHeight)
        MapHelper.resetCameraToDefault(map)

        // A staged point means a request is still pending; its result draws the markers and the
        // zone.
        if (pendingPoint != null) return

        addMarkers(map, false)
        // addMarkers does not clear here, and showResult draws over the existing markers.
        selectedResult?.let(::showResult)
    }

    override fun shouldTrackScreen() = false

    override val map: GoogleMap? get() = mapRef?.get()

    /**
     * Returns 'false' when the back press is not handled here.
     */
    override fun onBackPressed(): Boolean {
        return when {
            // The first back press while browsing returns to the preview; in prepare mode the
            // sheet is never treated this way.
            bottomSheet?.state == BottomSheetBehavior.STATE_COLLAPSED &&
                ticketConfigViewModel.getPrepareData() == null -> {
                bottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
                true
            }
            // Otherwise, with popTicketConfigurator, the stack pops up to and including the
            // configurator.
            navArgs.popTicketConfigurator -> {
                popBackStackToSafely(R.id.ticketConfiguratorFragment, true)
                true
            }
            else -> false
        }
    }

    /**
     * Stores the point picked in the search screen and updates the travel points with it.
     */
    private fun handleNewSelectedPoint(point: TravelPointViewModel?) {
        Logger.debug(TAG, "setNewSelectedPoint() point=$point")
        // The flag is set first, so a selection can be replayed from onCreateView if needed.
        hasNewPoint = true
        newPoint = point
        updateNewPointSelected()
    }

    /**
     * Adds the new point, replacing the edited stop if there is one, and requests the
     * ticket zone for the resulting points.
     */
    private fun updateNewPointSelected() {
        Logger.debug(TAG, "updateNewPointSelected()")
        hasNewPoint = false
        // newPoint is consumed so a repeated call does not add it again.
        val point = newPoint
        newPoint = null
        val points = travelPointsViewModel.getPoints().toMutableList()
        val isAdding = point != null

        // The point is new only if no existing point has the same id. The edited stop is removed
        // from the local list and the new point appended there, for the request. The real
        // insertion at the stop's index happens in onNewPointSelected.
        if (point != null && travelPointsViewModel.getPoints().none { it.id == point.id }) {
            pendingPoint = point
            pendingStop?.getStopModel()?.let { points.remove(it) }
            points.add(point)
        } else {
            // The duplicate message appears only when the search screen actually set a result; a
            // null pick just drops the edit.
            if (isAdding && searchViewModel.isResultSet) {
                showPointExistsMessage()
            }
            pendingStop = null
        }

        // Points are requested even when the pick was a duplicate, so the current list is fetched
        // again. An empty list only resets the sheet.
        if (points.isNotEmpty()) {
            searchQuery?.let { query ->
                loadTicketZone(
                    addingPoint = isAdding,
                    list = points,
                    productId = query
                )
            }
        } else {
            binding?.let { updateSheetContent(it, "") }
        }

        // Reset so a later re-observation of the same result does not show the duplicate message.
        searchViewModel.isResultSet = false
    }

    /**
     * Toggles the bottom sheet between collapsed and expanded.
     */
    private fun onSheetHandleClick(view: View) {
        // Only the settled collapsed and expanded states toggle; taps during dragging or settling
        // are ignored.
        when (bottomSheet?.state) {
            BottomSheetBehavior.STATE_COLLAPSED -> {
                bottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
            }
            BottomSheetBehavior.STATE_EXPANDED -> {
                bottomSheet?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            else -> return
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.debug(TAG, "onCreate()")

        super.onCreate(savedInstanceState)

        // With no prepare data, the points are seeded from the configurator; with prepare data,
        // the list starts empty.
        productId = ticketConfigViewModel.selectedTicketType

        if (ticketConfigViewModel.getPrepareData() == null) {
            travelPointsViewModel.addPoints(
                ticketConfigViewModel.travelPoints
            )
        } else
            travelPointsViewModel.clearPoints()

        // A result from an earlier visit is restored so it can be shown once the offers load.
        selectedResult = ticketConfigViewModel.offerGroups

        loadMarkerBitmap()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        Logger.debug(TAG, "onCreateView()")

        /** Inflate the layout for this fragment with its corresponding binding. */
        val binding = FragmentZonePickerBinding.inflate(inflater, container, false)

        this.binding = binding

        // Initial back callback state; bottomSheetCallback updates it on every sheet change.
        backPressedCallback.isEnabled = navArgs.popTicketConfigurator

        /** View creation */
        pointAdapter = StopListAdapter(
            travelPointMarkerMap,
            { editStop(it) },
            { onStopSelected(it) },
        )

        addPointAdapter = NewStopAdapter {
            addNewPoint()
        }.apply { setVisible(true) }

        footerAdapter = NewStopAdapter {
            addNewPoint()
        }.apply { setVisible(true) }

        // The point list comes first, then the empty-state add row, then the footer.
        concatAdapter = ConcatAdapter(pointAdapter, addPointAdapter, footerAdapter)

        /** Views setup */
        setupViews(binding)

        /** Set up the map only if Play Services are available, otherwise an error is shown. */
        with(binding.playServicesUpdate) {
            if (!MapHelper.checkPlayServicesAvailable(
                    PlayServicesErrorView(playServiceInfoText, playServiceUpdateButton, root, activity)
                )
            ) {
                setupMap(binding, savedInstanceState)
            }
        }

        /*** Observe ViewModel */
        observeViewModel()
        // Each offers update refreshes the zone names and searchQuery, then redraws the current
        // result. Errors are passed only to the progress controller.
        ticketConfigViewModel.ticketOffersSource.observe(viewLifecycleOwner) { resource ->
            ticketOfferProgress?.handleResult(resource)
            resource.handleData({ _, _ -> }) { ticketOffers ->
                priceTexts = ticketOffers.zoneNames
                searchQuery = ticketOffers.issuedTimeString
                showResult(selectedResult)
            }
        }

        // A refresh runs on every view creation, so names and searchQuery are current.
        ticketConfigViewModel.refreshTicketOffers(R.id.zonePickerFragment)

        // Only the first view creation resets the sheet text.
        if (!sheetInitialized) updateSheetContent(binding, "")

        /** Handle to add a new point */
        if (hasNewPoint) updateNewPointSelected()

        // Set last, so the check above sees false on the first pass.
        sheetInitialized = true
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.debug(TAG, "onDestroyView()")

        // The callback is removed first so late state changes do not touch released views.
        bottomSheet?.removeBottomSheetCallback(bottomSheetCallback)
        bottomSheet = null

        savedSheetText = binding?.bottomSheetTitle?.text.toString()

        // Cancels pending configurator work tagged with this destination.
        ticketConfigViewModel.cancelJob(R.id.zonePickerFragment)

        progressOverlay = null
        ticketOfferProgress = null

        layoutManager = null

        binding?.mapView?.onDestroy()
        // A null mapRef makes map null and makes bottomSheetCallback return early.
        mapRef = null

        concatAdapter = null
        pointAdapter = null
        addPointAdapter = null
        footerAdapter = null

        binding = null
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding?.mapView?.onLowMemory()
    }

    override fun onPause() {
        binding?.mapView?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding?.let { binding ->
            binding.mapView.onResume()

            // With touch exploration the sheet is fixed expanded and not draggable, and the title
            // stops toggling it. Otherwise dragging and title taps are enabled.
            if (binding.root.context.isTouchExplorationActive()) {
                bottomSheet?.isDraggable = false
                bottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
                binding.bottomSheetTitle.setOnClickListener(null)
            } else {
                bottomSheet?.isDraggable = true
                binding.bottomSheetTitle.setOnClickListener(::onSheetHandleClick)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A copy of outState receives the MapView's state and is nested under MAP_VIEW_KEY, which
        // setupMap reads back.
        val mapViewBundle = Bundle(outState)

        binding?.mapView?.onSaveInstanceState(mapViewBundle)
        outState.putBundle(MAP_VIEW_KEY, mapViewBundle)

        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()

        showFragmentMessage(R.string.screen_zone_picker)

        binding?.mapView?.onStart()
    }

    override fun onStop() {
        binding?.mapView?.onStop()
        super.onStop()
    }

}
