/*
 * Shows live vehicles and stop markers on a Google Map, with a bottom sheet that lists departures
 * and line filter chips for the selected stop. The view model feeds the fragment through LiveData:
 * stop diffs become markers, line lists become filter chips, and vehicle results become departure
 * rows. A SelectionTracker on the chip list drives which lines are shown. Camera moves use shared
 * flags: isProgrammaticMove, userMovedCamera and markerSelectionPending. These let code-driven
 * moves, user gestures and programmatic chip changes be told apart. The map arrives asynchronously
 * in onMapReady, so every map access goes through the nullable googleMap, which onDestroyView
 * clears together with binding.
 */
package se.tormevik.washington

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.SphericalUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.consumeBoolean
import se.tormevik.utilities.doubleOrZero
import se.tormevik.utilities.floatOrZero
import se.tormevik.utilities.hasItems
import se.tormevik.utilities.hasText
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.activity.base.BaseActivity
import se.tormevik.washington.data.dataprovider.SharedPrefsAppDataStorage
import se.tormevik.washington.data.model.StopArea
import se.tormevik.washington.data.model.RoutePassingViewModel
import se.tormevik.washington.data.model.TravelMode
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.fragment.LocationFragment
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.location.MapHelper
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.RetryItem
import se.tormevik.washington.view.model.VehicleLegendInfo
import se.tormevik.washington.vehicleonmap.VehicleOnMapViewModel
import se.tormevik.washington.vehicleonmap.VehicleResult
import app.map.marker.VehicleMarker
import app.vehiclemap.binding.VehicleOnMapBinding
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlin.math.sqrt

class VehicleOnMapFragment : LocationFragment(), OnMapReadyCallback {

    override fun shouldTrackScreen(): Boolean = false

    override val destinationId: Int = R.id.vehicleOnMapFragment

    override val mapView: MapView?
        get() = binding?.mapView

    /**
     * The view model is scoped to this destination's nav graph entry, and its factory is built
     * from the navigation arguments. It therefore outlives view recreation, which is why camera
     * position and selection state are read back from it.
     */
    internal val viewModel by navGraphViewModels<VehicleOnMapViewModel>(destinationId) {
        VehicleOnMapViewModel.createFactory(
            navArgs.configuration,
            if (navArgs.type == SharedPrefsAppDataStorage.VehicleOnMapType.NewPopup) 2 else 5
        )
    }
    val navArgs: VehicleOnMapFragmentArgs by navArgs()
    /**
     * Stop markers already on the map, handed to MapHelper.showStopMarkers so it can reuse them;
     * emptied again in setupMapListeners.
     */
    internal val markers = mutableMapOf<String, Marker>()

    internal var binding: VehicleOnMapBinding? = null
    /**
     * Set only by a pan gesture in the camera-move-started listener and reset in
     * showVehicleMarker; while true, the map stops following the selected vehicle.
     */
    private var userMovedCamera = false
    private var loader: NetworkProgressController? = null
    private var pendingCameraUpdate: CameraUpdate? = null
    /**
     * Raised before a selection change made by code, so the tracker observer skips clearing the
     * vehicle and fitting the bounds; the observer lowers it after each change.
     */
    private var markerSelectionPending = false
    internal lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private val lineFilterAdapter by lazy { VehicleListAdapter(navArgs.configuration) }
    private val departuresAdapter by lazy { DepartureListAdapter(navArgs.configuration, ::showRoutePassing) }
    lateinit var tracker: SelectionTracker<String>
    /**
     * True from animateToLocation until the camera goes idle; it stops vehicle-follow animations
     * and sheet-slide recentering from fighting an animation already under way.
     */
    internal var isProgrammaticMove = false
    /**
     * Camera at the previous move start, compared with the current one to tell a pure pan from a
     * zoom, tilt or rotate gesture.
     */
    private var lastCameraPosition: CameraPosition? = null
    internal var googleMap: GoogleMap? = null
    /**
     * Lets MapHelper reach whichever map is current without holding the GoogleMap itself; it
     * reports not ready while googleMap is null.
     */
    private val stopMarkerMap = object : MapHelper.StopDetailsMapController {
        override val map: GoogleMap?
            get() = googleMap
        override val isMapReady: Boolean
            get() = googleMap != null
    }

    companion object {
        private const val mapViewStateKey = "KEY_MAP_VIEW_VEHICLE_ON_MAP"
        private const val showClosestPopupKey = "SHOW_CLOSEST_POPUP"
        const val DEFAULT_ZOOM = 15f
    }

    /**
     * Moves only the target and keeps the zoom; it does nothing if the map is not ready yet.
     */
    private fun moveCamera(latLng: LatLng, animate: Boolean) {
        val map = googleMap ?: return
        if (animate) {
            map.animateCamera(CameraUpdateFactory.newLatLng(latLng))
        } else {
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng))
        }
    }

    /**
     * Hides the vehicle info card and asks the view model to drop its vehicle selection; called on
     * map taps, stop taps, my-position and unflagged chip changes.
     */
    private fun clearVehicleSelection() {
        binding?.vehicleCard?.let { ViewUtils.hide(it) }
        viewModel.clearVehicles()
    }

    private fun StopArea.toLatLng(): LatLng = LatLng(latitude.doubleOrZero(), longitude.doubleOrZero())

    /**
     * Flags the move as programmatic before animating; the camera idle listener clears the flag
     * once the animation ends.
     */
    private fun animateToLocation(location: LatLng, zoomLevel: Float = DEFAULT_ZOOM) {
        isProgrammaticMove = true
        googleMap?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), zoomLevel)
        )
    }

    /**
     * Offsets by the fading-edge length so the scrolled-to chip is not left under the list's faded
     * edge. An index of -1 from indexOfFirst is passed through unchanged.
     */
    private fun scrollToPositionWithOffset(position: Int) {
        val manager = binding?.departuresBottomSheet?.stopLinesList?.layoutManager as? LinearLayoutManager
        manager?.scrollToPositionWithOffset(
            position,
            resources.getDimensionPixelSize(R.dimen.lineFadingEdgeLength)
        )
    }

    /**
     * Focuses the marker of the vehicle serving this departure at DEFAULT_ZOOM; if the view model
     * finds no marker, a short toast is shown instead.
     */
    internal fun showRoutePassing(routePassing: RoutePassingViewModel) {
        viewModel.findVehicleMarker(routePassing)?.let { marker ->
            googleMap?.let { map ->
                binding?.let { showVehicleMarker(it, marker, map, DEFAULT_ZOOM) }
            }
        } ?: context?.let {
            Toast.makeText(it, R.string.route_passing_could_not_find_vehicle, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * In landscape the sheet sits at the side, so bottom padding is skipped there and onMapReady
     * sets left padding instead.
     */
    internal fun setMapBottomPadding(bottom: Int) {
        if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            googleMap?.setPadding(0, 0, 0, bottom)
        }
    }

    /**
     * The drag handle is shown only while the sheet can be dragged, so the handle and the behavior
     * never disagree.
     */
    private fun setBottomSheetDraggable(viewBinding: VehicleOnMapBinding, draggable: Boolean) {
        bottomSheetBehavior.isDraggable = draggable
        ViewUtils.showIf(viewBinding.departuresBottomSheet.bottomSheetHandle, draggable)
    }

    /**
     * The camera animates only when the sheet is already half expanded; otherwise it jumps
     * straight to the stop.
     */
    private fun showStopDetails(stopDetailsDataModel: StopArea, moveCamera: Boolean, resetLineFilter: Boolean) {
        if (moveCamera) {
            this.moveCamera(
                stopDetailsDataModel.toLatLng(),
                bottomSheetBehavior.state == BottomSheetBehavior.STATE_HALF_EXPANDED
            )
        }
        binding?.departuresBottomSheet?.root?.let { ViewUtils.show(it) }
        binding?.bottomSheetShadow?.let { ViewUtils.show(it) }
        viewModel.selectStop(stopDetailsDataModel, resetLineFilter)
        binding?.let { setBottomSheetDraggable(it, true) }
        (activity as? BaseActivity)?.mainThreadHandler?.post {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        }
    }

    private fun updateBottomSheetPeek() {
        // The peek height is the departures list's top inside the sheet, so a collapsed sheet
        // shows just the header and chips above the list.
        val peekHeight = binding?.departuresBottomSheet?.departuresList?.top.intOrZero()
        // A sheet that cannot be dragged stays at its peek, so the map padding is matched to it; a
        // draggable sheet gets its padding from the slide callback.
        if (!bottomSheetBehavior.isDraggable) {
            setMapBottomPadding(peekHeight)
        }
        binding?.bottomSheetShadow?.let { ViewUtils.showIf(it, peekHeight > 0) }
        bottomSheetBehavior.peekHeight = peekHeight
    }

    private fun updateSelectedLines(filter: List<String>) {
        val selectedIds = viewModel.lines.value.orEmpty()
            .filter { filter.contains(it.lineNo) }
            .map { line -> line.lineNo?.takeIf { line.no.hasText() } ?: line.name }

        // Only keys whose state actually changes are pushed, so unchanged keys cause no extra
        // selection-observer callbacks.
        val toSelect = selectedIds - tracker.selection
        val toDeselect = tracker.selection - selectedIds.toSet()

        if (toSelect.isNotEmpty()) tracker.setItemsSelected(toSelect, true)
        if (toDeselect.isNotEmpty()) tracker.setItemsSelected(toDeselect, false)
    }

    /**
     * The zoom defaults to the current camera zoom, so a caller that passes nothing keeps the
     * user's zoom level.
     */
    private fun showVehicleMarker(
        viewBinding: VehicleOnMapBinding,
        marker: Marker,
        map: GoogleMap,
        zoomLevel: Float = map.cameraPosition.zoom
    ) {
        // Clearing userMovedCamera makes the map follow the newly chosen vehicle again.
        userMovedCamera = false
        setMapBottomPadding(bottomSheetBehavior.peekHeight)
        animateToLocation(marker.position, zoomLevel)
        markerSelectionPending = true
        // The loading card and the vehicle selection start only when viewModel.isVehicleMarker
        // returns false for this marker.
        if (!viewModel.isVehicleMarker(marker)) {
            ViewUtils.show(viewBinding.progressBar)
            ViewUtils.setHiddenState(viewBinding.vehicleInfoGroup, true)
            ViewUtils.show(viewBinding.vehicleCard)
            // Three callbacks follow: position updates for following, the resolved vehicle for
            // syncing the line chips, and legend info for filling the card.
            viewModel.selectVehicle(
                marker,
                { _, _, position ->
                    // Keep following the vehicle unless the camera is being moved by the user or by code
                    if (!userMovedCamera && !isProgrammaticMove) {
                        animateToLocation(position, map.cameraPosition.zoom)
                    }
                },
                { vehicle: VehicleMarker ->
                    viewModel.lineMarkers.value?.let { vehicles ->
                        vehicles.firstOrNull { it.lineIdValue == vehicle.lineId }?.let { selected ->
                            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                            // Selects the vehicle's line chip and deselects all others;
                            // markerSelectionPending is raised again so these tracker changes do
                            // not clear the vehicle just chosen.
                            tracker.select(selected.getDisplayTitle())
                            markerSelectionPending = true
                            tracker.setItemsSelected(
                                viewModel.lineMarkers.value?.mapNotNull {
                                    if (it.getDisplayTitle() != selected.getDisplayTitle()) it.getDisplayTitle() else null
                                } ?: emptyList(),
                                false
                            )
                            val index = lineFilterAdapter.currentList.indexOfFirst { it.key == selected.getDisplayTitle() }
                            scrollToPositionWithOffset(index)
                            viewBinding.lineNumber.text = selected.lineNumberValue
                            viewBinding.lineNumber.setTextColor(
                                ContextCompat.getColor(
                                    viewBinding.lineNumber.context,
                                    navArgs.configuration.vehicleIcon.lineColor
                                )
                            )
                            // A travel-mode icon is used only when the line has no number to show;
                            // otherwise takeIf yields null and the resource becomes 0.
                            viewBinding.lineIcon.setImageResource(
                                AppContainer.travelModeIconProvider.getIconResource(TravelMode.findByText(selected.group.type)).takeIf { selected.lineNumberValue.isEmpty() }.intOrZero()
                            )
                            viewBinding.lineIconBackground.imageTintList = ColorStateList.valueOf(selected.colorValue)
                        }
                    }
                },
                { vehicleLegendInfo: VehicleLegendInfo ->
                    activity?.runOnUiThread {
                        ViewUtils.hide(viewBinding.progressBar)
                        ViewUtils.show(viewBinding.vehicleInfoGroup)
                        // The towards text gets the direction prefix only when isShowTowardsPrefix
                        // is set; a null towards leaves the text null.
                        viewBinding.lineText.text = vehicleLegendInfo.towards?.let {
                            if (vehicleLegendInfo.isShowTowardsPrefix) {
                                getString(R.string.direction_to_selected_station_title, it)
                            } else it
                        }
                        viewBinding.nextStop.text = vehicleLegendInfo.nextStopName?.let {
                            getString(R.string.next_station, it)
                        }
                        viewBinding.timeLeft.text = vehicleLegendInfo.nextStopArrivesInMinutes?.let {
                            getString(R.string.time_to_next_station, it.toString())
                        }
                        ViewUtils.showIf(viewBinding.debugInfo, vehicleLegendInfo.debugInfo.hasText())
                        viewBinding.debugInfo.text = vehicleLegendInfo.debugInfo
                    }
                }
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val viewBinding = VehicleOnMapBinding.inflate(inflater, container, false)
        viewBinding.mapView.onCreate(savedInstanceState?.getBundle(mapViewStateKey))

        viewBinding.departuresBottomSheet.let { sheet ->
            sheet.departuresList.adapter = ConcatAdapter(departuresAdapter)
            // A zero change duration makes updated departure rows redraw in place without the
            // default cross-fade.
            sheet.departuresList.itemAnimator?.changeDuration = 0
            // The retry item on the progress controller re-runs viewModel.refresh after a failed
            // load.
            loader = NetworkProgressController(sheet.progressIndicator, showDelayMs = 0L, interactionHandler = RetryItem {
                viewModel.refresh()
            })
            sheet.departuresList.layoutManager = LinearLayoutManager(context)
            sheet.stopLinesList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            sheet.stopLinesList.adapter = lineFilterAdapter
        }
        ViewUtils.showIf(
            viewBinding.myPositionButton,
            resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
        )

        // Chips are keyed by strings through ListKeyProvider; the same provider maps selected keys
        // back to list positions in the observer below.
        val keyProvider = ListKeyProvider(lineFilterAdapter)
        tracker = SelectionTracker.Builder(
            "selectionId",
            viewBinding.departuresBottomSheet.stopLinesList,
            keyProvider,
            SelectionKeyLookup(viewBinding.departuresBottomSheet.stopLinesList),
            StorageStrategy.createStringStorage()
        ).withSelectionPredicate(MultiSelectPredicate()).build()

        // Any change in the departures list's top changes the needed peek height, so the peek is
        // recomputed only then.
        viewBinding.departuresBottomSheet.departuresList.addOnLayoutChangeListener { _, _, top, _, _, _, oldTop, _, _ ->
            if (top != oldTop) updateBottomSheetPeek()
        }
        viewBinding.coordinatorLayout.addOnLayoutChangeListener { _, left, _, right, _, _, _, _, _ ->
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the sheet and its shadow take half the layout width; for example,
                // 1920 px between left and right gives 960 px.
                val width = (right - left) / 2
                viewBinding.departuresBottomSheet.root.layoutParams.width = width
                viewBinding.bottomSheetShadow.layoutParams.width = width
            }
        }

        tracker.addObserver(object : SelectionTracker.SelectionObserver<String>() {
            // Bounds are computed on the app's default scope, and only the camera animation is
            // switched to the main dispatcher.
            private fun fitLinesInView(lines: List<String>) {
                AppContainer.getDefaultScope().launch {
                    viewModel.getBounds(lines, this)?.let { bounds ->
                        withContext(Dispatchers.Main) { googleMap?.let { MapHelper.animateToBounds(it, bounds, 0) } }
                    }
                }
            }

            override fun onSelectionChanged() {
                super.onSelectionChanged()
                val selectedLines = mutableListOf<String>()
                // Collects every lineNo of each selected chip's routes; a key with no list item at
                // its position adds nothing.
                for (selectedKey in tracker.selection) {
                    val position = keyProvider.getPosition(selectedKey)
                    selectedLines.addAll(
                        lineFilterAdapter.currentList.getOrNull(position)?.lineRoutes?.map { it.lineNo }
                            ?: emptyList()
                    )
                }
                // A user chip change drops the followed vehicle, but a change flagged by marker
                // selection keeps it.
                if (!markerSelectionPending) clearVehicleSelection()
                // The map is fitted to the selected lines only for user changes with no pending
                // route selection (selectedId null).
                if (selectedLines.hasItems() && !markerSelectionPending && viewModel.selectedId == null) {
                    fitLinesInView(selectedLines)
                }
                markerSelectionPending = false
                viewModel.setSelectedLineIds(selectedLines)
            }
        })
        lineFilterAdapter.tracker = tracker

        bottomSheetBehavior = BottomSheetBehavior.from(viewBinding.departuresBottomSheet.root)
        with(bottomSheetBehavior) {
            state = BottomSheetBehavior.STATE_COLLAPSED
            // The sheet can be dragged only once a stop is selected; showStopDetails enables it
            // later.
            setBottomSheetDraggable(viewBinding, viewModel.selectedStop != null)
            // The peek starts at 0 and is later set from the departures list's top by the layout listener.
            peekHeight = 0
            // With fit-to-contents off, the half-expanded state is used, set here to half the
            // parent's height.
            isFitToContents = false
            halfExpandedRatio = 0.50f
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                // Camera at the last state change, used while sliding to keep the same target
                // centered in the shrinking or growing padded area.
                var sheetCameraPosition: CameraPosition? = null

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // The padding equals the part of the layout the sheet covers; for example,
                    // height 2000 and sheet y 1400 give 600 px.
                    val bottom = binding?.coordinatorLayout?.height.intOrZero() - bottomSheet.y.roundToInt()
                    setMapBottomPadding(bottom)
                    val update = sheetCameraPosition?.let { CameraUpdateFactory.newLatLng(it.target) }
                    // Recentering is skipped while a programmatic animation runs, so it does not
                    // cut that animation short.
                    if (!isProgrammaticMove && update != null) {
                        googleMap?.moveCamera(update)
                    }
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    sheetCameraPosition = googleMap?.cameraPosition
                    val bottom = binding?.coordinatorLayout?.height.intOrZero() - bottomSheet.y.roundToInt()
                    setMapBottomPadding(bottom)
                }
            })
        }

        // The map arrives later in onMapReady; until then googleMap stays null and map calls are
        // skipped.
        viewBinding.mapView.getMapAsync(this)

        setupToolbarNavigation(viewBinding.nimToolbar.toolbar, false)
        viewBinding.nimToolbar.toolbar.title = getString(R.string.follow_live_traffic)
        viewBinding.myPositionButton.setOnClickListener {
            // With a location available the map jumps there and the vehicle is released; otherwise
            // the code asks for location first.
            if (isLocationReady()) {
                val location = lastLocation
                val map = googleMap
                if (map != null && location != null) {
                    clearVehicleSelection()
                    MapHelper.moveCameraToLocation(map, location, DEFAULT_ZOOM, false)
                }
            } else {
                requestLocation(false, true)
            }
        }

        binding = viewBinding
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both references are dropped so callbacks arriving after the view is gone find null and
        // do nothing.
        googleMap = null
        binding = null
    }

    @SuppressLint("PotentialBehaviorOverride")
    override fun onMapReady(gMap: GoogleMap) {
        googleMap = gMap

        gMap.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            // An empty View stands in for the info window, so showInfoWindow on a stop marker
            // shows no default title bubble.
            override fun getInfoContents(p0: Marker): Nothing? = null
            override fun getInfoWindow(p0: Marker): View? = context?.let { View(it) }
        })

        // A map tap releases the vehicle, collapses the sheet and centers the tapped point at the
        // current zoom.
        gMap.setOnMapClickListener {
            clearVehicleSelection()
            if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            animateToLocation(it, gMap.cameraPosition.zoom)
        }

        gMap.setOnMarkerClickListener { marker ->
            val viewBinding = binding
            if (viewBinding != null) {
                // Titled markers are treated as stops and matched to stop areas by name; untitled
                // markers are treated as vehicles.
                if (!marker.hasNoTitle()) {
                    val stopAreas = AppContainer.getStopDetailsProvider().stopDetailsInArea
                    stopAreas.firstOrNull { it.name == marker.title }?.let {
                        clearVehicleSelection()
                        marker.showInfoWindow()
                        showStopDetails(it, true, true)
                    }
                    // Returning true marks the click as handled, so the map applies no default
                    // camera move or info window; a title with no matching stop still consumes the
                    // click.
                    return@setOnMarkerClickListener true
                }
                showVehicleMarker(viewBinding, marker, gMap, DEFAULT_ZOOM)
            }
            true
        }

        binding?.let { viewBinding ->
            gMap.clear()
            MapHelper.applyMapStyle(viewBinding.mapView.context, gMap)
            // Listeners and the first camera move wait until the map view has been laid out,
            // running at once if it already has.
            if (viewBinding.mapView.isLaidOut && !viewBinding.mapView.isLayoutRequested) setupMapListeners()
            else viewBinding.mapView.doOnLayout { setupMapListeners() }
            // Without location and with no stop chosen, the hint overlays the bottom, so its
            // height is used as bottom padding.
            if (!isLocationServiceOn() && viewModel.selectedStop == null) {
                if (viewBinding.pressStopHint.isLaidOut && !viewBinding.pressStopHint.isLayoutRequested) {
                    setMapBottomPadding(viewBinding.pressStopHint.height)
                } else viewBinding.pressStopHint.doOnLayout {
                    setMapBottomPadding(it.height)
                }
            }
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the sheet sits at the left, so the map gets left padding equal to
                // the sheet's right edge, updated on each relayout.
                gMap.setPadding(viewBinding.departuresBottomSheet.root.right, 0, 0, 0)
                viewBinding.departuresBottomSheet.root.addOnLayoutChangeListener { _, _, _, right, _, _, _, _, _ ->
                    gMap.setPadding(right, 0, 0, 0)
                }
            }
            MapHelper.enableMyLocation(gMap, viewBinding.mapView.context, false)
            // Idle marks the end of any move, so the programmatic flag is cleared and the visible
            // bounds and zoom are stored in the view model.
            gMap.setOnCameraIdleListener {
                isProgrammaticMove = false
                pendingCameraUpdate = null
                val bounds = gMap.projection.visibleRegion.latLngBounds
                viewModel.cameraPosition = gMap.cameraPosition
                viewModel.updateBounds(bounds, gMap.cameraPosition.zoom.toDouble())
            }
        }

        viewModel.setMap(gMap)
        // Lines that loaded before the map was ready are drawn now.
        viewModel.lineMarkers.value?.let { viewModel.updateLines(it) }
    }

    private fun setupMapListeners() {
        if (binding == null) return
        val map = googleMap ?: return

        // Remembers whether the user has moved the camera with a gesture
        map.setOnCameraMoveStartedListener { reason ->
            val currentCamera = map.cameraPosition
            // Once true it stays true until showVehicleMarker resets it. It only becomes true for
            // a gesture that leaves tilt, zoom and bearing unchanged since the previous move
            // start, which is a pure pan.
            userMovedCamera = if (userMovedCamera) true else {
                reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE &&
                        lastCameraPosition != null &&
                        lastCameraPosition?.tilt == currentCamera.tilt &&
                        lastCameraPosition?.zoom == currentCamera.zoom &&
                        lastCameraPosition?.bearing == currentCamera.bearing
            }
            lastCameraPosition = currentCamera
        }

        markers.clear()
        val location = lastLocation
        val savedCamera = viewModel.cameraPosition
        // Camera order: the camera kept in the view model, else the default camera when there is
        // no location, else the user's location at zoom 15.
        when {
            savedCamera != null -> {
                animateToLocation(savedCamera.target, savedCamera.zoom)
            }
            location == null -> MapHelper.resetCameraToDefault(map)
            else -> {
                val latLng = LatLng(location.latitude, location.longitude)
                val update = CameraUpdateFactory.newLatLngZoom(latLng, 15f)
                MapHelper.moveCameraSafely(map, update)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Updates run only between onStart and onStop.
        viewModel.startUpdates()
        // The closest-stops popup opens only when location is on and the showClosestPopupKey
        // argument check passes (default true); the nav type picks the destination.
        if (arguments.consumeBoolean(showClosestPopupKey, true) && isLocationServiceOn()) {
            val navDirection = if (navArgs.type == SharedPrefsAppDataStorage.VehicleOnMapType.NewPopup) {
                VehicleOnMapDirections.createVehicleOnMapBuilder(navArgs.configuration)
            } else VehicleOnMapDirections.actionToClosestStops()
            navigateSafely(navDirection)
        }
    }

    override fun onStop() {
        super.onStop()
        viewModel.stopUpdates()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.stopsDiff.observe(viewLifecycleOwner) { params ->
            val zoomedIn = (googleMap?.cameraPosition?.zoom).floatOrZero() > 14.99

            // Stop markers are prepared on the Default dispatcher; MapHelper receives the
            // coroutine scope along with the shared marker map.
            lifecycleScope.launch(Dispatchers.Default) {
                context?.let { MapHelper.showStopMarkers(this, it, params.getOnMap(), params.getHighlighted(), stopMarkerMap, markers, emptyList(), zoomedIn) }
            }
            binding?.pressStopHint?.let {
                ViewUtils.showIf(it, !isLocationServiceOn() && params.getOnMap().isEmpty())
            }
        }

        viewModel.lineMarkers.observe(viewLifecycleOwner) { markers ->
            viewModel.updateLines(markers)
        }

        viewModel.stopsOnRoute.observe(viewLifecycleOwner) { stopPoints ->
            if (stopPoints.size > 1) {
                locationObservable3.value?.let { location ->
                    stopPoints.lastOrNull()?.let { stop ->
                        val circle = FloatArray(3)
                        Location.distanceBetween(
                            location.latitude,
                            location.longitude,
                            stop.latitude.doubleOrZero(),
                            stop.longitude.doubleOrZero(),
                            circle
                        )
                        val latLng = LatLng(location.latitude, location.longitude)
                        // The radius is the straight-line distance from the user to the last stop,
                        // taken from the first element that distanceBetween writes.
                        val radius = circle.first().toDouble() + 0f
                        // Offsets of √2 × radius to north, south, east and west give a box around
                        // the user that reaches past the stop's distance; for example, 1000 m
                        // gives about 1414 m each way.
                        val boundary = listOf(
                            SphericalUtil.computeOffset(latLng, sqrt(2.0) * radius, 0.0),
                            SphericalUtil.computeOffset(latLng, sqrt(2.0) * radius, 180.0),
                            SphericalUtil.computeOffset(latLng, sqrt(2.0) * radius, 90.0),
                            SphericalUtil.computeOffset(latLng, radius * sqrt(2.0), 270.0)
                        )
                        val map = googleMap
                        val bounds = LatLngBounds.Builder()
                        boundary.forEach { bounds.include(it) }
                        MapHelper.moveCameraToBounds(map, bounds.build(), 0)
                    }
                }
            }
        }

        // Another screen returns a chosen stop here. A line number, if present, becomes the only
        // selected line, and the route number is stored as selectedId.
        requireActivity().supportFragmentManager.setFragmentResultListener("SELECTED_STOP_ID", this) { _, resultData: Bundle ->
            val selectedStopId = resultData.getString("SELECTED_STOP_ID", "")
            val stopAreas = AppContainer.getStopDetailsProvider().allStopDetails
            stopAreas.firstOrNull { it.id == selectedStopId }?.let {
                val route = resultData.getString("SELECTED_LINE_NUMBER", null)
                route?.let { line -> viewModel.setSelectedLineIds(listOf(line)) }
                resultData.getString("SELECTED_ROUTE_NUMBER", null)?.let { routeNumber -> viewModel.selectedId = routeNumber }
                // The camera moves to the stop only when no line was passed, and the line filter
                // is kept, not reset.
                showStopDetails(it, route == null, false)
            }
        }

        locationObservable3.observe(viewLifecycleOwner) { location ->
            val locationAge = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                location.elapsedRealtimeAgeMillis
            } else {
                SystemClock.elapsedRealtime() - TimeUnit.NANOSECONDS.toMillis(location.elapsedRealtimeNanos)
            }
            // Only fixes younger than one minute trigger a nearest-stops load.
            if (locationAge < TimeUnit.MINUTES.toMillis(1)) {
                viewModel.loadNearestStops(location.latitude, location.longitude)
            }
        }

        viewModel.vehicleResult.observe(viewLifecycleOwner) { result: DataResult<VehicleResult>? ->
            loader?.handleResult(result)

            binding?.departuresBottomSheet?.let { sheet ->
                val hasData = result?.data?.routesPassing.hasItems()

                // The label reads "next departure" when there are rows, otherwise "no departures
                // right now"; it is shown only for a successful result.
                sheet.nextDepartureLabel.setText(if (hasData) R.string.next_departure else R.string.no_departures_right_now)
                ViewUtils.showIf(sheet.nextDepartureLabel, result?.isSuccess() == true)
                ViewUtils.showIf(sheet.departureTimeLabel, hasData)
                ViewUtils.showIf(sheet.departuresList, hasData)
            }

            // Each row is flagged whether it is first or last, for example indices 0 and 2 of
            // three rows.
            departuresAdapter.submitList(
                result?.data?.routesPassing?.mapIndexed { index: Int, routePassing: RoutePassingViewModel ->
                    RoutePassingListItem(
                        routePassing,
                        index == 0,
                        index == result?.data?.routesPassing?.size.intOrZero() - 1
                    )
                }
            )

            // For a filtered result, the route chosen through the fragment result is focused once,
            // then selectedId is cleared so later results leave it alone.
            if (result != null && result.data?.isFiltered == true) {
                viewModel.selectedId?.let { selectedId ->
                    result.data?.routesPassing?.firstOrNull { it.routeLinkKey == selectedId }?.let { routePassing ->
                        showRoutePassing(routePassing)
                    }
                    viewModel.selectedId = null
                }
            }
        }

        viewModel.visibleTitle.observe(viewLifecycleOwner) { visibleTitle ->
            binding?.departuresBottomSheet?.stopHeader?.text = visibleTitle
        }

        viewModel.lines.observe(viewLifecycleOwner) { lines ->
            // Lines without a number are grouped by name, numbered lines get one item each
            val linePassingItems = lines
                .groupBy { it.no.isEmpty() }
                .flatMap {
                    if (it.key) {
                        it.value.groupBy { it.name }.values.map {
                            LinePassingListItem(it, it.first().name, it.first().name)
                        }
                    } else it.value.map {
                        LinePassingListItem(listOf(it), it.lineNo, it.no)
                    }
                }
                .sortedWith(compareBy<LinePassingListItem>(VehicleIndexSelector(this), { it.key }))

            binding?.departuresBottomSheet?.stopLinesList?.let {
                ViewUtils.showIf(it, linePassingItems.isNotEmpty())
            }
            // After the list is applied, the only selected line is scrolled into view and the
            // tracker is resynced with the view model's selection.
            lineFilterAdapter.submitList(linePassingItems) {
                if (viewModel.selectedLineIds.value?.size.intOrZero() == 1) {
                    val index = lineFilterAdapter.currentList.indexOfFirst { item ->
                        item.lineRoutes.any { it.lineNo == viewModel.selectedLineIds.value?.firstOrNull() }
                    }
                    scrollToPositionWithOffset(index)
                }
                viewModel.selectedLineIds.value?.let { updateSelectedLines(it) }
            }
        }

        viewModel.selectedLineIds.observe(viewLifecycleOwner) { selectedLineIds ->
            updateSelectedLines(selectedLineIds)
        }
        // The press-stop hint is shown whenever location services are off; stop updates may hide
        // it later.
        binding?.pressStopHint?.let { ViewUtils.showIf(it, !isLocationServiceOn()) }
    }

    /**
     * Every key and position may be toggled, and several chips may be selected at once.
     */
    private class MultiSelectPredicate : SelectionTracker.SelectionPredicate<String>() {
        override fun canSetStateForKey(key: String, nextState: Boolean): Boolean = true
        override fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean = true
        override fun canSelectMultiple(): Boolean = true
    }
}
