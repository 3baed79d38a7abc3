/*
 * Shows one selected journey as a scrolling list of its legs over a map, and lets the user open
 * that map full screen. onCreateView binds the header and the list and asks for the map.
 * onMapReady then either builds the marker clusters from a journey path the shared view model
 * already holds, or starts loading one; the loaded path arrives through onRouteResult, which
 * rebuilds the legs and clusters. A tap on the map overlay, or a leg tap in the list that forwards
 * to it, switches to full-screen mode, and onBackPressed switches back. Map fitting goes through
 * scheduleMapFit and updateMapContent, guarded by the render flags, and a buy tap travels back to
 * this fragment as a fragment result.
 */
package se.tormevik.washington.search

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.doOnLayout
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.AppUtils
import se.tormevik.utilities.Logger
import se.tormevik.utilities.appendIf
import se.tormevik.utilities.doubleOrZero
import se.tormevik.utilities.hasText
import se.tormevik.utilities.isTouchExplorationActive
import se.tormevik.utilities.scrollToChild
import se.tormevik.washington.DateUtils
import se.tormevik.washington.MainActivity
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.activity.base.BaseActivity
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.model.TravelMode
import se.tormevik.washington.data.model.purchase.LatLngCoordinate
import se.tormevik.washington.databinding.JourneyDetailsBinding
import se.tormevik.washington.databinding.JourneyDateCardBinding
import se.tormevik.washington.dialog.showDialog
import se.tormevik.washington.formatDuration
import se.tormevik.washington.fragment.LocationFragment
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.fragment.popBackStackSafely
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.injection.AppModule
import se.tormevik.washington.location.MapHelper
import se.tormevik.washington.location.offsetLatLng
import se.tormevik.washington.location.PlayServicesErrorView
import se.tormevik.washington.uiextension.ViewHost
import se.tormevik.washington.utils.ViewUtils.collapse
import se.tormevik.washington.utils.ViewUtils.expand
import se.tormevik.washington.utils.ViewUtils.hide
import se.tormevik.washington.utils.ViewUtils.setVisibilityState
import se.tormevik.washington.view.MapControlsAnimator
import se.tormevik.washington.view.bottomNavOffset
import se.tormevik.washington.view.model.DateCard
import se.tormevik.washington.view.model.DisruptionSeverity
import se.tormevik.washington.view.model.JourneyCardsBuilder
import se.tormevik.washington.view.model.JourneyDetailsClusterMarkerItem
import se.tormevik.washington.view.model.JourneyDetailsClusterMarkerItem.ClusterMarkerType
import se.tormevik.washington.view.model.JourneyPoint
import se.tormevik.washington.view.model.JourneySearchViewModel
import se.tormevik.washington.view.model.JourneyViewModel
import se.tormevik.washington.view.model.PointDataViewModel
import se.tormevik.washington.view.model.RouteLinkViewModel
import se.tormevik.washington.view.model.RouteShape
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel
import se.tormevik.washington.view.model.TransitDetailsViewModel
import se.tormevik.washington.view.model.totalDistance
import se.tormevik.washington.view.model.toLatLng

/**
 * The ViewHost overrides below expose the map view, the header and footer containers, view models
 * and the selected journey. This fragment is passed to mapController.extendJourneyDetails as that
 * host. OnMapReadyCallback lets getMapAsync deliver the map to onMapReady.
 */
class JourneyDetailsFragment : LocationFragment(), OnMapReadyCallback, ViewHost {
    /**
     * Scoped to the activity, so the selected journey, the journey path and the chosen route link
     * are read from the same instance the search screens and stop details use.
     */
    private val viewModel: JourneySearchViewModel by activityViewModels()
    private var concatAdapter: ConcatAdapter? = null
    private var journeyListAdapter: JourneyDetailsAdapter? = null
    private var map: GoogleMap? = null
    /**
     * Distance in pixels that the list's first item has scrolled above its resting place under the
     * header. The map and the header are moved up by the same amount.
     */
    private var scrollOffset = 0
    /**
     * Created by setupFullScreenMap once a path exists or a path result arrives. While it is null,
     * every isSheetExpanded check here treats the map as collapsed.
     */
    private var fullScreenMapHelper: MapControlsAnimator? = null
    /**
     * Set at the end of setDisruptions. scheduleMapFit does nothing until it is true, so no map
     * fit runs before bindHeader has finished for the current view.
     */
    private var disruptionsShown = false
    private val markersById = mutableMapOf<String, Marker>()
    /**
     * Legs built by buildLegs. A leg's position in this list is the transitIndex stored in its
     * cluster items, and the cluster click handler looks the leg up again by that position.
     */
    private var journeyLegs: List<TransitDetailsViewModel> = emptyList()
    /**
     * One cluster manager per leg, keyed by the leg's journeyIndex as text. updateMapContent looks
     * up the selected link's manager with selectedIndex as text, and a later leg with the same
     * journeyIndex replaces the earlier entry.
     */
    private var clusterManagersByIndex: MutableMap<String, ClusterManager<JourneyDetailsClusterMarkerItem>> = mutableMapOf()
    /**
     * Manager for the journey's start markers. onMapReady creates it only while it is null; each
     * successful path result replaces it, and clearMap drops it.
     */
    private var fromClusterManager: ClusterManager<JourneyDetailsClusterMarkerItem>? = null
    /**
     * Manager for the journey's end markers, kept under the same rules as fromClusterManager.
     */
    private var toClusterManager: ClusterManager<JourneyDetailsClusterMarkerItem>? = null
    /**
     * Markers MapHelper returned for the travel points or the journey path. They are passed back
     * into MapHelper on the next render and hidden whenever the cluster markers take over.
     */
    private var routeMarkers: List<Marker> = emptyList()
    /**
     * True from onCreateView until the first updateMapContent pass that is not waiting for paths.
     * While it is true, that pass resets the camera to its default before applying padding.
     */
    private var initialPadding = true
    /**
     * True after onMapReady starts a path load and until a successful result with paths arrives.
     * While it is true, updateMapContent draws only the from and to travel points and returns
     * early.
     */
    private var waitingForPaths = false
    /**
     * Set after showJourneyPathMarkers succeeds and cleared in onMapReady, so a new map draws the
     * path again. Its negation also tells MapHelper whether this is a first path draw.
     */
    private var pathsRendered = false
    /**
     * Set only when the fallback travel point markers were drawn because the journey had no paths.
     */
    private var travelPointsRendered = false
    /**
     * Index of the route link picked in the list through onTransitClick, or -1 for none. It is
     * read when the full-screen map opens and by updateMapContent, which resets it to -1 after
     * drawing the path.
     */
    private var selectedIndex = -1
    /**
     * True while the full-screen map was opened for a specific leg. The reset-camera button then
     * leaves the marker icons as they are.
     */
    private var headerExpanded = false
    private val mapController = AppModule.journeyDetailsUiExtensions
    private var binding: JourneyDetailsBinding? = null
    override fun isBackPressEnabled(): Boolean = true
    override val destinationId: Int = R.id.journeyDetailsFragment

    // JourneyDetails Adapter actions
    private val actionListener: JourneyDetailsAdapter.JourneyDetailsActionListener =
        object : JourneyDetailsAdapter.JourneyDetailsActionListener {
            // The result goes to the activity's fragment manager, where observeViewModel
            // registered this fragment's own listener. The empty bundle has no
            // TICKET_CONFIGURATOR_KEY entry, which onTicketConfiguratorResult reads as a fresh buy
            // tap.
            override fun onBuyClick() {
                activity?.supportFragmentManager?.setFragmentResult(
                    TICKET_CONFIGURATOR_KEY,
                    bundleOf()
                )
            }

            // Stores the tapped link and its index on the shared view model, then opens stop
            // details for it. A bike link only updates the view model and does not navigate.
            override fun onJourneyClick(routeLink: RouteLinkViewModel, selectedIndex: Int) {
                viewModel.routeLink = routeLink
                // A link without its own path borrows the loaded journey path at the same index,
                // if there is one, so that stop details receives a path. The link object itself is
                // changed here.
                if (routeLink.routePath == null) {
                    routeLink.routePath = viewModel.journeyPath?.paths?.getOrNull(selectedIndex)
                }

                viewModel.routeLinkPathIndex = selectedIndex
                if (routeLink.lineValue.type != TravelMode.Bike) {
                    val action = SearchDirections.toStopDetailsAction(
                        StopDetailsInitialDataViewModel(
                            routeLink.id,
                            AppContainer.settingsConfig.getIconResource(routeLink.lineValue.type),
                            routeLink.lineValue.name,
                            routeLink.lineValue.color,
                            routeLink.lineValue.outlineColor,
                            routeLink.routePath,
                            routeLink.lineValue.number,
                            PointDataViewModel(
                                routeLink.fromValue.name,
                                routeLink.fromValue.time,
                                getStopLabel(routeLink.fromValue),
                                routeLink.fromValue.positionInfoValue
                            ),
                            PointDataViewModel(
                                routeLink.toValue.name,
                                routeLink.toValue.time,
                                getStopLabel(routeLink.toValue),
                                routeLink.toValue.positionInfoValue
                            )
                        )
                    )
                    navigateToDestination(R.id.journeyDetailsFragment, action)
                }
            }

            // Reuses the map overlay's click handler, which reads selectedIndex, so a leg tap
            // opens the full-screen map focused on that leg. When no overlay listener is set, for
            // example under touch exploration, callOnClick does nothing.
            override fun onTransitClick(index: Int) {
                selectedIndex = index
                binding?.mapOverlay?.callOnClick()
            }
        }

    override fun getHostFragment(): JourneyDetailsFragment = this

    /**
     * Screen tracking is off while the full-screen map is expanded. A helper that does not exist
     * yet counts as collapsed.
     */
    override fun shouldTrackScreen(): Boolean = fullScreenMapHelper?.isSheetExpanded != true

    override fun getHeaderContainer(): RelativeLayout? = binding?.mapOverlay

    override fun getLayoutResId(): Int = destinationId

    /**
     * Falls back to empty text when AppModule.vehicleMapLabel is null.
     */
    override fun getTitle(): String = AppModule.vehicleMapLabel ?: ""

    override fun getFooterContainer(): ConstraintLayout? = binding?.root

    override val mapView: MapView?
        get() = binding?.mapView

    override fun getJourneyViewModel(): JourneyViewModel? = viewModel.selectedJourney

    /**
     * Uses the activity as the store owner, so the returned model is shared with the activity just
     * like viewModel.
     */
    override fun getViewModel(clazz: Class<out ViewModel>): ViewModel =
        ViewModelProvider(requireActivity()).get(clazz)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view returned by super is not used. This fragment inflates and returns its own
        // binding root.
        super.onCreateView(inflater, container, savedInstanceState)

        val localBinding = JourneyDetailsBinding.inflate(inflater, container, false)
        // The vehicle header is hidden after its first layout, once it has its size, so that it
        // starts off-screen. It starts gone, so its first layout can follow a tap that showed it;
        // then it stays shown.
        localBinding.mapVehicleHeader.doOnLayout {
            localBinding.mapVehicleHeader.post {
                if (localBinding.mapVehicleHeader.visibility != View.VISIBLE) localBinding.mapVehicleHeader.setHeaderVisible(false)
            }
        }

        // Once the header has a height, the list gets that much top padding, so its first item
        // starts below the header instead of under it. The post waits until the current layout
        // pass has ended.
        localBinding.headerContainer.doOnLayout {
            localBinding.journeyDetailsList.post {
                localBinding.journeyDetailsList.updatePadding(top = localBinding.headerContainer.height)
            }
        }

        // The fragment instance can outlive its view, so the per-view flags are reset here. With
        // initialPadding set, the next fit resets the camera. With disruptionsShown cleared, fits
        // are blocked until bindHeader reaches setDisruptions again.
        setToolbarTitle(localBinding, false)
        initialPadding = true
        disruptionsShown = false
        bindHeader(localBinding)

        // Location FAB
        localBinding.myPositionButton.root.setOnClickListener {
            // With location on, the camera centres on the last known location at zoom 15, and
            // nothing happens when no location is known yet. With location off, the button asks
            // for location instead.
            if (isLocationServiceOn()) {
                map?.let { map ->
                    lastLocation?.let {
                        MapHelper.moveCameraToLocation(map, it, 15F, false)
                    }
                }
            } else
                requestLocation(false, true)
        }

        // Service toggle FAB
        localBinding.vomToggleButton.root.isActivated = AppContainer.appDataStorageProvider.isTrackingEnabled()
        // Flips the stored tracking flag, applies it to the map and the button, and hides the
        // vehicle header when tracking is turned off. The new flag is saved last.
        localBinding.vomToggleButton.root.setOnClickListener {
            val isTrackingEnabled = !AppContainer.appDataStorageProvider.isTrackingEnabled()
            mapController.setMapVisible(map, viewLifecycleOwner.lifecycleScope, isTrackingEnabled)
            localBinding.vomToggleButton.root.isActivated = isTrackingEnabled
            if (!isTrackingEnabled) {
                localBinding.mapVehicleHeader.setHeaderVisible(false)
            }
            AppContainer.appDataStorageProvider.setTrackingEnabled(isTrackingEnabled)
        }

        // Fullscreen FAB
        localBinding.resetCameraButton.root.setOnClickListener {
            // Acts only once the map is ready. Outside a leg-focused full-screen view, the leg
            // markers switch to full-screen change icons before the saved bounds are restored.
            map?.let { map ->
                if (!headerExpanded)
                    updateMarkerIcons(localBinding, true)
                MapHelper.restoreLastBounds(map)
            }
        }

        // Play services check & errors handling
        val errorView = PlayServicesErrorView(
            localBinding.playServicesUpdateContainer.playServiceInfoText,
            localBinding.playServicesUpdateContainer.playServiceUpdateButton,
            localBinding.playServicesUpdateContainer.root,
            requireActivity()
        )
        // The error view gets the update text, the button and the container, so MapHelper can show
        // its Play services message inside this layout.
        val isPlayServices = MapHelper.checkPlayServicesAvailable(errorView)

        if (!isPlayServices) {
            // The MapView state is saved by onSaveInstanceState under MAP_VIEW_STATE_KEY, and on a
            // fresh start it is null. getMapAsync later hands the map to onMapReady on this
            // fragment.
            val mapViewBundle = savedInstanceState?.getBundle(MAP_VIEW_STATE_KEY)
            localBinding.mapView.onCreate(mapViewBundle)
            localBinding.mapView.getMapAsync(this)
        }

        // Keeps the map as tall as the scroll view after every layout change of the scroll view;
        // for example, top 0 and bottom 1920 give a 1920 px map.
        localBinding.lockableNestedScrollView.addOnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ ->
            val layoutParams = localBinding.mapView.layoutParams
            layoutParams.height = bottom - top
            localBinding.mapView.layoutParams = layoutParams
        }
        // Legs are prebuilt from the journey's own data only when isBaseFlagR is on. Otherwise
        // journeyLegs keeps its current list until a path result rebuilds it.
        getJourneyViewModel()?.takeIf { AppContainer.isBaseFlagR() }?.let {
            journeyLegs = buildLegs(it)
        }
        // setupRecyclerView takes the local binding because the binding field is assigned only
        // after this call.
        setupRecyclerView(localBinding)
        binding = localBinding

        mapController.extendJourneyDetails(this)

        // The path observer is tied to the view lifecycle, so it stops with onDestroyView. A new
        // view registers a fresh one.
        observeViewModel()
        return binding?.root
    }

    /**
     * Releases everything tied to the view: map listeners and clusters, pending view model
     * requests, the controller, the vehicle legend, the adapters and the binding. A later
     * onCreateView sets all of these up again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearMap()
        viewModel.cancelRequests()
        routeMarkers = emptyList()
        mapController.onDestroy()
        binding?.mapVehicleHeader?.clearLegend()
        journeyListAdapter = null
        concatAdapter = null
        binding = null
    }

    /**
     * Applies the map style and disables map interactions, since the map starts as a
     * non-interactive backdrop behind the list. pathsRendered is cleared so that the path is drawn
     * on this new map.
     */
    override fun onMapReady(gMap: GoogleMap) {
        map = gMap

        context?.let { MapHelper.applyMapStyle(it, gMap) }
        MapHelper.disableMapInteractions(map)
        pathsRendered = false

        val journeyPath = viewModel.journeyPath
        // No path yet: the map fits to the travel points while waitingForPaths is set, and the
        // load starts. The result arrives through the observer in onRouteResult.
        if (journeyPath == null) {
            waitingForPaths = true
            scheduleMapFit()
            viewModel.loadJourneyPath()
        } else {
            scheduleMapFit()
            setupFullScreenMap()
            binding?.let { binding ->
                val path = viewModel.journeyPath ?: return@let
                // Route markers are hidden because the cluster markers take their place. The start
                // and end managers are built only while null, while the leg clusters are rebuilt
                // every time.
                routeMarkers.forEach { it.isVisible = false }

                getJourneyViewModel()?.takeIf { toClusterManager == null }?.let {
                    // End cluster: the last path's first point serves as the start of the final
                    // trackable link, and the second endpoint of the path serves as the journey's
                    // end.
                    setupToCluster(
                        binding,
                        it,
                        gMap,
                        path.paths.lastOrNull()?.coordinates?.firstOrNull()?.toLatLng(),
                        path.endpoints?.second?.toLatLng()
                    )
                }
                setupLegClusters(binding.root.context, gMap, fullScreenMapHelper)
                getJourneyViewModel()?.takeIf { fromClusterManager == null }?.let {
                    setupFromCluster(
                        binding,
                        it,
                        gMap,
                        path.endpoints?.first?.toLatLng(),
                        path.paths.firstOrNull()?.coordinates?.lastOrNull()?.toLatLng()
                    )
                }
            }
        }
    }

    /**
     * Copies outState into a separate bundle for the MapView and stores it under
     * MAP_VIEW_STATE_KEY, which onCreateView reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        binding?.mapView?.let { mapView ->
            val mapViewBundle = Bundle(outState)
            mapView.onSaveInstanceState(mapViewBundle)
            outState.putBundle(MAP_VIEW_STATE_KEY, mapViewBundle)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a selected journey there is nothing to show, so the fragment leaves the back
        // stack.
        if (getJourneyViewModel() == null)
            popBackStackSafely()
    }

    override fun onStart() {
        super.onStart()
        showFragmentMessage(R.string.screen_journey_details)
        // The controller is started and stopped in step with the fragment, and onStop stops it
        // before calling super.
        mapController.onStart()
    }

    override fun onStop() {
        mapController.onStop()
        super.onStop()
    }

    /**
     * Back works on two levels. Leaving the full-screen map restores the list view and consumes
     * the press; otherwise an active controller consumes it; only then does the default handling
     * run.
     */
    override fun onBackPressed(): Boolean {
        binding?.let {
            // The vehicle header is hidden and its listener removed, so it no longer sets the
            // map's top padding through the listener installed in full-screen mode.
            it.mapVehicleHeader.setHeaderVisible(false)
            it.mapVehicleHeader.translationYListener = null
        }
        val isSheetExpanded = fullScreenMapHelper?.isSheetExpanded == true
        if (isSheetExpanded) {
            // Restores list mode: the scroll view is unlocked, the map controls are hidden, the
            // default toolbar returns, and the fullscreen header collapses with texts for the
            // whole journey. Leg markers go back to stop icons.
            binding?.lockableNestedScrollView?.scrollable = true
            fullScreenMapHelper?.hideMapControls(false, false)

            binding?.let {
                setToolbarTitle(it, false)
                it.fullscreenHeader.collapse(true)
                it.fullscreenHeaderIcon.hide()
                it.fullscreenHeaderFromTo.text = getRouteTitle(it.root.context)
                it.fullscreenHeaderChangesTravelTime.text = getTravelTimeText(it.root.context)
                updateMarkerIcons(it, false)
            }

            headerExpanded = false
            setEdgeToEdge(false, true)
            (activity as? MainActivity)?.setBottomBarVisible(true)

            // The list returns to its top, and the fit is posted so it measures the list-mode
            // layout rather than the full-screen one.
            binding?.journeyDetailsList?.scrollToPosition(0)

            binding?.root?.post {
                scheduleMapFit()
            }

            MapHelper.removeMarkers(map, markersById)
            markersById.clear()

            mapController.hide()
            showFragmentMessage(R.string.screen_journey_details)
            return true
        }

        return if (mapController.isActive)
            true
        else
            super.onBackPressed()
    }

    /**
     * In full screen the toolbar's navigation button runs onBackPressed, which leaves full screen.
     * Otherwise it pops this fragment. The default title is the journey details title.
     */
    private fun setToolbarTitle(
        binding: JourneyDetailsBinding,
        isFullscreen: Boolean,
        title: String = getString(R.string.journey_details_title)
    ) {
        binding.nimToolbar.toolbar.title = title
        setupToolbarNavigation(binding.nimToolbar.toolbar, isFullscreen) {
            if (isFullscreen) onBackPressed() else popBackStackSafely()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupRecyclerView(b: JourneyDetailsBinding) {
        with(b.journeyDetailsList) {
            setHasFixedSize(true)
            val manager = LinearLayoutManager(context)
            layoutManager = manager
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // The offset comes from the first laid-out child, whose resting y is the
                    // header height plus its top margin. For example, with a 600 px header and a
                    // 16 px margin, y 616 gives offset 0, and y 516 gives 100, so the map and the
                    // header move up 100 px.
                    val childAt = recyclerView.getChildAt(0)
                    if (childAt != null) {
                        val params = childAt.layoutParams as RecyclerView.LayoutParams
                        scrollOffset =
                            (-(childAt.y - b.headerContainer.height - params.topMargin)).toInt()

                        b.mapView.translationY = -scrollOffset.toFloat()
                        b.headerContainer.translationY = -scrollOffset.toFloat()
                    }
                }
            })
            // Returning true while the full-screen map is expanded consumes every touch, so the
            // list cannot be scrolled underneath the map.
            setOnTouchListener { _, _ ->
                fullScreenMapHelper?.isSheetExpanded == true
            }
            // The date card shows the departure's relative day against the NTP-based current time.
            // A journey without a departure time gets no card, and the adapter learns this through
            // the relativeTime != null flag. Occupancy is shown when the live data has no value.
            getJourneyViewModel()?.let { journey ->
                val relativeTime = journey.from?.time?.let { dt ->
                    DateUtils.formatRelativeDay(NtpTimeManager.getInstance().now(), dt, false)
                }

                val adapter = JourneyDetailsAdapter(
                    journey,
                    context.resources,
                    actionListener,
                    viewModel.showOccupancy.value ?: true,
                    relativeTime != null,
                )
                journeyListAdapter = adapter

                // The date card adapter comes first, so its zero or one card sits above the
                // journey legs.
                concatAdapter = ConcatAdapter(
                    JourneyCardAdapter(relativeTime),
                    adapter
                )

                b.journeyDetailsList.adapter = concatAdapter
                manager.scrollToPosition(0)
            }
        }
    }

    private fun observeViewModel() {
        // Every path result, including null, goes to onRouteResult.
        viewModel.getJourneyPathLiveData().observe(viewLifecycleOwner) { r ->
            onRouteResult(r)
        }

        mapController.bindLifecycle(viewLifecycleOwner)

        // Registered on the activity's fragment manager, which is the same manager onBuyClick sets
        // its result on, with this fragment as the lifecycle owner.
        activity?.supportFragmentManager?.setFragmentResultListener(TICKET_CONFIGURATOR_KEY, this) { _, bundle ->
            onTicketConfiguratorResult(bundle)
        }
    }

    /**
     * Builds the journey-start cluster from the first route link: two items with transitIndex -1
     * and key "0". A trackable first link gives FROM_START at fromStartLatLng or the link's from
     * point, and FROM_END at fromEndLatLng or the link's to point. Any other first link gives
     * FROM, labelled with the from label plus ": position or name", and a CLUSTER_DUMMY item
     * offset from the from point.
     */
    private fun setupFromCluster(
        binding: JourneyDetailsBinding,
        journey: JourneyViewModel,
        gMap: GoogleMap,
        fromStartLatLng: LatLng? = null,
        fromEndLatLng: LatLng? = null
    ) {
        val padding = binding.root.context.resources.getDimensionPixelOffset(
            R.dimen.default_map_marker_padding_fullscreen
        )

        journey.routeLinks.firstOrNull()?.let { first ->
            val fromType = if (first.isLineTrackable()) ClusterMarkerType.FROM_START else ClusterMarkerType.FROM
            val fromLatLng = fromStartLatLng ?: first.fromValue.toLatLng()
            val fromLabel = binding.root.context.getString(R.string.from_label).appendIf(
                !first.isLineTrackable(),
                ": " + (first.fromValue.positionInfoValue ?: first.fromValue.name)
            )
            val firstFrom = JourneyDetailsClusterMarkerItem(
                -1,
                "0",
                fromType,
                fromLatLng,
                fromLabel
            )

            val fromEndType = if (first.isLineTrackable()) ClusterMarkerType.FROM_END else ClusterMarkerType.CLUSTER_DUMMY
            val fromEndLatLngFinal = if (first.isLineTrackable()) {
                fromEndLatLng ?: first.toValue.toLatLng()
            } else {
                first.fromValue.toLatLng().offsetLatLng()
            }
            val fromEndLabel = if (first.isLineTrackable()) (first.toValue.positionInfoValue ?: first.toValue.name) else ""
            val firstTo = JourneyDetailsClusterMarkerItem(
                -1,
                "0",
                fromEndType,
                fromEndLatLngFinal,
                fromEndLabel
            )

            val manager = ClusterManager<JourneyDetailsClusterMarkerItem>(binding.root.context, gMap)
            manager.renderer = MarkerClusterRenderer(binding.root.context, gMap, manager, fullScreenMapHelper)
            manager.algorithm = ItemClusterAlgorithm()
            manager.addItems(listOf(firstFrom, firstTo))
            manager.cluster()
            // When the partner item is the dummy, a tap zooms to 18 on the start point. Otherwise
            // the camera moves along the first link's path, or the first journey path, titled with
            // the end marker. Returning true consumes the tap.
            manager.setOnClusterClickListener { _ ->
                val startPosition = firstFrom.position
                if (firstTo.isClusterDummy) {
                    MapHelper.moveCameraToPosition(
                        gMap,
                        startPosition,
                        18f
                    )
                } else {
                    MapHelper.moveCameraToPoint(
                        binding.mapView,
                        gMap,
                        startPosition,
                        firstTo.markerDisplayTitle,
                        first.routePath
                            ?: viewModel.journeyPath?.paths?.firstOrNull(),
                        padding
                    )
                }
                true
            }
            fromClusterManager = manager
        }
    }

    /**
     * Mirror of setupFromCluster for the last route link, keyed by the last link's index as text;
     * for example, three links give "2". A trackable last link gives TO_START and TO_END, and any
     * other gives TO plus a dummy offset from the end point.
     */
    private fun setupToCluster(
        binding: JourneyDetailsBinding,
        journey: JourneyViewModel,
        gMap: GoogleMap,
        toStartLatLng: LatLng? = null,
        toEndLatLng: LatLng? = null
    ) {
        val padding = binding.root.context.resources.getDimensionPixelOffset(
            R.dimen.default_map_marker_padding_fullscreen
        )

        journey.routeLinks.lastOrNull()?.let { last ->
            val lastIndex = journey.routeLinks.lastIndex.toString()
            val toType = if (last.isLineTrackable()) ClusterMarkerType.TO_END else ClusterMarkerType.TO
            val toGeo = toEndLatLng ?: last.toValue.toLatLng()
            val toLabel = binding.root.context.getString(R.string.to_label).appendIf(
                !last.isLineTrackable(),
                ": " + (last.toValue.positionInfoValue ?: last.toValue.name)
            )

            val lastTo = JourneyDetailsClusterMarkerItem(
                -1,
                lastIndex,
                toType,
                toGeo,
                toLabel
            )

            val toFirstType = if (last.isLineTrackable()) ClusterMarkerType.TO_START else ClusterMarkerType.CLUSTER_DUMMY
            val toFirstLatLng = if (last.isLineTrackable()) {
                toStartLatLng ?: last.fromValue.toLatLng()
            } else {
                last.toValue.toLatLng().offsetLatLng()
            }
            val toFirstLabel = if (last.isLineTrackable()) (last.fromValue.positionInfoValue ?: last.fromValue.name) else ""
            val lastFrom = JourneyDetailsClusterMarkerItem(
                -1,
                lastIndex,
                toFirstType,
                toFirstLatLng,
                toFirstLabel
            )

            val manager = ClusterManager<JourneyDetailsClusterMarkerItem>(binding.root.context, gMap)
            manager.renderer = MarkerClusterRenderer(binding.root.context, gMap, manager, fullScreenMapHelper)
            manager.algorithm = ItemClusterAlgorithm()
            manager.addItems(listOf(lastTo, lastFrom))
            manager.cluster()
            // A tap on the end cluster zooms to 18 on the end point when its partner is the dummy.
            // Otherwise the camera moves along the last link's path, or the last journey path,
            // titled with the leg's start marker.
            manager.setOnClusterClickListener { _ ->
                val endPosition = lastTo.position
                if (lastFrom.isClusterDummy) {
                    MapHelper.moveCameraToPosition(
                        gMap,
                        endPosition,
                        18f
                    )
                } else {
                    MapHelper.moveCameraToPoint(
                        binding.mapView,
                        gMap,
                        endPosition,
                        lastFrom.markerDisplayTitle,
                        last.routePath
                            ?: viewModel.journeyPath?.paths?.lastOrNull(),
                        padding
                    )
                }
                true
            }
            toClusterManager = manager
        }
    }

    /**
     * Rebuilds the leg clusters from journeyLegs: the old managers' items are cleared and the map
     * emptied, then each leg gets its own manager. A WALK leg gets markers at both ends labelled
     * with their names. A CHANGE leg gets a marker at the change point plus a dummy offset from
     * it.
     */
    private fun setupLegClusters(
        context: Context,
        gMap: GoogleMap,
        fullScreenMapHelper: MapControlsAnimator?
    ) {
        clusterManagersByIndex.values.forEach { it.clearItems() }
        clusterManagersByIndex.clear()
        journeyLegs.forEachIndexed { index, leg ->
            val journeyIndex = leg.journeyIndex.toString()
            val markerItems = when (leg.legType) {
                TransitDetailsViewModel.LegType.WALK -> {
                    listOf(
                        JourneyDetailsClusterMarkerItem(
                            index,
                            journeyIndex,
                            ClusterMarkerType.WALK,
                            leg.from.toLatLng(),
                            leg.fromName
                        ),
                        JourneyDetailsClusterMarkerItem(
                            index,
                            journeyIndex,
                            ClusterMarkerType.WALK,
                            leg.to.toLatLng(),
                            leg.toName
                        )
                    )
                }

                TransitDetailsViewModel.LegType.CHANGE -> {
                    listOf(
                        JourneyDetailsClusterMarkerItem(
                            index,
                            journeyIndex,
                            ClusterMarkerType.CHANGE,
                            leg.from.toLatLng(),
                            leg.fromName,
                        ),
                        JourneyDetailsClusterMarkerItem(
                            index,
                            journeyIndex,
                            ClusterMarkerType.CLUSTER_DUMMY,
                            leg.from.toLatLng().offsetLatLng(),
                            leg.fromName
                        )
                    )
                }
            }

            val manager = ClusterManager<JourneyDetailsClusterMarkerItem>(context, gMap)
            manager.renderer = MarkerClusterRenderer(context, gMap, manager, fullScreenMapHelper)
            manager.algorithm = ItemClusterAlgorithm()
            manager.addItems(markerItems)
            manager.cluster()
            // The handler finds its leg through the first item's transitIndex, so these items must
            // stay in step with the journeyLegs list they were built from. Walk legs are fitted to
            // their bounds with full-screen padding, but only while a binding exists. Other legs
            // go through moveCameraToTransit.
            manager.setOnClusterClickListener { cluster ->
                cluster.items.firstOrNull()?.let { item ->
                    val transitLeg = journeyLegs[item.transitIndex]
                    val padding = context.resources.getDimensionPixelOffset(
                        R.dimen.default_map_marker_padding_fullscreen
                    )

                    if (transitLeg.isWalk) {
                        binding?.let {
                            MapHelper.moveCameraToTransitBounds(
                                it.mapView,
                                gMap,
                                transitLeg,
                                padding
                            )
                        }
                    } else {
                        MapHelper.moveCameraToTransit(
                            gMap,
                            transitLeg,
                        )
                    }
                }
                true
            }

            clusterManagersByIndex[journeyIndex] = manager
        }
    }

    /**
     * Hides the item markers of the start and end clusters and shows the route markers. Each leg
     * manager hides its item markers but shows its cluster markers, with the full-screen change
     * icon when isFullscreen and the plain stop icon otherwise.
     */
    private fun updateMarkerIcons(binding: JourneyDetailsBinding, isFullscreen: Boolean) {
        fromClusterManager?.markerCollection?.hideAll()
        toClusterManager?.markerCollection?.hideAll()
        routeMarkers.forEach { it.isVisible = true }
        clusterManagersByIndex.values.forEach { manager ->
            manager.markerCollection.hideAll()
            manager.clusterMarkerCollection.markers.forEach { marker ->
                if (isFullscreen) {
                    marker.setIcon(
                        MapHelper.createMarkerIcon(
                            binding.root.context,
                            MapHelper.MarkerType.CHANGE,
                            null,
                            true
                        )
                    )
                } else {
                    marker.setIcon(MapHelper.createStopIcon(binding.root.context))
                }
            }
            manager.clusterMarkerCollection.showAll()
        }
    }

    private fun bindHeader(binding: JourneyDetailsBinding) {
        // The fullscreen header starts with the same two texts, and the accessibility description
        // joins both texts into one spoken summary.
        binding.headerFromTo.text = getRouteTitle(binding.root.context)
        binding.headerChangesTravelTime.text = getTravelTimeText(binding.root.context)
        binding.headerTextContainer.contentDescription = binding.root.context.getString(
            R.string.content_description_journey_details_header_summary,
            binding.headerFromTo.text,
            binding.headerChangesTravelTime.text
        )

        binding.fullscreenHeaderChangesTravelTime.text = binding.headerChangesTravelTime.text
        binding.fullscreenHeaderFromTo.text = binding.headerFromTo.text

        val journey = getJourneyViewModel()
        // The ticket button is shown when purchasing is enabled and reuses onBuyClick. The sales
        // restriction card appears only when the journey cannot be bought.
        if (journey != null) {
            binding.selectTicketButton.setVisibilityState(
                journey.purchaseEnabled
            )
            binding.selectTicketButton.setOnClickListener {
                actionListener.onBuyClick()
            }
            binding.salesRestrictionCard.root.setVisibilityState(!journey.canBuyTicket)
            binding.salesRestrictionCard.messageBackground.setBackgroundResource(R.drawable.ic_journey_suggestion_low_prio)
            binding.salesRestrictionCard.messageText.text = journey.salesRestriction
        }
        // Runs last, because setDisruptions sets disruptionsShown, which allows map fits to start.
        setDisruptions(binding)
    }

    private fun setDisruptions(binding: JourneyDetailsBinding) {
        // Gathers every disruption across all route links into one list. Links whose disruption
        // list is null are skipped, and a missing journey gives an empty list.
        val disruptions = getJourneyViewModel()?.routeLinks
            ?.mapNotNull { it.disruptions }
            .orEmpty()
            .flatten()

        binding.disruptionCard.root.setVisibilityState(disruptions.isNotEmpty())
        disruptions.takeIf { it.isNotEmpty() }?.let {
            // The card is disabled when any disruption is a cancellation. The background shows the
            // most severe level: cancellation, then medium, otherwise low. For example, one medium
            // and one low disruption give the medium background with the card enabled.
            binding.disruptionCard.root.isEnabled =
                it.none { delay -> delay.getDisruptionPrio() == DisruptionSeverity.CANCELLATION }
            binding.disruptionCard.messageBackground.setBackgroundResource(
                when {
                    it.any { delay -> delay.getDisruptionPrio() == DisruptionSeverity.CANCELLATION } -> R.drawable.ic_error
                    it.any { delay -> delay.getDisruptionPrio() == DisruptionSeverity.MEDIUM } -> R.drawable.ic_journey_suggestion_medium_prio
                    else -> R.drawable.ic_journey_suggestion_low_prio
                }
            )
            binding.disruptionCard.messageText.text =
                binding.root.context.getString(R.string.journey_details_journey_deviations)
            // The scroll-to-first-disruption click is wired only when touch exploration is off.
            // Screen reader users get the message through the content description instead.
            if (!binding.root.context.isTouchExplorationActive()) {
                binding.disruptionCard.root.setOnClickListener {
                    journeyListAdapter?.let { adapter ->
                        binding.journeyDetailsList.scrollToChild(
                            adapter.getFirstDisruptedIndex(),
                            binding.lockableNestedScrollView
                        )
                    }
                }
            }
            binding.disruptionCard.root.contentDescription = binding.disruptionCard.messageText.text
        }
        // Set even when there are no disruptions, since it marks only that this binding pass has
        // finished.
        disruptionsShown = true
    }

    @SuppressLint("PotentialBehaviorOverride")
    private fun setupFullScreenMap() {
        val binding = this.binding ?: return

        val fabs = mutableListOf(binding.myPositionButton.root, binding.resetCameraButton.root)
        fabs.add(binding.vomToggleButton.root)

        // The helper's initial bounds come from the path's two endpoints. When the endpoints are
        // missing but paths exist, the request id and the index in the search are logged.
        val initialCoordinates = ArrayList<LatLngCoordinate>()
        val endpoints = viewModel.journeyPath?.endpoints
        if (endpoints != null) {
            initialCoordinates.add(LatLngCoordinate(endpoints.first.lat, endpoints.first.lon))
            initialCoordinates.add(LatLngCoordinate(endpoints.second.lat, endpoints.second.lon))
        } else if (viewModel.journeyPath?.paths.orEmpty().isNotEmpty()) {
            Logger.backendLogger.logError(
                "Invalid coordinates in JourneyPath",
                "RequestId: ${viewModel.selectedJourney?.requestId}, Index: ${viewModel.selectedJourney?.indexInSearch}"
            )
            AppUtils.emptyStub(
                binding.root.context,
                "Coordinates are weird, tell backend to investigate their logs, and tell them from/to points"
            )
        }

        // Collects the id of every link's from and to origin point, with empty text when missing,
        // and passes them deduplicated as excludeNames.
        val markerIds = ArrayList<String>()
        getJourneyViewModel()?.routeLinks.orEmpty().forEach {
            markerIds.add(it.fromValue.originatingPoint.id.orEmpty())
            markerIds.add(it.toValue.originatingPoint.id.orEmpty())
        }

        // onExpandedStateChanged keeps backPressedCallback enabled exactly while the sheet is
        // expanded.
        val helper = MapControlsAnimator(
            { map },
            fabs,
            null,
            binding.mapOverlay,
            binding.mapView,
            0,
            0,
            15F,
            initialCoordinates,
            this,
            excludeNames = markerIds.distinct(),
            onExpandedStateChanged = { backPressedCallback.isEnabled = it }
        )
        // On expanding, the header fades while the background and the list slide away. When hiding
        // completes, the overlay's alpha returns to 1, since entering full screen sets it to 0.
        helper.addBottomView(binding.headerContainer, MapControlsAnimator.AnimationMode.FADE)
        helper.addTopView(binding.contentBackground, MapControlsAnimator.AnimationMode.SLIDE)
        helper.addTopView(binding.journeyDetailsList, MapControlsAnimator.AnimationMode.SLIDE)
        helper.onHideComplete = { binding.mapOverlay.alpha = 1f }
        fullScreenMapHelper = helper

        if (!binding.root.context.isTouchExplorationActive()) {
            // The single entry into full-screen mode, used both by direct overlay taps and by
            // onTransitClick. It is not installed while touch exploration is active.
            binding.mapOverlay.setOnClickListener {
                // The scroll position and the map translation are reset, so the map fills the view
                // from the top regardless of how far the list had scrolled.
                binding.lockableNestedScrollView.scrollY = 0
                binding.mapView.translationY = 0f
                // The index is copied here because updateMapContent resets selectedIndex to -1
                // after drawing.
                val index = selectedIndex
                headerExpanded = index >= 0

                val journey = getJourneyViewModel()
                if (journey != null) {
                    // Journey-wide start label: the from point name, then " - " and the position
                    // when it has text; for example, Central and B give "Central - B". toText
                    // below is built the same way.
                    val fromText = StringBuilder().apply {
                        val fromName = viewModel.getFromPointName()
                        if (fromName.isNotEmpty()) {
                            append(fromName)
                        }
                        journey.from?.positionInfoValue?.let { position ->
                            if (position.hasText()) {
                                append(" - ")
                                append(position)
                            }
                        }
                    }.toString()

                    val toText = StringBuilder().apply {
                        val toName = viewModel.getToPointName()
                        if (toName.isNotEmpty()) {
                            append(toName)
                        }
                        journey.to?.positionInfoValue?.let { position ->
                            if (position.hasText()) {
                                append(" - ")
                                append(position)
                            }
                        }
                    }.toString()
                    // A leg-specific header appears only when a leg was chosen. Otherwise the
                    // fullscreen header keeps the journey texts. The icon is shown for secondary
                    // and trackable links.
                    if (index >= 0) {
                        val link = journey.routeLinks[index]
                        binding.fullscreenHeaderIcon.setVisibilityState(link.isSecondaryLine() || link.isLineTrackable())
                        val context = binding.root.context
                        val fromName = link.fromValue.name
                        val toName = link.toValue.name
                        val fromPos = link.fromValue.positionInfoValue
                        val toPos = link.toValue.positionInfoValue
                        var fullscreenHeaderFromToText = ""
                        var fullscreenHeaderChangesTravelTimeText = ""
                        when {
                            link.isPrimaryLine() -> {
                                // Primary link: a change header naming the from stop and its
                                // position. The second line carries the formatted link duration,
                                // or is empty when no duration could be formatted.
                                val formattedDuration = formatDuration(
                                    JourneyCardsBuilder.getLinkDuration(link),
                                    context
                                )
                                fullscreenHeaderFromToText = context.getString(
                                    R.string.journey_walking_details_change,
                                    fromName,
                                    fromPos
                                )
                                fullscreenHeaderChangesTravelTimeText =
                                    formattedDuration?.let { duration ->
                                        context.getString(
                                            R.string.journey_walking_details_change_time,
                                            duration
                                        )
                                    } ?: ""
                            }

                            link.isSecondaryLine() -> {
                                // The duration is computed only when isBaseFlagR is on. Otherwise
                                // it is empty, which leads to the distance-only or empty cases
                                // below.
                                val duration: CharSequence? = if (AppContainer.isBaseFlagR()) {
                                    formatDuration(
                                        JourneyCardsBuilder.getLinkDurationOrNull(link),
                                        context
                                    )
                                } else {
                                    ""
                                }
                                // Uses the link's own distance text. When that is empty, the
                                // measured length of the journey path at the same index is used
                                // instead, so 350 becomes the meter_postfix text with 350. A
                                // length of 0, or no path, leaves it empty.
                                var distance: CharSequence = link.lineValue.distance
                                if (distance.isEmpty()) {
                                    val meters = viewModel.journeyPath?.paths?.getOrNull(index)?.coordinates.totalDistance()
                                    distance = if (meters > 0) {
                                        context.getString(R.string.meter_postfix, meters)
                                    } else {
                                        ""
                                    }
                                }
                                // When both ends share a stop name and both positions are known,
                                // the header names the two positions plus the shared name.
                                // Otherwise positions are preferred over names for each end.
                                fullscreenHeaderFromToText = if (fromName == toName && fromPos != null && toPos != null) {
                                    context.getString(
                                        R.string.journey_walking_details_to_from_with_location_name,
                                        fromPos,
                                        toPos,
                                        fromName
                                    )
                                } else {
                                    context.getString(
                                        R.string.journey_walking_details_to_from,
                                        fromPos ?: fromName,
                                        toPos ?: toName
                                    )
                                }
                                // Second line: with distance and duration, both are shown; with
                                // distance only, the change-distance form; with duration only, the
                                // transit-duration form; with neither, empty text.
                                fullscreenHeaderChangesTravelTimeText = when {
                                    distance.isNotEmpty() && duration.hasText() ->
                                        context.getString(R.string.journey_walking_details_distance, distance, duration)

                                    distance.isNotEmpty() && duration.isNullOrEmpty() ->
                                        context.getString(R.string.journey_walking_details_change_distance, distance)

                                    distance.isEmpty() && duration.hasText() ->
                                        context.getString(R.string.journey_details_transit_duration, duration)

                                    else -> ""
                                }
                            }

                            link.isLineTrackable() -> {
                                val duration: CharSequence? = formatDuration(
                                    JourneyCardsBuilder.getLinkDurationOrNull(link),
                                    context
                                )
                                // The first leg starts from the journey's start label. For other
                                // legs, a leg within one stop with a known position shows the
                                // position alone. Otherwise the name is shown, with ", position"
                                // appended when the position has text. The last leg ends with the
                                // journey's end label.
                                val fromLegName = if (index == 0) {
                                    fromText
                                } else if (fromName == toName && fromPos != null) {
                                    fromPos
                                } else {
                                    fromName.appendIf(fromPos.hasText(), ", $fromPos")
                                }

                                val toLegName = if (index != journey.routeLinks.lastIndex) {
                                    if (fromName == toName && toPos != null)
                                        toPos
                                    else
                                        toName.appendIf(toPos.hasText(), ", $toPos")
                                } else {
                                    toText
                                }

                                var distance: CharSequence = link.lineValue.distance
                                if (distance.isEmpty()) {
                                    val meters = viewModel.journeyPath?.paths?.getOrNull(index)?.coordinates.totalDistance()
                                    distance = if (meters > 0) {
                                        context.getString(R.string.meter_postfix, meters)
                                    } else {
                                        ""
                                    }
                                }

                                // Equal stop names pick the location-name form with the shared
                                // name. Unlike the secondary case, this branch does not require
                                // both positions.
                                fullscreenHeaderFromToText = if (fromName == toName) {
                                    context.getString(
                                        R.string.journey_walking_details_to_from_with_location_name,
                                        fromLegName,
                                        toLegName,
                                        fromName
                                    )
                                } else {
                                    context.getString(
                                        R.string.journey_walking_details_to_from,
                                        fromLegName,
                                        toLegName
                                    )
                                }
                                fullscreenHeaderChangesTravelTimeText = when {
                                    distance.isNotEmpty() && duration.hasText() ->
                                        context.getString(R.string.journey_walking_details_distance, distance, duration)

                                    distance.isNotEmpty() && duration.isNullOrEmpty() ->
                                        context.getString(R.string.journey_walking_details_change_distance, distance)

                                    distance.isEmpty() && duration.hasText() ->
                                        context.getString(R.string.journey_details_transit_duration, duration)

                                    else -> ""
                                }
                            }
                        }

                        (activity as BaseActivity).mainThreadHandler.post {
                            // The texts are set through a post on the activity's main-thread
                            // handler, so they land after the current click handling. The cast
                            // requires the host to be a BaseActivity.
                            binding.fullscreenHeaderFromTo.text = fullscreenHeaderFromToText
                            binding.fullscreenHeaderChangesTravelTime.text = fullscreenHeaderChangesTravelTimeText
                        }
                    }
                }

                binding.fullscreenHeader.expand()

                // In full-screen mode every leg's cluster markers switch to the full-screen change
                // icon.
                clusterManagersByIndex.forEach { (_, manager) ->
                    manager.clusterMarkerCollection.markers.forEach { marker ->
                        marker.setIcon(
                            MapHelper.createMarkerIcon(
                                binding.root.context,
                                MapHelper.MarkerType.CHANGE,
                                null,
                                true
                            )
                        )
                    }
                }

                // The controls get the root height plus the bottom navigation offset, and the
                // header height. The scroll view is then locked so the list cannot move behind the
                // map.
                fullScreenMapHelper?.showMapControls(
                    binding.root.height + bottomNavOffset,
                    binding.headerContainer.height,
                    false,
                    false,
                    false
                )
                binding.lockableNestedScrollView.scrollable = false
                setEdgeToEdge(true, false)

                // Title from the index chosen at tap time. For example, with four links, index 3
                // gives the walk title, 1 or 2 give the change title, -1 gives the default title,
                // and 0 gives the walk title.
                if (selectedIndex != 0) {
                    val links = getJourneyViewModel()?.routeLinks
                    if (links != null && links.lastIndex == index) {
                        setToolbarTitle(
                            binding,
                            true,
                            binding.root.context.getString(R.string.journey_details_walk_title)
                        )
                    } else if (selectedIndex > 0) {
                        setToolbarTitle(
                            binding,
                            true,
                            binding.root.context.getString(R.string.journey_details_change_title)
                        )
                    } else {
                        setToolbarTitle(binding, true)
                    }
                } else {
                    setToolbarTitle(
                        binding,
                        true,
                        binding.root.context.getString(R.string.journey_details_walk_title)
                    )
                }

                setEdgeToEdge(false, false)
                (activity as? MainActivity)?.setBottomBarVisible(false)

                // The overlay is made transparent while in full screen; onHideComplete makes it
                // opaque again.
                binding.mapOverlay.alpha = 0f

                map?.let { map ->
                    binding.mapVehicleHeader.translationYListener = { offset ->
                        map.setPadding(0, offset.toInt(), 0, 0)
                    }
                    map.setOnCameraMoveListener {
                        onCameraMoveHandlers()
                    }
                    map.setOnCameraIdleListener {
                        onCameraIdleHandlers()
                    }
                    map.setOnCameraMoveStartedListener {
                        onCameraMoveStartHandlers(it)
                    }
                    // The map is refreshed with the stored tracking flag, then a fit is scheduled,
                    // which runs only if the render flags still call for one.
                    mapController.refreshMap(
                        map,
                        viewLifecycleOwner.lifecycleScope,
                        AppContainer.appDataStorageProvider.isTrackingEnabled()
                    )
                    scheduleMapFit()

                    // The controller receives the selected journey's route links, and its legend
                    // callback fills the vehicle header.
                    viewModel.selectedJourney?.let { selected ->
                        mapController.showRouteLinks(selected.routeLinks.toMutableList()) {
                            binding.mapVehicleHeader.setLegendInfo(it)
                        }
                    }

                    // Only the vehicle header callbacks are wired; the other callbacks are empty.
                    map.setOnMarkerClickListener(
                        mapController.createMarkerClickListener(
                            { },
                            { _, _ -> },
                            { isVehicle -> binding.mapVehicleHeader.setHeaderVisible(isVehicle) },
                            { binding.mapVehicleHeader.setIcon(it) },
                            { binding.mapVehicleHeader.setBackground(it) },
                            { _, _, _ -> }
                        )
                    )
                    // A tap on an empty part of the map hides the vehicle header and shows the
                    // controller.
                    map.setOnMapClickListener {
                        binding.mapVehicleHeader.setHeaderVisible(false)
                        mapController.show()
                    }
                }

                showFragmentMessage(R.string.screen_map_journey_details)
            }
        }
    }

    /**
     * Removes the overlay and camera listeners, clears everything drawn on the map, and drops the
     * map, the helper and all cluster managers, so the next onMapReady starts with nothing left
     * over.
     */
    private fun clearMap() {
        binding?.mapOverlay?.setOnClickListener(null)
        map?.apply {
            setOnCameraIdleListener(null)
            setOnCameraMoveListener(null)
            setOnCameraMoveStartedListener(null)
            clear()
            map = null
        }
        fullScreenMapHelper = null
        fromClusterManager = null
        toClusterManager = null
        clusterManagersByIndex.clear()
    }

    /**
     * Turns each route link, together with its neighbours, into at most one leg. No links gives an
     * empty list. paths is a fallback source for links that have no path of their own and no
     * loaded journey path at their index.
     */
    private fun buildLegs(
        journey: JourneyViewModel,
        paths: List<RouteShape.RoutePath>? = null,
    ): List<TransitDetailsViewModel> {
        val links = journey.routeLinks
        if (links.isEmpty()) return emptyList()

        return links.mapIndexed { index, route ->
            val previous = links.getOrNull(index - 1)
            val next = links.getOrNull(index + 1)
            buildLegsForLink(previous, route, next, index, paths)
        }.flatten()
    }

    private fun buildLegsForLink(
        previousLink: RouteLinkViewModel?,
        currentLink: RouteLinkViewModel,
        nextLink: RouteLinkViewModel?,
        currentIndex: Int,
        paths: List<RouteShape.RoutePath>? = null,
    ): List<TransitDetailsViewModel> {
        // Path lookup order: the link's own path, then the loaded journey path at this index, then
        // the passed paths at this index.
        val path = currentLink.routePath
            ?: viewModel.journeyPath?.paths?.getOrNull(currentIndex)
            ?: paths?.getOrNull(currentIndex)
        val coordinates = path?.coordinates
        var from = currentLink.fromValue
        var to = currentLink.toValue

        // Start and end share the same coordinates – take them from the path instead.
        if (!currentLink.isPrimaryLine() &&
            currentLink.fromValue.longitude == currentLink.toValue.longitude &&
            currentLink.fromValue.latitude == currentLink.toValue.latitude
        ) {
            // The start comes from the path's first point, or else from the previous link's end.
            // The end comes from the path's last point, or else from the next link's start.
            var fromLatLng = coordinates?.firstOrNull()?.toLatLng()
                ?: previousLink?.toValue?.toLatLng()
            var toLatLng = coordinates?.lastOrNull()?.toLatLng()
                ?: nextLink?.fromValue?.toLatLng()

            // If both ends are still equal, for example with a one-point path, the previous link's
            // last path point and the next link's first path point are used where those exist.
            if (fromLatLng == toLatLng) {
                previousLink?.routePath?.coordinates?.lastOrNull()?.let {
                    fromLatLng = it.toLatLng()
                }
                nextLink?.routePath?.coordinates?.firstOrNull()?.let {
                    toLatLng = it.toLatLng()
                }
            }

            // A missing coordinate becomes 0.0 with hasCoordinate set to false.
            from = currentLink.fromValue.copy(
                longitude = fromLatLng?.longitude.doubleOrZero(),
                latitude = fromLatLng?.latitude.doubleOrZero(),
                hasCoordinate = fromLatLng != null
            )
            to = currentLink.toValue.copy(
                longitude = toLatLng?.longitude.doubleOrZero(),
                latitude = toLatLng?.latitude.doubleOrZero(),
                hasCoordinate = toLatLng != null
            )
        }
        // Only the first space-separated token of the distance text is used, for example 350 from
        // a text of 350 m. A token that is not an integer falls back to the path distance.
        val lineType = currentLink.lineValue.distance.split(" ").firstOrNull() ?: ""

        val lineNumber = if (lineType.isEmpty())
            coordinates.totalDistance()
        else
            lineType.toIntOrNull() ?: coordinates.totalDistance()
        // Only the first matching branch applies. A trackable link becomes a leg only when it has
        // links on both sides, unless it also counts as secondary or primary.
        return listOfNotNull(
            when {
                currentLink.isLineTrackable() && previousLink != null && nextLink != null -> {
                    TransitDetailsViewModel(
                        from,
                        to,
                        path,
                        lineNumber,
                        JourneyCardsBuilder.getLinkDuration(currentLink),
                        JourneyCardsBuilder.getLinkDurationOrNull(currentLink),
                        currentIndex,
                    )
                }

                currentLink.isSecondaryLine() -> {
                    // A secondary link carries its optional duration only when its distance is
                    // above 0; for example, "0 m" gives lineNumber 0 and a duration of 0L.
                    TransitDetailsViewModel(
                        from,
                        to,
                        path,
                        lineNumber,
                        JourneyCardsBuilder.getLinkDuration(currentLink),
                        if (lineNumber > 0) JourneyCardsBuilder.getLinkDurationOrNull(currentLink) else 0L,
                        currentIndex,
                    )
                }

                currentLink.isPrimaryLine() -> {
                    // A primary link's leg has no path, a distance of 0 and an optional duration
                    // of 0L.
                    TransitDetailsViewModel(
                        from,
                        to,
                        null,
                        0,
                        JourneyCardsBuilder.getLinkDuration(currentLink),
                        0L,
                        currentIndex,
                    )
                }

                else -> null
            }
        )
    }

    private fun getStopLabel(point: JourneyPoint): String {
        val builder = StringBuilder()
        return builder.append(builder)
            .append(point.positionInfoValue ?: "")
            .toString()
    }

    /**
     * Shows the number of changes and the formatted total travel time together. Without a journey
     * the text is empty.
     */
    private fun getTravelTimeText(context: Context): String {
        val journey = getJourneyViewModel()
        val formattedTravelTime = journey?.let {
            val travelTime = it.getTotalTravelTime(true)
            val travelTimeText = DateUtils.formatJourneyTime(context, travelTime)

            context.resources.getString(
                R.string.journey_details_changes_travel_time,
                it.nrOfChanges,
                travelTimeText
            )
        }

        return formattedTravelTime ?: ""
    }

    /**
     * Gives "from – to" when both names exist, the from name alone when there is no to name, and
     * empty text when there is no from name.
     */
    private fun getRouteTitle(context: Context): String =
        (viewModel.getFromPoint()?.name?.let {
            if (viewModel.getToPoint()?.name != null) {
                context.getString(
                    R.string.journey_from_to_dashed,
                    it,
                    viewModel.getToPoint()?.name
                )
            } else it
        }) ?: ""

    /**
     * On every camera move, each cluster manager re-clusters through onCameraIdle, so markers
     * regroup while the camera is moving and not only once it stops.
     */
    private fun onCameraMoveHandlers() {
        toClusterManager?.onCameraIdle()
        clusterManagersByIndex.forEach { (_, clusterManager) ->
            clusterManager.onCameraIdle()
        }
        fromClusterManager?.onCameraIdle()
    }

    private fun onCameraMoveStartHandlers(reason: Int) {
        fullScreenMapHelper?.cancelJob()
    }

    /**
     * When the camera stops, the helper loads its markers. In full screen the route markers are
     * hidden again, then every cluster is recomputed.
     */
    private fun onCameraIdleHandlers() {
        fullScreenMapHelper?.loadMarkers()
        if (fullScreenMapHelper?.isSheetExpanded == true) {
            routeMarkers.forEach { it.isVisible = false }
        }
        toClusterManager?.onCameraIdle()
        clusterManagersByIndex.forEach { (_, clusterManager) ->
            clusterManager.onCameraIdle()
        }
        fromClusterManager?.onCameraIdle()
    }

    private fun scheduleMapFit(useLocationName: Boolean = false) {
        val current = binding ?: return
        val mapView = current.mapView
        // A fit runs only with a map, a finished header binding, and at least one render flag
        // still false. doOnLayout waits until the map view has been laid out, so the heights read
        // are real.
        if (map != null && disruptionsShown && (!travelPointsRendered || !pathsRendered)) {
            mapView.doOnLayout {
                updateMapContent(useLocationName)
            }
        }
    }

    /**
     * Sets map padding so the visible band matches the overlay. For example, with a 1800 px map, a
     * 600 px header and a 400 px overlay: top 600-400=200, bottom 1800-600=1200, visible
     * 1800-200-1200=400. Expanded, only the fullscreen header's height is used as top padding.
     */
    private fun updateMapContent(useLocationName: Boolean) {
        val currentBinding = binding ?: return

        val mapHelper = this.fullScreenMapHelper
        val fullscreenSheetExpanded = mapHelper != null && mapHelper.isSheetExpanded
        val headerContainerHeight = if (fullscreenSheetExpanded)
            currentBinding.fullscreenHeader.height
        else
            currentBinding.headerContainer.height - currentBinding.mapOverlay.height

        val mapViewHeight = if (fullscreenSheetExpanded)
            0
        else
            currentBinding.mapView.height - currentBinding.headerContainer.height

        val controlButtonsBG = if (fullscreenSheetExpanded)
            0
        else
            mapController.overlayWidth

        val mapLayoutPadding = if (fullscreenSheetExpanded)
            0
        else
            currentBinding.root.context.resources.getDimensionPixelOffset(R.dimen.map_contracted_start_padding)

        val markerPadding = if (fullscreenSheetExpanded)
            currentBinding.root.context.resources.getDimensionPixelOffset(
                R.dimen.default_map_marker_padding_fullscreen
            )
        else
            currentBinding.root.context.resources.getDimensionPixelOffset(
                R.dimen.default_map_marker_padding
            )

        map?.takeIf { initialPadding }
            ?.let { MapHelper.resetCameraToDefault(it) }
        map?.setPadding(mapLayoutPadding, headerContainerHeight, controlButtonsBG, mapViewHeight)

        // Waiting for paths: only the travel points are drawn. Returning early leaves
        // initialPadding true, so the first path draw resets the camera again.
        if (waitingForPaths) {
            routeMarkers = MapHelper.showTravelPointMarkers(
                true,
                viewModel.getFromPoint(),
                viewModel.getToPoint(),
                map,
                currentBinding.mapView,
                currentBinding.root.context,
                markerPadding,
                routeMarkers,
                useLocationName,
            ).toMutableList()
            return
        }

        val journey = getJourneyViewModel()
        if (journey != null) {
            val paths = viewModel.journeyPath?.paths
            // Builds the same start and end labels as the overlay handler. The drawing area passed
            // to MapHelper is the map size minus the padding; for example, a 1080 px width minus
            // 120 for controls minus 40 padding gives 920.
            if (paths.orEmpty().isNotEmpty()) {
                val renderFromPoint = viewModel.getFromPointName()
                val renderToPoint = viewModel.getToPointName()
                val renderFromPosition = journey.from?.positionInfoValue
                val renderToPosition = journey.to?.positionInfoValue

                val startLabel = StringBuilder().apply {
                    if (renderFromPoint.isNotEmpty()) {
                        append(renderFromPoint)
                    }
                    if (renderFromPosition.hasText()) {
                        append(" - ")
                        append(renderFromPosition)
                    }
                }.toString()

                val endLabel = StringBuilder().apply {
                    if (renderToPoint.isNotEmpty()) {
                        append(renderToPoint)
                    }
                    if (renderToPosition.hasText()) {
                        append(" - ")
                        append(renderToPosition)
                    }
                }.toString()
                // The selected leg's non-dummy cluster items are passed along. If MapHelper throws
                // IllegalArgumentException, the error is logged, and selectedIndex and
                // pathsRendered keep their values.
                try {
                    viewModel.journeyPath?.let { path ->
                        context?.let { ctx ->
                            routeMarkers =
                                MapHelper.showJourneyPathMarkers(
                                    true,
                                    startLabel,
                                    endLabel,
                                    path,
                                    journey.routeLinks,
                                    map,
                                    currentBinding.mapView.width - controlButtonsBG - mapLayoutPadding,
                                    currentBinding.mapView.height - headerContainerHeight - mapViewHeight,
                                    ctx,
                                    markerPadding,
                                    !initialPadding,
                                    useLocationName,
                                    selectedIndex,
                                    routeMarkers,
                                    !pathsRendered,
                                    clusterManagersByIndex[selectedIndex.toString()]?.algorithm?.items
                                        ?.filter { !it.isClusterDummy }
                                        ?.toList()
                                ).toMutableList()
                        }
                    }
                    selectedIndex = -1
                    pathsRendered = true
                } catch (ex: IllegalArgumentException) {
                    Logger.backendLogger.logError(
                        "Invalid coordinates in JourneyPath",
                        "RequestId: ${journey.requestId}, Index: ${journey.indexInSearch}"
                    )
                    AppUtils.emptyStub(
                        context,
                        "Coordinates are weird, tell backend to investigate their logs, and tell them from/to points"
                    )
                }
            } else if (!pathsRendered && !travelPointsRendered && viewModel.getToPoint() != null && viewModel.getFromPoint() != null) {
                // No paths but both travel points are known: the points are drawn once, and
                // travelPointsRendered keeps them from being drawn again.
                routeMarkers = MapHelper.showTravelPointMarkers(
                    true,
                    viewModel.getFromPoint(),
                    viewModel.getToPoint(),
                    map,
                    currentBinding.mapView,
                    currentBinding.root.context,
                    markerPadding,
                    routeMarkers,
                    useLocationName,
                ).toMutableList()
                travelPointsRendered = true
            }
        }
        // Reached after every pass that was not waiting for paths, so later fits keep the current
        // camera.
        initialPadding = false
    }

    /**
     * Sets up full-screen mode for every result, including null. A successful result with paths
     * clears the waiting state, schedules a fit, possibly rebuilds the legs, and recreates the
     * start, leg and end clusters. Without the flag, the paths also go to the list adapter as
     * suggestions.
     */
    private fun onRouteResult(r: DataResult<RouteShape>?) {
        if (r == null) {
            setupFullScreenMap()
            return
        }
        setupFullScreenMap()

        if (r.isSuccess()) {
            r.data?.paths?.let { suggestions ->
                if (!AppContainer.isBaseFlagR()) {
                    journeyListAdapter?.setSuggestions(suggestions)
                }
                waitingForPaths = false
                scheduleMapFit()

                getJourneyViewModel()?.let { journey ->
                    // Rebuild the legs unless every walk leg already has a path
                    if (!AppContainer.isBaseFlagR() ||
                        journeyLegs.isEmpty() ||
                        journeyLegs.any { it.isWalk && it.path?.coordinates.isNullOrEmpty() }
                    ) {
                        // Passing the new paths lets buildLegsForLink use them for links that have
                        // no path of their own.
                        journeyLegs = buildLegs(journey, suggestions)
                    }

                    binding?.let { binding ->
                        map?.let { map ->
                            routeMarkers.forEach { it.isVisible = false }
                            val lastPath = suggestions.lastOrNull()
                            // The last path's first point is passed only when the last link is
                            // trackable. Its last point always becomes the journey end.
                            setupToCluster(
                                binding,
                                journey,
                                map,
                                lastPath?.coordinates?.firstOrNull()?.toLatLng()
                                    ?.takeIf { journey.routeLinks.lastOrNull()?.isLineTrackable() == true },
                                lastPath?.coordinates?.lastOrNull()?.toLatLng()
                            )
                            setupLegClusters(binding.root.context, map, fullScreenMapHelper)
                            val firstPath = suggestions.firstOrNull()
                            // The first path's first point always becomes the start. Its last
                            // point is passed only when the first link is trackable.
                            setupFromCluster(
                                binding,
                                journey,
                                map,
                                firstPath?.coordinates?.firstOrNull()?.toLatLng(),
                                firstPath?.coordinates?.lastOrNull()?.toLatLng()
                                    ?.takeIf { journey.routeLinks.firstOrNull()?.isLineTrackable() == true }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * A bundle without the key, meaning a fresh buy tap, shows the dialog while tickets are
     * pending. Otherwise navigation happens whenever the key is absent or false, so a bundle
     * holding true does nothing.
     */
    private fun onTicketConfiguratorResult(bundle: Bundle) {
        when {
            AppContainer.verifyStatusHandler.hasPendingTickets() && !bundle.containsKey(
                TICKET_CONFIGURATOR_KEY
            ) -> {
                showDialog(TICKET_CONFIGURATOR_KEY)
            }

            !bundle.getBoolean(TICKET_CONFIGURATOR_KEY, false) -> {
                navigateWithJourney()
            }
        }
    }

    private fun navigateWithJourney() {
        // Nothing happens without a selected journey. Otherwise the journey is passed on with this
        // screen set as its parent.
        val journey = viewModel.selectedJourney ?: return
        val action = SearchDirections.toJourneyAction()
            .setParent(R.id.journeyDetailsFragment)
            .setJourneyData(journey)
        navigateToDestination(R.id.journeyDetailsFragment, action)
    }

    /**
     * Holds zero or one date card: one when a relative departure day was given, none when it is
     * null.
     */
    private class JourneyCardAdapter(relativeTime: String?) :
        RecyclerView.Adapter<JourneyCardAdapter.ViewHolder>() {
        private val cards: List<DateCard> =
            relativeTime?.let { listOf(DateCard(it)) } ?: emptyList()

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(cards[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = JourneyDateCardBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ViewHolder(binding)
        }

        override fun getItemCount(): Int = cards.size

        class ViewHolder(private val binding: JourneyDateCardBinding) :
            RecyclerView.ViewHolder(binding.root) {
            fun bind(card: DateCard) {
                binding.dateString.text = card.dateString
            }
        }
    }

    companion object {
        /**
         * Key shared by the buy result, its listener, the bundle check and the dialog.
         */
        private const val TICKET_CONFIGURATOR_KEY = "JOURNEY_DETAILS_TO_TICKET_CONFIGURATOR"
        /**
         * Bundle key under which the MapView keeps its own saved state.
         */
        private const val MAP_VIEW_STATE_KEY = "mapView"
    }
}
