package se.tormevik.washington.search

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.doOnLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterManager
import kotlinx.coroutines.launch
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.appendIf
import se.tormevik.utilities.hasText
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.model.StopDetailsViewModel
import se.tormevik.washington.databinding.StopDetailsBinding
import se.tormevik.washington.fragment.LocationFragment
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.injection.AppModule
import se.tormevik.washington.location.MapHelper
import se.tormevik.washington.location.offsetLatLng
import se.tormevik.washington.location.PlayServicesErrorView
import se.tormevik.washington.DateUtils
import se.tormevik.washington.MainActivity
import se.tormevik.washington.uiextension.ContextHost
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.MapControlsAnimator
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.RetryItem
import se.tormevik.washington.view.StopDetailsAdapter
import se.tormevik.washington.view.model.JourneyDetailsClusterMarkerItem
import se.tormevik.washington.view.model.JourneySearchViewModel
import se.tormevik.washington.view.model.PointDataViewModel
import se.tormevik.washington.view.model.RouteShape

class StopDetailsFragment : LocationFragment() {

    val isFullscreenAllowed = true
    override val destinationId: Int = R.id.stopDetailsFragment

    val isSheetHidden: Boolean
        get() {
            // Treated as hidden when there is no bottom sheet as well as when it is not expanded.
            return bottomSheet?.isSheetExpanded != true
        }

    private var isInitialCamera: Boolean = true
    private var hasRendered = false
    private var _binding: StopDetailsBinding? = null

    private var fromClusterManager: ClusterManager<JourneyDetailsClusterMarkerItem>? = null
    private var toClusterManager: ClusterManager<JourneyDetailsClusterMarkerItem>? = null

    private var googleMap: GoogleMap? = null

    private var bottomSheet: MapControlsAnimator? = null
    private var layoutManager: LinearLayoutManager? = null

    private var progressController: NetworkProgressController? = null

    private val journeyViewModel: JourneySearchViewModel by activityViewModels()
    private val mapLifecycle = AppModule.stopDetailsUiExtensions

    private val args: StopDetailsFragmentArgs by navArgs()

    override val mapView: MapView?
        get() = _binding?.mapView

    private val mapCallback = object : ContextHost {
        override fun getContext(): Context? = this@StopDetailsFragment.context

        override fun getRootContainer(): RelativeLayout? {
                return _binding?.mapOverlay
            }
    }

    override fun onBackPressed(): Boolean {
        // The vehicle header is hidden and its listener detached on every back press. The press is
        // consumed only when the sheet is expanded. Otherwise false lets normal back navigation
        // proceed.
        val binding = _binding
        binding?.mapVehicleHeader?.apply {
            setHeaderVisible(false)
            translationYListener = null
        }
        if (bottomSheet?.isSheetExpanded == true) {
            bottomSheet?.hideMapControls(false, false)

            _binding?.let {
                applyFullscreen(it, false)
                ViewUtils.setHiddenState(it.header, true)
            }
            (activity as? MainActivity)?.setBottomBarVisible(true)

            // Posted so the route is redrawn after leaving fullscreen has been laid out, so the
            // padding uses the collapsed heights.
            _binding?.root?.post { scrollToJourney() }

            mapLifecycle.hide()

            showFragmentMessage(R.string.screen_stop_details)

            return true
        }

        return false
    }

    private fun scrollToCurrentStop(adapter: StopDetailsAdapter) {
        // The last selected row wins if there is one. Otherwise it scrolls to the stop before the
        // current one so the current stop shows with one row above it, clamped at 0. For example,
        // currentStopIndex 3 gives 2, and 0 gives 0.
        val index = adapter.findLastSelectedIndex()
            .takeIf { idx -> idx >= 0 }
            ?: if (adapter.currentStopIndex >= 1) adapter.currentStopIndex - 1 else 0
        layoutManager?.scrollToPosition(index)
    }

    private fun updateStopMarkers(
        stopCoordinates: List<List<RouteShape.RoutePath.RouteCoordinate>>?, useLocationName: Boolean = false
    ) {
        val binding = _binding ?: return

        val map = googleMap ?: return

        // With no coordinates, the camera is reset and coordinates are loaded asynchronously.
        // loadMarkers then calls back here with the result.
        if (stopCoordinates == null) {
            MapHelper.resetCameraToDefault(map)

            val destId = args.stopData.routeLinkId
            loadMarkers(destId)
            return
        }

        // Cluster managers are created once per view and reused on later redraws. The from marker
        // sits at the first point of the first leg, the to marker at the last point of that leg.
        // If the point data or coordinates are missing, nothing is created and the next call tries
        // again.
        if (fromClusterManager == null) args.stopData.fromPoint?.let {
            val fromLocation = stopCoordinates.firstOrNull()?.firstOrNull()?.toLatLng()
            if (fromLocation != null) {
                fromClusterManager = createClusterManager(binding, true, it, fromLocation, map)
            }
        }
        if (toClusterManager == null) args.stopData.toPoint?.let {
            val toLocation = stopCoordinates.firstOrNull()?.lastOrNull()?.toLatLng()
            if (toLocation != null) {
                toClusterManager = createClusterManager(binding, false, it, toLocation, map)
            }
        }

        val visibilityOffset: Int
        val bottomPadding: Int
        val rightPadding: Int
        val markerPadding: Int

        // When expanded, top padding equals the header height and nothing is reserved at the
        // bottom or right. When collapsed, bottom padding is the part of the map not covered by
        // mapOverlay. For example, map 1200 px and overlay 800 px gives 400 px.
        if (bottomSheet?.isSheetExpanded == true) {
            visibilityOffset = binding.header.height

            bottomPadding = 0
            rightPadding = 0
            markerPadding =
                binding.root.context.resources.getDimensionPixelOffset(R.dimen.default_map_marker_padding_fullscreen)
        } else {
            visibilityOffset = 0
            bottomPadding = binding.mapView.height - binding.mapOverlay.height
            rightPadding = mapLifecycle.overlayWidth
            markerPadding =
                binding.root.context.resources.getDimensionPixelOffset(R.dimen.default_map_marker_padding)
        }

        // Only the first draw starts from the default camera. Later redraws keep the user's
        // camera.
        if (isInitialCamera) {
            MapHelper.resetCameraToDefault(map)
        }

        map.setPadding(
            0,
            visibilityOffset,
            rightPadding,
            bottomPadding
        )

        // This is the drawable area left after padding. For example, a width of 1080 with right
        // padding 120 gives 960.
        val width = binding.mapView.width - rightPadding
        val height = binding.mapView.height - bottomPadding
        MapHelper.drawRoutePolylines(
            stopCoordinates,
            map,
            width,
            height,
            args.stopData.color,
            args.stopData.outlineColor,
            markerPadding,
            binding.root.context,
            args.stopData.fromPoint?.name,
            args.stopData.toPoint?.name,
            !isInitialCamera,
            useLocationName,
            false,
            !hasRendered,
        )

        // These flags flip only after the first draw. That first drawRoute call gets
        // !isInitialCamera false and !hasRendered true, and every later call gets the opposite.
        hasRendered = true
        isInitialCamera = false
    }

    private fun loadMarkers(destinationId: String) {
        // This runs in the activity-scoped view model's scope, so it is not cancelled with the
        // view. updateStopMarkers returns early once binding or googleMap is null. A null loader
        // result draws nothing.
        journeyViewModel.viewModelScope.launch {
            val destIdFun = args.stopData.getLineCoordinates ?: return@launch

            destIdFun(this, destinationId)?.let { result ->
                updateStopMarkers(result, useLocationName = false)
            }
        }
    }

    private fun scrollToJourney() {
        val itineraryLegs = args.stopData.path?.coordinates
        updateStopMarkers(itineraryLegs?.let { listOf(it) }, useLocationName = false)
    }

    private fun bindStopDetails(
        binding: StopDetailsBinding, result: StopDetailsViewModel, shouldScrollAfterSharedElementAnimation: Boolean
    ) {
        ViewUtils.show(binding.routeNameContainer)
        ViewUtils.show(binding.mapView)
        ViewUtils.show(binding.stopDetailsList)

        val routeLink = journeyViewModel.routeLink
        if (routeLink != null) {
            val durationText = DateUtils.formatDurationMillis(
                binding.root.context,
                routeLink.toValue.getTimeOrRealTime(true).time - routeLink.fromValue.getTimeOrRealTime(true).time
            )
            binding.headerTravelTime.text = binding.root.context.getString(R.string.journey_travel_time_label, durationText)
        }

        val adapter = binding.stopDetailsList.adapter as StopDetailsAdapter
        adapter.submitStopDetails(result)

        val routeName = args.stopData.routeNameText
        binding.routeNameText.text = routeName

        val transportIcon = args.stopData.iconId
        binding.travelTypeIcon.setImageResource(transportIcon)
        (binding.travelTypeIcon.background as GradientDrawable).setColor(
            args.stopData.color
        )

        if (shouldScrollAfterSharedElementAnimation) {
            scrollToCurrentStop(adapter)
        }
    }

    private fun setupMap(binding: StopDetailsBinding, mapViewSavedInstanceState: Bundle?) {
        // MapView needs its own lifecycle calls, starting with onCreate and its saved bundle.
        binding.mapView.onCreate(mapViewSavedInstanceState)

        // Requesting the map only after routeNameContainer is laid out means the view sizes are
        // known when mapReadyCallback runs scrollToJourney, which reads mapView.width and height
        // for padding and route bounds.
        binding.routeNameContainer.doOnLayout {
            binding.mapView.getMapAsync(mapReadyCallback)
        }
    }

    private fun applyFullscreen(binding: StopDetailsBinding, isFullscreen: Boolean) {
        val toolbar = binding.nimToolbar.toolbar
        setupToolbarNavigation(toolbar, isFullscreen) {
            // In fullscreen, the toolbar action collapses through onBackPressed, the same way as
            // the back key.
            if (isFullscreen) onBackPressed()
        }
    }

    private fun createClusterManager(
        binding: StopDetailsBinding,
        fromPosition: Boolean,
        stopData: PointDataViewModel,
        location: LatLng,
        googleMap: GoogleMap
    ): ClusterManager<JourneyDetailsClusterMarkerItem> {
        val labelRes =
            if (fromPosition) R.string.from_label else R.string.to_label
        val label = binding.root.context.getString(labelRes)
        val itemTitleDesc = "$label: ${stopData.description ?: stopData.name}"

        // The marker item plus a dummy item placed right next to it
        val clusterItems: MutableList<JourneyDetailsClusterMarkerItem> = ArrayList(2)
        clusterItems.add(
            JourneyDetailsClusterMarkerItem(
                -1,
                "0",
                if (fromPosition) JourneyDetailsClusterMarkerItem.ClusterMarkerType.FROM else JourneyDetailsClusterMarkerItem.ClusterMarkerType.TO,
                location,
                itemTitleDesc
            )
        )
        clusterItems.add(
            JourneyDetailsClusterMarkerItem(
                -1,
                "0",
                JourneyDetailsClusterMarkerItem.ClusterMarkerType.CLUSTER_DUMMY,
                location.offsetLatLng(),
                itemTitleDesc
            )
        )

        val clusterManager = ClusterManager<JourneyDetailsClusterMarkerItem>(
            binding.root.context, googleMap
        )

        clusterManager.renderer =
            MarkerClusterRenderer(
                binding.root.context,
                googleMap,
                clusterManager,
                bottomSheet
            )

        clusterManager.algorithm = ItemClusterAlgorithm()

        clusterManager.addItems(clusterItems)
        clusterManager.cluster()
        // A cluster click zooms to the real stop location, not the dummy offset, at zoom 18.
        // Returning true consumes the click.
        clusterManager.setOnClusterClickListener { _ ->
            MapHelper.moveCameraToPosition(googleMap, location, 18f)
            true
        }

        return clusterManager
    }

    private fun loadJourneyData() {
        // This scope is cancelled with the view, but binding is still re-read after loading
        // because the view can be gone by then.
        viewLifecycleOwner.lifecycleScope.launch {
            var focusStartMillis = 0L

            // Loading is shown before the suspend call. The retry item re-runs this whole method.
            progressController?.handleResult(DataResult.loading<StopDetailsViewModel>())

            val stopDepTime = args.stopData.routeLinkId
            val result = journeyViewModel.fetchStopDetails(stopDepTime, this)

            progressController?.handleResult(result)

            focusStartMillis = System.currentTimeMillis()

            result.suspendHandleData {
                val binding = _binding
                val stopDetails = it

                if (stopDetails != null && binding != null) {
                    bindStopDetails(
                        binding,
                        stopDetails,
                        focusStartMillis > 0
                    )
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = StopDetailsBinding.inflate(inflater, container, false).also {
            _binding = it
        }

        binding.nimToolbar.toolbar.setTitle(
            binding.root.context.getString(R.string.stop_details_title)
        )

        applyFullscreen(binding, false)

        layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )

        binding.stopDetailsList.layoutManager = layoutManager

        // Hidden after its first layout and posted, so it runs once the header has its measured
        // size.
        binding.mapVehicleHeader.doOnLayout {
            binding.mapVehicleHeader.post {
                binding.mapVehicleHeader.setHeaderVisible(false)
            }
        }

        // Move the camera to the user's location
        binding.myPositionButton.root.setOnClickListener { onLocationButtonClick() }

        //Add paratransit toggle button listener
        binding.vomToggleButton.root.isActivated = AppContainer.appDataStorageProvider.isTrackingEnabled()
        binding.vomToggleButton.root.setOnClickListener {
            onVomToggleClick(
                binding
            )
        }
        binding.resetCameraButton.root.setOnClickListener { onResetCameraClick() }

        val playServicesAvailable: Boolean =
            MapHelper.checkPlayServicesAvailable(
                PlayServicesErrorView(
                    binding.playServicesUpdateView.playServiceInfoText,
                    binding.playServicesUpdateView.playServiceUpdateButton,
                    binding.playServicesUpdateView.root,
                    activity
                )
            )

        if (!playServicesAvailable) {
            val mapViewSavedInstanceState =
                savedInstanceState?.getBundle(MAP_VIEW_BUNDLE_KEY)
            setupMap(binding, mapViewSavedInstanceState)
        }

        binding.stopDetailsList.adapter = StopDetailsAdapter(
            args.stopData
        )

        progressController = NetworkProgressController(
            progressIndicator = binding.progressBar,
            interactionHandler = RetryItem {
                // Reload data
                loadJourneyData()
            }
        )

        // Produces "Name, Locality" when the locality has text, and null when the point or its
        // name is missing.
        val fromLocation = args.stopData.fromPoint?.let { pd ->
            val name = pd.name ?: return@let null
            name.appendIf(pd.description.hasText(), ", ${pd.description}")
        }
        val toPoint = args.stopData.toPoint
        val toLocation = toPoint?.let { pd ->
            val name = pd.name ?: return@let null
            name.appendIf(pd.description.hasText(), ", ${pd.description}")
        }
        binding.headerFromTo.text = binding.root.context.getString(
            R.string.journey_from_to_dashed,
            fromLocation,
            toLocation
        )

        // Left blank until bindStopDetails fills in the duration from the route link.
        binding.headerTravelTime.text = binding.root.context.getString(
            R.string.journey_travel_time_label,
            ""
        )

        mapLifecycle.extendStopDetails(
            mapCallback,
            listOfNotNull(journeyViewModel.routeLink)
        )

        return binding.root
    }

    override fun onDestroy() {
        mapLifecycle.onDestroy()
        super.onDestroy()
    }

    /**
     * Listeners and map content are cleared with the view. Nulling the cluster managers makes the
     * next view build new ones against the new map.
     */
    override fun onDestroyView() {
        googleMap?.apply {
            setOnCameraIdleListener(null)
            setOnCameraMoveListener(null)
            setOnCameraMoveStartedListener(null)
            clear()
            googleMap = null
        }

        fromClusterManager = null
        toClusterManager = null

        bottomSheet = null

        _binding?.let {
            it.mapVehicleHeader?.cancelPendingReset()
            _binding = null
        }

        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mapView?.let { view ->
            val mapViewSavedInstanceState = Bundle(outState)
            view.onSaveInstanceState(mapViewSavedInstanceState)
            outState.putBundle(MAP_VIEW_BUNDLE_KEY, mapViewSavedInstanceState)
        }

        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()

        showFragmentMessage(R.string.screen_stop_details)

        mapLifecycle.onStart()
    }

    override fun onStop() {
        mapLifecycle.onStop()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadJourneyData()
    }

    /**
     * Handles click-event for button used to get current position
     */
    private fun onLocationButtonClick() {
        if (isLocationReady()) {
            val map = googleMap ?: return
            val loc = lastLocation ?: return
            // Without a ready location, a tap asks for one instead of moving the camera.
            MapHelper.moveCameraToLocation(map, loc, 15f, false)
        } else {
            requestLocation(false, true)
        }
    }

    private fun onVomToggleClick(binding: StopDetailsBinding) {
        // The toggle flips the stored flag. Storage is written last, after the map and button
        // reflect the new state.
        val showVom = !AppContainer.appDataStorageProvider.isTrackingEnabled()
        mapLifecycle.setMapVisible(this.googleMap, this.viewLifecycleOwner.lifecycleScope, showVom)
        binding.vomToggleButton.root.isActivated = showVom

        // Hide the vehicle header when paratransit is turned off
        if(!showVom) {
            binding.mapVehicleHeader.setHeaderVisible(false)
        }
        AppContainer.appDataStorageProvider.setTrackingEnabled(showVom)
    }

    private fun onResetCameraClick() {
        val map = googleMap ?: return
        MapHelper.restoreLastBounds(map)
    }

    private val mapReadyCallback = OnMapReadyCallback { map ->
        googleMap = map
        scrollToJourney()
    }

    companion object {
        private const val DEFAULT_ROUTE_MODE = 1
        private const val MAP_VIEW_BUNDLE_KEY = "mapView"
    }
}
