/*
 * Shows a selected walking journey on a map. The screen has a header with the from/to names,
 * walking distance and travel time, then either the route path or just its end points, plus nearby
 * stop markers that refresh when the camera settles. onCreateView binds the header and requests
 * the map. onMapReady then either asks the view model to load the journey path or draws the path,
 * and a LiveData observer redraws whenever a path result arrives. Drawing goes through
 * updateCameraIfReady, which waits for the map view's layout and then calls updateMapPadding to
 * set padding and place markers. The drawn-state flags, detailsBound and needsCameraReset are
 * shared by these calls and are reset for each new view.
 */
package se.tormevik.washington.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import kotlinx.coroutines.Job
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.AppUtils
import se.tormevik.utilities.Logger
import se.tormevik.utilities.hasItems
import se.tormevik.washington.DateUtils
import se.tormevik.washington.data.model.purchase.LatLngCoordinate
import se.tormevik.washington.databinding.WalkingDetailsBinding
import se.tormevik.washington.fragment.LocationFragment
import se.tormevik.washington.fragment.popBackStackSafely
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.location.MapHelper
import se.tormevik.washington.location.PlayServicesErrorView
import se.tormevik.washington.view.keyboardHeight
import se.tormevik.washington.view.model.RouteShape
import se.tormevik.washington.view.model.JourneySearchViewModel
import se.tormevik.washington.view.model.JourneyViewModel

class WalkingDetailsFragment : LocationFragment(), OnMapReadyCallback {
    companion object {
        private const val MAP_VIEW_KEY = "mapView"
    }

    private var binding: WalkingDetailsBinding? = null

    /**
     * Set in onMapReady and nulled in releaseMap, so every map use checks for null first.
     */
    private var googleMap: GoogleMap? = null
    /**
     * The stop-marker sync started on camera idle; it is cancelled when the camera starts moving
     * and when the map is released.
     */
    private var stopJob: Job? = null
    /**
     * Gates updateCameraIfReady so padding and markers are not applied before the header texts are
     * set.
     */
    private var detailsBound: Boolean = false
    private val journeySearchViewModel by activityViewModels<JourneySearchViewModel>()

    /**
     * Markers returned by the last MapHelper drawing call; they are passed back in the next call
     * so that call can handle the previous set.
     */
    private var markers: List<Marker> = emptyList()
    /**
     * Stop markers kept across camera-idle syncs, passed to syncStopMarkers as existingMarkers.
     */
    private val markerMap: MutableMap<String, Marker> = mutableMapOf()

    /**
     * From/to names excluded from stop markers; the camera-idle listener holds this same list, so
     * clearing and refilling it changes later syncs.
     */
    private val tags : MutableList<String> = mutableListOf()

    /**
     * True for each new view, so only the first updateMapPadding pass resets the camera; it is
     * also passed inverted to showJourneyPathMarkers.
     */
    private var needsCameraReset = true
    /**
     * These two flags make updateMapPadding draw the path or the travel points once until
     * showJourneyPath resets them.
     */
    private var journeyPathDrawn = false
    private var travelPointsDrawn = false
    /**
     * Passed to showJourneyPathMarkers and set back to -1 after a drawing attempt that does not
     * throw.
     */
    private var pendingRouteLinkIndex: Int = -1
    private val currentJourney: JourneyViewModel?
        get() = journeySearchViewModel.selectedJourney

    override val destinationId: Int = R.id.journeyDetailsFragment

    override fun usesCustomToolbar(): Boolean = false
    override fun shouldTrackScreen(): Boolean = false

    override val mapView: MapView?
        get() {
            return binding?.mapView
        }

    private fun resetDrawnState() {
        journeyPathDrawn = false
        travelPointsDrawn = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The fragment instance can outlive its view, so the per-view drawing state is reset here
        // before anything is drawn.
        val walkingDetailsBinding: WalkingDetailsBinding = WalkingDetailsBinding.inflate(inflater, container, false)
        val toolbar = walkingDetailsBinding.nimToolbar
        toolbar.toolbar.title = walkingDetailsBinding.root.context.getString(R.string.journey_walking_details_title)
        setupToolbarNavigation(toolbar.toolbar, false)
        resetDrawnState()
        needsCameraReset = true
        detailsBound = false

        // Runs before the map is requested, so detailsBound is already true when onMapReady or the
        // observer reach updateCameraIfReady.
        bindDetails(walkingDetailsBinding)

        val playServicesUpdate = walkingDetailsBinding.playServicesUpdateContainer

        val mapValid: Boolean = MapHelper.checkPlayServicesAvailable(PlayServicesErrorView(playServicesUpdate.playServiceInfoText, playServicesUpdate.playServiceUpdateButton, playServicesUpdate.root, requireActivity()))
        if (!mapValid) {
            // Restore the map view with its saved state
            val bundle: Bundle? = savedInstanceState?.getBundle(MAP_VIEW_KEY)
            // The map view is created and asks for the map asynchronously only when
            // checkPlayServicesAvailable returns false; onMapReady continues the setup.
            walkingDetailsBinding.mapOverlay.alpha = 0f
            walkingDetailsBinding.mapView.onCreate(bundle)
            walkingDetailsBinding.mapView.getMapAsync(this)
        }
        // Stored before observeViewModel, because showJourneyPath and updateMapPadding return
        // early while binding is null.
        binding = walkingDetailsBinding
        observeViewModel()
        return walkingDetailsBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a selected journey there is nothing to show, so the screen leaves the back
        // stack.
        if (currentJourney == null) {
            popBackStackSafely()
        }
    }

    override fun onDestroyView() {
        // Runs while binding is still set, so the overlay click listener can be cleared before the
        // view goes away.
        releaseMap()
        binding = null
        journeySearchViewModel.cancelJourneyPathRequest()
        super.onDestroyView()
    }

    override fun onMapReady(gMap: GoogleMap) {
        googleMap = gMap
        // The style is skipped when the fragment has no context.
        context?.let { MapHelper.applyMapStyle(it, gMap) }
        // Interactions stay off until showJourneyPath turns gestures back on.
        MapHelper.disableMapInteractions(gMap)
        updateCameraIfReady()

        // With no path loaded yet, drawing waits for the LiveData observer to call showJourneyPath
        // when the result arrives.
        if (journeySearchViewModel.journeyPath == null) {
            journeySearchViewModel.loadJourneyPath()
            return
        }

        showJourneyPath()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        binding?.let {
            val mapView = it.mapView
            if (mapView != null) {
                // The map view writes into a copy of outState, nested under MAP_VIEW_KEY, which
                // onCreateView later hands to mapView.onCreate.
                val mapViewBundle = Bundle(outState)
                mapView.onSaveInstanceState(mapViewBundle)
                outState.putBundle(MAP_VIEW_KEY, mapViewBundle)
            }
        }

        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        showFragmentMessage(R.string.screen_journey_details)
        showFragmentMessage(R.string.screen_map_walking_details)
    }

    private fun bindDetails(binding: WalkingDetailsBinding) {
        // "-" stands in for a missing point name in the header.
        val fromName = journeySearchViewModel.getFromPoint()?.name ?: "-"
        val toName = journeySearchViewModel.getToPoint()?.name ?: "-"

        val context = binding.headerFromTo.context

        binding.headerFromTo.text = context.getString(R.string.journey_walking_details_to_from, fromName, toName)

        currentJourney?.let {
            val journeyTime = DateUtils.formatJourneyTime(binding.root.context, it.getTotalTravelTime(true))
            // first() throws on an empty list, so at least one route link is required; the first
            // link's distance is shown as the walking distance.
            val distance = it.routeLinks.first().lineValue.distance
            val localizedString = binding.headerChangesTravelTime.context.resources.getString(R.string.journey_walking_details_distance, distance, journeyTime)
            binding.headerChangesTravelTime.text = localizedString
        }
        detailsBound = true
    }

    private fun observeViewModel() {
        journeySearchViewModel.getJourneyPathLiveData().observe(viewLifecycleOwner) { journeyPathResult ->
            if (journeyPathResult?.isSuccess() == true && journeyPathResult.data?.paths.hasItems()) {
                updateCameraIfReady()
            }
            showJourneyPath()
        }
    }

    private fun updateCameraIfReady() {
        val binding = binding ?: return
        val mapView = binding.mapView ?: return
        val map = googleMap ?: return

        // Nothing to do until the header is bound, or once both the path and the travel points are
        // marked as drawn.
        if (!detailsBound || (journeyPathDrawn && travelPointsDrawn)) return

        // Padding needs the real map and header sizes, so if a layout is still pending the work
        // waits for the next layout pass.
        if (ViewCompat.isLaidOut(mapView) && !mapView.isLayoutRequested) {
            updateMapPadding()
        } else {
            mapView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed on the first call, so the padding and markers are applied only once
                    // per registration.
                    v.removeOnLayoutChangeListener(this)
                    updateMapPadding()
                }
            })
        }
    }

    private fun releaseMap() {
        binding?.mapOverlay?.setOnClickListener(null)
        // Clears the listeners and markers so no camera callback starts a new stop sync after the
        // view is gone.
        googleMap?.apply {
            setOnCameraIdleListener(null)
            setOnCameraMoveStartedListener(null)
            clear()
        }
        googleMap = null
        stopJob?.cancel()
    }

    private fun showJourneyPath() {
        val binding = binding ?: return

        // Journey endpoints, kept out of the stop markers
        val excludedPoints = ArrayList<LatLngCoordinate>()
        // The endpoints pair gives two coordinates, start then end, which become excludedPoints.
        journeySearchViewModel.journeyPath?.endpoints?.let {
            excludedPoints.add(LatLngCoordinate(it.first.lat, it.first.lon))
            excludedPoints.add(LatLngCoordinate(it.second.lat, it.second.lon))
        } ?: run {
            // A path without endpoints means the backend returned inconsistent coordinates
            if (journeySearchViewModel.journeyPath?.paths.orEmpty().isNotEmpty()) {
                val logMessage = "RequestId: ${journeySearchViewModel.selectedJourney?.requestId}, Index: ${journeySearchViewModel.selectedJourney?.indexInSearch}"
                Logger.backendLogger.logError("Invalid coordinates in JourneyPath", logMessage)
                val errorMessage = "Coordinates are weird, tell backend to investigate their logs, and tell them from/to points"
                AppUtils.emptyStub(binding.root.context, errorMessage)
            }
        }

        googleMap?.apply {
            uiSettings.isAllGesturesEnabled = true
            uiSettings.isTiltGesturesEnabled = false
            uiSettings.isCompassEnabled = true
            // Each time the camera settles, stops in view are synced on the lifecycle scope,
            // skipping the journey endpoints and the names in tags.
            setOnCameraIdleListener {
                context?.let { context ->
                    lifecycleScope?.let { scope ->
                        stopJob = MapHelper.syncStopMarkers(
                            coroutineScope = scope,
                            context = context,
                            mapController = MapHolder(this),
                            existingMarkers = markerMap,
                            excludedCoordinates = excludedPoints,
                            excludedNames = tags
                        )
                    }
                }
            }
            // Starting a camera move cancels a sync still running for the previous viewport.
            setOnCameraMoveStartedListener {
                stopJob?.cancel()
            }
            // Clearing the drawn flags forces updateMapPadding to draw the path or the points
            // again on this pass.
            resetDrawnState()
            updateCameraIfReady()
        }
        binding.myPositionButton.root.visibility = View.VISIBLE
        binding.myPositionButton.root.setOnClickListener {
            // With a known location the camera moves to it at zoom 15; otherwise a location
            // request is made.
            if (isLocationReady()) {
                val location = lastLocation
                val googleMap = googleMap
                if (googleMap != null && location != null) {
                    MapHelper.moveCameraToLocation(googleMap, location, 15f, false)
                }
            } else {
                requestLocation(false, true)
            }
        }
    }

    private fun updateMapPadding() {
        val binding: WalkingDetailsBinding? = this.binding
        if (binding == null) {
            return
        }
        
        // Sum of the keyboard, toolbar and header heights in pixels.
        val bottomPadding: Int = keyboardHeight + binding.nimToolbar.root.height + binding.headerContainer.height
        val leftPadding: Int = binding.root.context.resources
            .getDimensionPixelOffset(R.dimen.map_contracted_start_padding)
        val rightPadding: Int = binding.root.context.resources
            .getDimensionPixelOffset(R.dimen.map_contracted_start_padding)
        val defaultMarkerPadding: Int = binding.root.context.resources
            .getDimensionPixelOffset(R.dimen.default_map_marker_padding_fullscreen)

        googleMap?.let { map ->
            map.setPadding(rightPadding, bottomPadding, leftPadding, 0)
            // Only the first pass for a view snaps to the default camera; afterwards the marker
            // call is told to keep the current camera.
            if (needsCameraReset) {
                MapHelper.resetCameraToDefault(map)
            }
        }

        currentJourney?.let { journey ->
            val mapWidth: Int = binding.mapView.width
            val mapHeight: Int = binding.mapView.height
            val journeyPath: RouteShape? = journeySearchViewModel.journeyPath

            // Path branch: runs when paths exist and the path has not been drawn since the last
            // reset.
            if (journeyPath?.paths.orEmpty().isNotEmpty() && !journeyPathDrawn) {
                val fromAddress: String? = journey.from?.positionInfoValue
                val toAddress: String? = journey.to?.positionInfoValue
                val fromName = journeySearchViewModel.getFromPointName()
                val toName = journeySearchViewModel.getToPointName()

                val fromMarkerInfo = StringBuilder()
                val toMarkerInfo = StringBuilder()
                tags.clear()
                // A marker label is the name, then " – " and the address if present; for example,
                // name "A" and address "B" give "A – B", and an empty name with address "B" gives
                // " – B".
                if (fromName.isNotEmpty()) {
                    fromMarkerInfo.append(fromName)
                    tags.add(fromName)
                }

                if (toName.isNotEmpty()) {
                    toMarkerInfo.append(toName)
                    tags.add(toName)
                }

                if (!fromAddress.isNullOrEmpty()) {
                    fromMarkerInfo.append(" – $fromAddress")
                }
                if (!toAddress.isNullOrEmpty()) {
                    toMarkerInfo.append(" – $toAddress")
                }
                // An IllegalArgumentException from drawing is logged with the journey's request id
                // and index; journeyPathDrawn stays false, so a later pass tries again.
                try {
                    if (journeyPath != null) {
                        context?.let {
                            markers = MapHelper.showJourneyPathMarkers(
                                true,
                                fromMarkerInfo.toString(),
                                toMarkerInfo.toString(),
                                journeyPath,
                                journey.routeLinks,
                                googleMap,
                                mapWidth,
                                mapHeight,
                                it,
                                defaultMarkerPadding,
                                !needsCameraReset,
                                false,
                                pendingRouteLinkIndex,
                                markers
                            )
                        }
                    }
                    pendingRouteLinkIndex = -1
                    journeyPathDrawn = true
                } catch (e: IllegalArgumentException) {
                    val logMessage = "RequestId: ${journey.requestId}, Index: ${journey.indexInSearch}"
                    Logger.backendLogger.logError("Invalid coordinates in JourneyPath", logMessage)
                    val errorMessage = "Coordinates are weird, tell backend to investigate their logs, and tell them from/to points"
                    AppUtils.emptyStub(context, errorMessage)
                }
            } else if (!journeyPathDrawn && !travelPointsDrawn && journeySearchViewModel.getToPoint() != null && journeySearchViewModel.getFromPoint() != null) {
                tags.clear()

                val fromName = journey.from?.name ?: ""
                val toName = journey.to?.name ?: ""

                if (fromName.isNotEmpty()) {
                    tags.add(fromName)
                }

                if (toName.isNotEmpty()) {
                    tags.add(toName)
                }

                val fromLatLon = journeySearchViewModel.getFromPoint()
                val toLatLon = journeySearchViewModel.getToPoint()

                markers = MapHelper.showTravelPointMarkers(
                    true,
                    fromLatLon,
                    toLatLon,
                    googleMap,
                    binding.mapView,
                    binding.root.context,
                    defaultMarkerPadding,
                    markers,
                    true
                )
                travelPointsDrawn = true
            }
        }
        // Cleared after any pass, drawn or not, so later passes keep the camera where the user or
        // the marker call left it.
        needsCameraReset = false
    }
}
