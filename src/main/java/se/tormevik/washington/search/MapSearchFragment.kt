/*
 * Lets the user pick a "from" or "to" travel point by moving a map under a fixed pin; args.isFrom
 * selects the colours, labels and which view model setter gets the point. onCreateView builds the
 * toolbar, progress indicator and pin indicator, then initMapView waits for the overlay's layout
 * before asking for the map. The map-ready callback creates a MapSearchPinController and routes
 * every map listener to it. binding, map and mapController are nullable and shared by all
 * callbacks, so each access is null-checked. mainViewModel.isPending is reset on create, set by
 * the confirm callback and read in onDestroy to decide whether a cancel toast is shown.
 */
package se.tormevik.washington.search

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.DashboardNavigation
import se.tormevik.washington.activity.base.LocationPermissionActivity
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.model.LocationType
import se.tormevik.washington.databinding.MapSearchBinding
import se.tormevik.washington.fragment.LocationFragment
import se.tormevik.washington.fragment.popBackStackSafely
import se.tormevik.washington.fragment.runWhenDestinationOrPopFragment
import se.tormevik.washington.fragment.showToast
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.location.MapHelper
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.model.TravelPointViewModel

class MapSearchFragment : LocationFragment() {
    /**
     * Scoped to the activity, so the chosen points and the pending flag are shared with other
     * fragments of the same activity and outlive this one.
     */
    private val mainViewModel: SearchViewModel by activityViewModels()
    /**
     * Its state supplies the map type (priority) and the showAlternatives flag passed to
     * applyMapStyle.
     */
    private val mapTypeViewModel: MapSearchFilterViewModel by activityViewModels()
    private val args: MapSearchFragmentArgs by navArgs()
    override fun usesCustomToolbar(): Boolean = false
    override fun shouldTrackScreen(): Boolean = false
    override val destinationId: Int = R.id.mapSearchFragment

    /**
     * Assigned only at the end of onCreateView and cleared in onDestroyView; asynchronous
     * callbacks read it and skip their work while it is null.
     */
    private var binding: MapSearchBinding? = null
    /**
     * Filled by the map-ready callback; until then the filter sheet's map?. calls do nothing.
     */
    private var map: GoogleMap? = null
    private var infoWindowAdapter: GoogleMap.InfoWindowAdapter? = null
    private var progressController: NetworkProgressController? = null
    /**
     * Exists only after the map is ready, which is why every listener calls it through ?.
     */
    private var mapController: MapSearchPinController? = null

    // Set when the user asked for the current position before a location fix was available
    private var pendingLocationCenter = false

    override val mapView: MapView?
        get() = binding?.mapView

    /**
     * Registered in onCreateView and removed in onDestroyView, so it only acts while the view
     * exists.
     */
    private val locationListener =
        object : LocationPermissionActivity.LocationStateListener {
            override fun onLocationOn() {
                // With a known last location the map is centred at once; otherwise the flag lets
                // observeViewModel centre on the first fix it receives.
                lastLocation?.let { location ->
                    mapController?.showCurrentPosition(LatLng(location.latitude, location.longitude))
                } ?: run {
                    pendingLocationCenter = true
                }
            }

            override fun onLocationOff() {
            }

            override fun onLocationUnavailable() {
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = MapSearchBinding.inflate(inflater, container, false)

        addLocationListener(locationListener)

        // The title, the pin colours, the labels and the info window pin type all branch on the
        // same args.isFrom.
        binding.nimToolbar.toolbar.title = binding.root.context.getString(if (args.isFrom) R.string.map_search_title_from else R.string.map_search_title_to)

        binding.nimToolbar.toolbar.let { toolbar ->
            setupToolbarNavigation(toolbar, true) {
                popBackStackSafely()
            }
        }

        // Starts in the loading state straight away; the map-loaded callback cancels it, so the
        // loading text stays until the tiles have loaded.
        progressController =
            NetworkProgressController(
                progressIndicator = binding.progressIndicator,
                loadingText = getString(R.string.map_search_loading_map),
                dismissible = false,
            ).also {
                it.handleResult(DataResult.loading<Any>())
            }

        // Only created here; it is attached to the map in mapReadyCallback.
        infoWindowAdapter =
            PinInfoWindowAdapter(
                context = binding.root.context,
                pinType = if (args.isFrom) PinInfoWindowAdapter.PinType.FROM else PinInfoWindowAdapter.PinType.TO,
            )

        // Prefix and title share the from/to title colour, while the pin bottom and the title card
        // use the pin colour.
        binding.positionIndicator.apply {
            positionIndicatorPrefix.setTextColor(
                ContextCompat.getColor(
                    root.context,
                    if (args.isFrom) {
                        R.color.mapSearchFromPinTitle
                    } else {
                        R.color.mapSearchToPinTitle
                    },
                ),
            )
            positionIndicatorTitle.setTextColor(
                ContextCompat.getColor(
                    root.context,
                    if (args.isFrom) {
                        R.color.mapSearchFromPinTitle
                    } else {
                        R.color.mapSearchToPinTitle
                    },
                ),
            )

            positionIndicatorPrefix.text =
                root.context.getString(
                    if (args.isFrom) R.string.from_label else R.string.to_label,
                )
            positionIndicatorTitle.text =
                root.context.buildPinTitle(args.startingPoint?.name)
            positionIndicatorBottom.setColorFilter(
                ContextCompat.getColor(
                    root.context,
                    if (args.isFrom) R.color.mapSearchFromPin else R.color.mapSearchToPin,
                ),
            )

            positionIndicatorTitleContainer.setCardBackgroundColor(
                ContextCompat.getColor(
                    root.context,
                    if (args.isFrom) R.color.mapSearchFromPin else R.color.mapSearchToPin,
                ),
            )
        }

        // The sheet's callbacks change the live map directly: one sets the map type, the other
        // restyles the map for the chosen POI visibility.
        binding.mapFilterButton.root.setOnClickListener {
            showBottomSheet(
                MapFilterFragment(
                    onMapTypeChanged = { map?.mapType = it },
                    onUsePoiChanged = { poiVisible -> map?.let { MapHelper.applyMapStyle(binding.root.context, it, poiVisible) } },
                ),
            )
        }

        // Every visit starts unconfirmed, so leaving without confirming triggers the cancel toast
        // in onDestroy.
        mainViewModel.isPending = false

        // Restores map state from the nested bundle that onSaveInstanceState stores under
        // MAP_STATE_KEY.
        initMapView(binding, savedInstanceState?.getBundle(MAP_STATE_KEY))

        observeViewModel()

        this.binding = binding

        return binding.root
    }

    /**
     * Used both while the pin moves (onMapSearchPointUpdated) and on confirmation, sending the
     * point to the from or to slot.
     */
    private fun applyPoint(point: TravelPointViewModel?) {
        if (args.isFrom) {
            mainViewModel.setFromPoint(point)
        } else {
            mainViewModel.setToPoint(point)
        }
    }

    override fun onDestroy() {
        // isRemoving separates a real exit from a configuration change, so the toast is sent only
        // when the fragment is actually leaving without a confirmed position.
        if (isRemoving && !mainViewModel.isPending) {
            showToast(
                R.string.category_map_search,
                R.string.action_map_action,
                R.string.label_map_search_cancelled,
            )
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Removing the listener and clearing binding here makes late callbacks, such as a
        // map-ready call after the view is gone, return early.
        removeLocationListener(locationListener)
        binding = null
        super.onDestroyView()
    }

    /**
     * Runs once the map is available and wires it to the controller and to the view.
     */
    @SuppressLint("PotentialBehaviorOverride")
    private val mapReadyCallback =
        OnMapReadyCallback { map ->
            this.map = map
            // this.map is stored before the binding check, so the filter callbacks can see the map
            // even when this early return is taken.
            val binding = this.binding ?: return@OnMapReadyCallback

            map ?: return@OnMapReadyCallback

            map.setInfoWindowAdapter(infoWindowAdapter)

            MapHelper.applyMapStyle(binding.root.context, map, mapTypeViewModel.state.showAlternatives)

            MapHelper.applyDefaultUiSettings(map)

            MapHelper.enableMyLocation(map, binding.mapView.context, false)

            // Top padding matches the overlay's top and bottom padding matches the bottom
            // container's height; both are only valid after layout, which initMapView waits for.
            map.setPadding(0, binding.mapOverlay.top, 0, binding.bottomContainer.height)

            val startingPoint = args.startingPoint
            val startingPointLatLng =
                startingPoint?.let {
                    LatLng(it.latitude, it.longitude)
                }

            // The user's last location is used only when no starting point was given; with a
            // starting point this is null even if a fix exists.
            val userLatLng =
                lastLocation?.let { location ->
                    if (startingPointLatLng == null) {
                        LatLng(location.latitude, location.longitude)
                    } else {
                        null
                    }
                }

            // Falls back to the configured default centre only while location is not ready;
            // otherwise null.
            val defaultLatLng =
                if (!isLocationReady()) {
                    AppContainer.locationSettings.defaultCenter
                } else {
                    null
                }

            // For example, with a starting point and location ready, the controller gets
            // confirmedPoint only and both positions are null; with neither a starting point nor a
            // ready location it gets only the default centre as queuedPosition.
            mapController =
                MapSearchPinController(
                    confirmedPoint = startingPoint,
                    pendingPosition = userLatLng,
                    queuedPosition = defaultLatLng,
                    mapInstanceFetcher = { map },
                    mapFrame = binding.mapView,
                    positionIndicator = binding.positionIndicator.root,
                    confirmPositionButton = binding.confirmPositionButton,
                    positionButton = binding.myPositionButton.root,
                    locationBaseFragment = this@MapSearchFragment,
                    onPositionText = {
                        binding.positionIndicator.positionIndicatorTitle.text =
                            binding.root.context.buildPinTitle(it)
                    },
                    onMapSearchPointUpdated = {
                        applyPoint(it)
                    },
                    mapSearchConfirmCallback = {
                        showToast(
                            R.string.category_map_search,
                            R.string.action_map_action,
                            R.string.label_map_search_confirm_position,
                        )
                        mainViewModel.isPending = true

                        if (it?.type == LocationType.STOP_AREA ||
                            it?.type == LocationType.ADDRESS
                        ) {
                            // Only stop areas and addresses are saved; any other type or null is
                            // still applied below but not saved.
                            mainViewModel.savePoint(it)
                        }

                        applyPoint(it)

                        if (args.fromDashboard) {
                            // When opened from the dashboard, it waits for or pops back to the
                            // dashboard destination and then navigates to point selection;
                            // otherwise it simply pops this screen.
                            runWhenDestinationOrPopFragment(
                                R.id.nimDashboardFragment,
                            ) {
                                it.navigate(
                                    DashboardNavigation.toSelectPoints(),
                                )
                            }
                        } else {
                            popBackStackSafely()
                        }
                    },
                )

            // All gestures are enabled and then tilt is turned off again; the order matters
            // because setAllGesturesEnabled would re-enable tilt.
            map.mapType = mapTypeViewModel.state.priority
            map.uiSettings.setAllGesturesEnabled(true)
            map.uiSettings.isTiltGesturesEnabled = false
            map.uiSettings.isCompassEnabled = true

            MapHelper.applyMapStyle(binding.root.context, map, mapTypeViewModel.state.showAlternatives)

            // The overlay, my-position button and confirm button stay hidden until the tiles
            // finish loading, and the pin text is reset at that point.
            map.setOnMapLoadedCallback {
                progressController?.cancel()
                ViewUtils.setVisible(binding.mapOverlay, true)
                binding.myPositionButton.root.visibility = View.VISIBLE
                ViewUtils.show(binding.confirmPositionButton)
                mapController?.resetPositionText()
            }

            // A long press passes the pressed LatLng to the controller.
            map.setOnMapLongClickListener { location ->
                mapController?.onMapTapped(location)
            }

            map.setOnCameraIdleListener {
                mapController?.onResume()
            }

            // Each camera move refreshes the pin title from the snap result, and the device
            // vibrates only when a marker was snapped to (non-null result).
            map.setOnCameraMoveListener {
                mapController?.snapToNearestMarker {
                    binding.positionIndicator.positionIndicatorTitle.text =
                        binding.root.context.buildPinTitle(it)

                    if (it != null) {
                        vibrate(true)
                    }
                }
            }

            // The move-start reason code from the map is passed on unchanged.
            map.setOnCameraMoveStartedListener {
                mapController?.onLocationStatusChanged(it)
            }

            map.setOnMarkerClickListener { marker ->
                mapController?.selectMarker(marker)
                // Returning true consumes the click, so the map's default marker handling (info
                // window and camera centring) does not run.
                true
            }

            ViewUtils.show(binding.mapView)

            // The first camera position comes from the starting point, then from the user's
            // location, and otherwise from the map default; zoom 15 is applied without animation.
            startingPointLatLng?.let { startingPointLatLng ->
                MapHelper.moveCameraToPosition(
                    map = map,
                    location = startingPointLatLng,
                    zoom = 15f,
                    shouldAnimate = false,
                )
            } ?: run {
                if (isLocationReady() && userLatLng != null) {
                    MapHelper.moveCameraToPosition(
                        map = map,
                        location = userLatLng,
                        zoom = 15f,
                        shouldAnimate = false,
                    )
                } else {
                    MapHelper.resetCameraToDefault(map)
                }
            }
        }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        locationObservable3.observe(viewLifecycleOwner) { location ->
            binding?.mapOverlay?.let {
                // Location updates animate the camera only while the overlay is hidden; once the map
                // has loaded and the overlay is shown, only a pending centre request moves it.
                // A request made before a fix existed is honoured once with the first
                // location, then cleared so later updates only animate.
                if (pendingLocationCenter) {
                    mapController?.showCurrentPosition(LatLng(location.latitude, location.longitude))
                    pendingLocationCenter = false
                } else if (it.visibility != View.VISIBLE) {
                    mapController?.animateToPosition(LatLng(location.latitude, location.longitude))
                }
            }
        }
    }

    private fun initMapView(
        binding: MapSearchBinding,
        savedInstanceState: Bundle?,
    ) {
        // The MapView must get onCreate before getMapAsync is called.
        binding.mapView.onCreate(savedInstanceState)

        val mapOverlay = binding.mapOverlay

        // The map is only requested once the overlay has a valid layout, because the ready
        // callback reads its position for the padding.
        if (ViewCompat.isLaidOut(mapOverlay) && !mapOverlay.isLayoutRequested) {
            binding.mapView.getMapAsync(mapReadyCallback)
        } else {
            mapOverlay.addOnLayoutChangeListener(
                object :
                    View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        // The listener removes itself so that getMapAsync is requested only once,
                        // however many later layout passes happen.
                        v.removeOnLayoutChangeListener(this)
                        binding.mapView.getMapAsync(mapReadyCallback)
                    }
                },
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mapView?.let { mapView ->
            var mapViewBundle =
                Bundle(outState).let {
                    mapView.onSaveInstanceState(it)
                    it
                }
            outState.putBundle(MAP_STATE_KEY, mapViewBundle)
        }

        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val MAP_STATE_KEY = "mapSearchView"
    }
}
