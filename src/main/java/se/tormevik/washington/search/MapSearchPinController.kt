/*
 * Runs a map position picker: it places a pin marker at tapped or current positions, snaps the map
 * center to nearby stop markers or the confirmed point's lock marker, and keeps a selectedPoint
 * that the confirm button hands to mapSearchConfirmCallback. Taps go through onMapTapped to
 * selectMarker or showPosition, snapToNearestMarker checks the center, and onResume restores a
 * confirmed, pending or queued position. The flags isCameraMoving, userLocationMode and
 * ignoringTextChanges decide whether text callbacks from MapSearchPositionContent, snapping and
 * location following may act. Every hit test compares on-screen distances with half the pin icon
 * widths that init measures.
 */
package se.tormevik.washington.search

import android.graphics.Point
import android.view.View
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.distanceBetween
import se.tormevik.utilities.doubleOrZero
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.data.model.LocationType
import se.tormevik.washington.fragment.LocationFragment
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.location.MapHelper
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.model.TravelPointViewModel

/**
 * Controls the pin, marker snapping and the selected point while searching for a position on the map.
 */
class MapSearchPinController(
    private var confirmedPoint: TravelPointViewModel?,
    private var pendingPosition: LatLng?,
    private var queuedPosition: LatLng?,
    private val mapInstanceFetcher: () -> GoogleMap?,
    private val mapFrame: View,
    private val positionIndicator: View,
    confirmPositionButton: MaterialButton,
    positionButton: ImageButton,
    private val locationBaseFragment: LocationFragment,
    private val onPositionText: (String?) -> Unit,
    private val onMapSearchPointUpdated: (TravelPointViewModel) -> Unit,
    private val mapSearchConfirmCallback: (TravelPointViewModel?) -> Unit
) : MapHelper.StopDetailsMapController {

    /**
     * The tags are written onto Marker objects so that selectMarker, snapToNearestMarker and
     * onMapTapped can tell the transient pin, the snapped stop marker and the lock marker apart.
     */
    companion object {
        /**
         * Tag for markers used to show the newly selected position.
         */
        private const val NEW_PIN_MARKER_TAG = "new_pin_marker"

        /**
         * Tag for a marker that the map center has snapped to.
         */
        private const val SNAP_MARKER_TAG = "snap_marker"

        /**
         * Tag for the marker that indicates the previously confirmed position.
         */
        private const val PREVIOUS_CONFIRMED_TAG = "previous_confirmed_position"

        /**
         * Durations in milliseconds passed to animateCamera: the quick one for following location
         * updates, the marker one for snap pans, the camera one for selecting a marker and the
         * zoom one for showPosition.
         */
        private const val CAMERA_ANIMATION_QUICK_MS = 50
        private const val MARKER_ANIMATION_MS = 200
        private const val CAMERA_ANIMATION_MS = 400
        private const val ZOOM_ANIMATION_MS = 600
    }

    /**
     * Marker indicating the tapped position, and marker indicating the previously confirmed position.
     */
    private var newPinMarker: Marker? = null
    /**
     * Only showConfirmedMarker creates this marker, and only for a confirmed point that is neither
     * the user's location nor of type LOCATION, so in those two cases it stays null.
     */
    private var previousConfirmedMarker: Marker? = null

    /**
     * Stop or lock marker the map center is snapped to, or null. While it is set, syncCenterPoint
     * uses its position instead of projecting the indicator, and applySelectedPoint does not push
     * the point's name as text.
     */
    private var snapMarker: Marker? = null
    /**
     * Set before each animateCamera started here and cleared by cameraCallback, onResume or status
     * 1 in onLocationStatusChanged; while it is true, snapping, location following and typed text
     * are ignored.
     */
    private var isCameraMoving = false
    /**
     * Assigned in init because it depends on the confirmed point and on the fragment's location
     * readiness.
     */
    private var userLocationMode: Boolean
    /**
     * Filled by the job MapHelper.syncStopMarkers starts in onResume. Hit tests take the first
     * entry in iteration order that is in range, not the nearest one.
     */
    private val markersById = mutableMapOf<String, Marker>()
    /**
     * Both jobs are cancelled before being replaced or when location status changes, so at most
     * one of each runs at a time.
     */
    private var locationJob: Job? = null
    private var snapJob: Job? = null

    /** Set while a marker or the confirmed point is selected, so text changes from the position content are ignored. */
    private var ignoringTextChanges: Boolean

    /**
     * Hit radii in pixels: half the intrinsic width of the stop marker icon and of the lock icon.
     * A 48 px icon gives 24 px. If a drawable is missing, the radius is 0 and only an exact hit
     * matches.
     */
    private val pinHalfWidth: Int
    private val lockPinHalfWidth: Int

    /**
     * Shared by the pin animations so that finishing or cancelling either one removes the pin,
     * hides the indicator and clears isCameraMoving.
     */
    private val cameraCallback = object : GoogleMap.CancelableCallback {
        private fun hidePin() {
            hidePinAndIndicator()
        }

        override fun onCancel() {
            hidePin()
        }

        override fun onFinish() {
            hidePin()
        }
    }

    /**
     * The point handed to the confirm callback; it can still be null when confirm is pressed.
     */
    private var selectedPoint: TravelPointViewModel? = null
    private val positionProvider = AppContainer.locationSettings
    private val chosenPositionText =
        mapFrame.resources.getString(R.string.map_search_chosen_position)
    private val currentPositionText = mapFrame.resources.getString(R.string.current_position)

    /**
     * The first callback applies typed text to the selected point. It only does this when no
     * marker is being selected, the camera is still and user location mode is off.
     */
    private val positionContent = MapSearchPositionContent(
        { contentString ->
            if (!ignoringTextChanges && !isCameraMoving && !userLocationMode) {
                // Empty text and the generic chosen-position label are skipped, so that label
                // never becomes the stored name of the point.
                if (contentString.isNotEmpty() && contentString != chosenPositionText) {
                    selectedPoint?.let { applySelectedPoint(it.copyWithText(contentString)) }
                }
            }
        },
        { contentString ->
            confirmedPoint?.let {
                // Only a confirmed point of type LOCATION can be renamed; confirmed stops keep
                // their names.
                if (it.type == LocationType.LOCATION && contentString != chosenPositionText) {
                    // Create new point based on confirmed input
                    val newConfirmed = it.copyWithText(contentString)
                    confirmedPoint = newConfirmed

                    // Show the confirmed marker on the map
                    showConfirmedMarker()
                    onMapSearchPointUpdated(newConfirmed)
                }
            }
        },
        mapFrame.context
    )

    init {
        val pin = ContextCompat.getDrawable(mapFrame.context, positionProvider.getStopMarkerIcon(false))
        pinHalfWidth = (pin?.intrinsicWidth).intOrZero() / 2
        val pinLock = ContextCompat.getDrawable(mapFrame.context, R.drawable.ic_map_pin_lock)
        lockPinHalfWidth = (pinLock?.intrinsicWidth).intOrZero() / 2

        // A confirmed point starts with text changes ignored, so the text shown for it does not
        // overwrite the selection before the user acts.
        ignoringTextChanges = confirmedPoint != null
        confirmedPoint?.let {
            if (it.type == LocationType.LOCATION) {
                // A confirmed LOCATION point is shown through the position content rather than as
                // a lock marker.
                positionContent.setPosition(LatLng(it.latitude, it.longitude), true)
            } else {
                showConfirmedMarker()
            }
        }
        // Example: with no confirmed point and location ready, the mode is on. With a confirmed
        // stop, it is off even if location is ready.
        userLocationMode = (confirmedPoint == null && locationBaseFragment.isLocationReady()) || confirmedPoint?.isMyLocation == true

        confirmPositionButton.setOnClickListener { onConfirmClicked(it) }
        positionButton.setOnClickListener { onPositionButtonClicked(it) }
    }

    /**
     * Keeps the coordinates and replaces the name. The result is always of type LOCATION with id
     * "0", whatever type the receiver had.
     */
    private fun TravelPointViewModel.copyWithText(contentString: String): TravelPointViewModel {
        return TravelPointViewModel.fromPlace(
            "0",
            contentString,
            LocationType.LOCATION,
            latitude,
            longitude,
            null
        )
    }

    /**
     * With snapTo it only pans, without a pin or callback. Otherwise it shows the indicator, adds
     * an invisible pin (empty bitmap) whose info window shows the title, and pans with
     * cameraCallback so the pin is removed when the animation ends.
     */
    private fun animateToMarker(marker: Marker, snapTo: Boolean = false) {
        map?.let { map ->
            val cu = CameraUpdateFactory.newLatLng(marker.position)
            isCameraMoving = true
            if (snapTo) {
                map.animateCamera(cu, MARKER_ANIMATION_MS, null)
            } else {
                ViewUtils.setVisible(positionIndicator, true)
                val isChosenPosition = (marker.title == chosenPositionText)
                val markerTitle = mapFrame.context.buildPinTitle(marker.title)
                val pinMarker =
                    BitmapDescriptorFactory.fromBitmap(MapHelper.createEmptyBitmap())
                val options = MarkerOptions()
                    .anchor(0.5f, 1f)
                    .position(marker.position)
                    .icon(pinMarker)
                    .zIndex(1f)
                    .draggable(false)
                if (!isChosenPosition) {
                    options.title(markerTitle)
                }
                // Only one pin exists at a time; the old one is removed before a new one is added.
                newPinMarker?.remove()
                newPinMarker = this.map?.addMarker(options)?.apply {
                    title = markerTitle
                    tag = NEW_PIN_MARKER_TAG
                    MapHelper.showMarkerInfo(this)
                }
                map.animateCamera(cu, CAMERA_ANIMATION_MS, cameraCallback)
            }
        }
    }

    /**
     * Centers on pos at zoom 15 with an invisible titled pin and pushes the text: the
     * current-position label for the user's location, null otherwise.
     */
    private fun showPosition(pos: LatLng, isUserLocation: Boolean = false) {
        map?.let { map ->
            userLocationMode = isUserLocation

            val cpo = CameraPosition.Builder()
                .target(pos)
                .zoom(15f)
                .build()

            val cu = CameraUpdateFactory.newCameraPosition(cpo)

            isCameraMoving = true

            val markerTitle = if (isUserLocation) {
                mapFrame.context.buildPinTitle(currentPositionText)
            } else {
                ""
            }

            ViewUtils.setVisible(positionIndicator, true)

            val pinMarker =
                BitmapDescriptorFactory.fromBitmap(MapHelper.createEmptyBitmap())
            val options = MarkerOptions()
                .anchor(0.5f, 1f)
                .position(pos)
                .icon(pinMarker)
                .zIndex(1f)
                .draggable(false)
                .title(markerTitle)

            newPinMarker?.remove()
            newPinMarker = this.map?.addMarker(options)?.apply {
                title = markerTitle
                tag = NEW_PIN_MARKER_TAG
                MapHelper.showMarkerInfo(this)
            }

            onPositionText(if (isUserLocation) currentPositionText else null)

            // Only a user-location position is remembered, so onResume can select it as the
            // current position; a tapped position is dropped here.
            pendingPosition = if (isUserLocation) pos else null
            // Cleared so that later text edits apply to the new position.
            ignoringTextChanges = false
            map.animateCamera(cu, ZOOM_ANIMATION_MS, cameraCallback)
        }
    }

    /**
     * Called from cameraCallback once an animation ends or is cancelled.
     */
    private fun hidePinAndIndicator() {
        newPinMarker?.remove()
        ViewUtils.hide(positionIndicator)
        isCameraMoving = false
    }

    /**
     * Takes the selection from the snapped marker when there is one; otherwise it projects the
     * screen center of the position indicator into a coordinate and selects that as a chosen
     * position.
     */
    private fun syncCenterPoint() {
        snapMarker?.let { marker ->
            ignoringTextChanges = true
            // A missing selectedPoint compares as (0,0), so any snapped marker elsewhere replaces
            // it.
            val selectedPos = LatLng(selectedPoint?.latitude.doubleOrZero(), selectedPoint?.longitude.doubleOrZero())
            if (marker.position != selectedPos) {
                applySelectedPoint(pointFromMarker(marker, marker.title.orEmpty()))
            }
            // The marker is re-selected only when its position differs, but the snap pan runs
            // either way.
            animateToMarker(marker, true)

        } ?: run {
            map?.let {
                // Example: indicator at screen (500,900) sized 40x60 and map frame at (0,200)
                // gives point (520,730) inside the map.
                val indicatorPos = IntArray(2)
                positionIndicator.getLocationOnScreen(indicatorPos)
                val mapPos = IntArray(2)
                mapFrame.getLocationOnScreen(mapPos)
                // Both offsets are made relative to mapFrame; the point is the indicator's center,
                // which the projection turns into a map coordinate.
                val p = Point(
                    indicatorPos[0] - mapPos[0] + positionIndicator.width / 2,
                    indicatorPos[1] - mapPos[1] + positionIndicator.height / 2
                )
                val loc = it.projection.fromScreenLocation(p)

                applySelectedPoint(pointFromLatLng(loc, false))
                positionContent.setPosition(loc)
            }
        }
    }

    /**
     * Points of type LOCATION never push their name, because their text comes from the position
     * content. While snapped, the snap listener owns the text.
     */
    private fun applySelectedPoint(point: TravelPointViewModel) {
        if (point.type != LocationType.LOCATION && snapMarker == null) {
            onPositionText(point.name)
        }
        selectedPoint = point
    }

    /**
     * Draws a lock marker on the confirmed point and selects it. Any earlier lock marker is
     * removed first.
     */
    private fun showConfirmedMarker() {
        confirmedPoint?.let { point ->
            if (point.isMyLocation || point.type == LocationType.LOCATION) {
                // Only other confirmed points get a lock marker
                return@let
            }
            val pinMarker =
                BitmapDescriptorFactory.fromBitmap(
                    MapHelper.createBitmapFromDrawable(
                        mapFrame.context,
                        R.drawable.ic_map_pin_lock
                    )
                )
            val options = MarkerOptions()
                .anchor(0.5f, 0.5f) // Anchor to center
                .position(LatLng(point.latitude, point.longitude))
                .icon(pinMarker)
                .zIndex(2f)
                .draggable(false)

            previousConfirmedMarker?.remove()
            previousConfirmedMarker = map?.addMarker(options)?.apply {
                tag = PREVIOUS_CONFIRMED_TAG
                title = point.displayName
            }
            applySelectedPoint(point)
        }
    }

    /**
     * Passes the current selection as is, including null when nothing is selected.
     */
    private fun onConfirmClicked(view: View) {
        mapSearchConfirmCallback(selectedPoint)
    }

    /**
     * A location request is sent if location is not ready, but the camera moves only if
     * lastLocation already holds a value; otherwise the click does nothing visible.
     */
    private fun onPositionButtonClicked(view: View) {
        if (!locationBaseFragment.isLocationReady()) {
            locationBaseFragment.requestLocation(false, true)
        }

        locationBaseFragment.lastLocation?.let {
            val currentPosition = LatLng(it.latitude, it.longitude)
            showPosition(currentPosition, true)
        }
    }

    /**
     * Looks up a stop area at the marker's coordinates and makes a STOP_AREA point with that id;
     * if none is found, it falls back to a LOCATION point with the same name.
     */
    private fun pointFromMarker(marker: Marker, name: String?): TravelPointViewModel {
        val stopDetailsProvider = AppContainer.stopDetailsProvider
        val areaId = stopDetailsProvider.findStopAreaId(marker.position.latitude, marker.position.longitude)
        return areaId?.let {
            createStopAreaPoint(marker.position, name, areaId)
        } ?: createLocationPoint(marker.position, name)
    }

    /**
     * @param isCurrentPosition `true` to create a point for the current position, `false` for a
     * chosen map position.
     */
    private fun pointFromLatLng(loc: LatLng, isCurrentPosition: Boolean): TravelPointViewModel {
        // Current-position points use id "0" and the current-position label; chosen ones get the
        // generic chosen-position label.
        return if (isCurrentPosition) {
            TravelPointViewModel.fromCoordinates(
                "0",
                currentPositionText,
                loc.latitude,
                loc.longitude,
                0f
            )
        } else {
            createLocationPoint(loc, chosenPositionText)
        }
    }

    /**
     * Builds a LOCATION point with id "0" through fromStop; stop-area points are built through
     * fromPlace instead.
     */
    private fun createLocationPoint(loc: LatLng, name: String?): TravelPointViewModel {
        return TravelPointViewModel.fromStop(
            "0",
            name,
            LocationType.LOCATION,
            loc.latitude,
            loc.longitude,
            null,
            null
        )
    }

    private fun createStopAreaPoint(
        loc: LatLng,
        name: String?,
        id: String
    ): TravelPointViewModel {
        return TravelPointViewModel.fromPlace(
            id,
            name,
            LocationType.STOP_AREA,
            loc.latitude,
            loc.longitude,
            null
        )
    }

    /**
     * Hides the position indicator and resets the position text to empty or the current position.
     */
    fun resetPositionText() {
        // The text is only reset when nothing is confirmed, so a confirmed point keeps its label.
        ViewUtils.hide(positionIndicator)
        if (confirmedPoint == null) {
            onPositionText(
                if (userLocationMode) {
                    currentPositionText
                } else {
                    null
                }
            )
        }
    }

    /**
     * Restores state in priority order: the confirmed point if nothing is selected yet, then a
     * pending user position, then a queued chosen position, and otherwise the map center.
     */
    fun onResume() {
        isCameraMoving = false

        // The job is kept so that onLocationStatusChanged can cancel the marker sync.
        locationJob = MapHelper.syncStopMarkers(
            locationBaseFragment.lifecycleScope,
            mapFrame.context, this, markersById, emptyList()
        )

        val confirmed = confirmedPoint
        val pending = pendingPosition
        val queued = queuedPosition

        if (confirmed != null && selectedPoint == null) {
            applySelectedPoint(confirmed)
        } else if (pending != null) {
            applySelectedPoint(pointFromLatLng(pending, true))
            positionContent.selectCurrentPosition()
            // A pending position is consumed once, while the queued position below is cleared on
            // every resume whether it was used or not.
            pendingPosition = null
        } else if (queued != null) {
            applySelectedPoint(pointFromLatLng(queued, false))
            positionContent.setPosition(queued)
        } else if (!ignoringTextChanges) {
            // Skipped while a marker or confirmed point is selected, so the center projection does
            // not replace that selection.
            syncCenterPoint()
        }
        queuedPosition = null
    }

    /**
     * Runs on the main dispatcher and first tests the confirmed point's lock marker, then stop
     * markers within pinHalfWidth. The listener fires only when the target changes. Example:
     * resting on stop A calls it with A's title once, and moving to empty map calls it with null.
     */
    fun snapToNearestMarker(snapListener: (String?) -> Unit) {
        if (!isCameraMoving) {
            newPinMarker?.remove()

            snapJob?.cancel()
            map?.let { map ->
                snapJob = locationBaseFragment.lifecycleScope.launch(Dispatchers.Main) {
                    val mapCenter = map.projection.toScreenLocation(map.cameraPosition.target)

                    // Check if it is close enough to the confirmed position marker
                    confirmedPoint?.let {
                        // Points for the user's own location have no lock marker, so they are
                        // never snap targets.
                        if (!it.isMyLocation) {
                            val cp = map.projection.toScreenLocation(LatLng(it.latitude, it.longitude))
                            val cDistance = cp.distanceBetween(mapCenter)
                            if (cDistance <= lockPinHalfWidth) {
                                // Prevents repeated listener calls while the center stays on the
                                // lock marker.
                                if (snapMarker?.tag != PREVIOUS_CONFIRMED_TAG) {
                                    snapListener(previousConfirmedMarker?.title.orEmpty())
                                    snapMarker = previousConfirmedMarker
                                }
                                return@launch
                            }
                        }
                    }

                    // Use marker snapping instead of raw position
                    val markerMatch = markersById.entries.firstOrNull { e ->
                        val p = map.projection.toScreenLocation(e.value.position)
                        val distance = p.distanceBetween(mapCenter)
                        distance <= pinHalfWidth
                    }
                    val snapMarkerTmp = markerMatch?.value
                    // The tag is set on the stop marker itself and is never reset when the center
                    // moves away.
                    snapMarkerTmp?.tag = SNAP_MARKER_TAG
                    if (snapMarkerTmp == null) {
                        snapListener(null)
                        snapMarker = null
                        ignoringTextChanges = false
                    } else if (snapMarkerTmp.id != snapMarker?.id.orEmpty()) {
                        snapListener(snapMarkerTmp.title)
                        snapMarker = snapMarkerTmp
                    }
                }
            }
        }
    }

    /**
     * Every status cancels the marker sync job. Only status 1 also leaves user location mode and
     * removes the pin and indicator.
     */
    fun onLocationStatusChanged(status: Int) {
        locationJob?.cancel()

        if (status == 1) {
            userLocationMode = false
            isCameraMoving = false
            ViewUtils.hide(positionIndicator)
            newPinMarker?.remove()
        }
    }

    fun showCurrentPosition(position: LatLng) {
        showPosition(position, true)
    }

    /**
     * A tap first hits the lock marker within lockPinHalfWidth, then the first stop marker within
     * pinHalfWidth; otherwise the raw tapped coordinate is shown as a new chosen position.
     */
    fun onMapTapped(latLng: LatLng) {
        map?.let { map ->
            userLocationMode = false

            val tappedPosition = map.projection.toScreenLocation(latLng)

            // Check if it is close enough to the confirmed position marker
            confirmedPoint?.let {
                val cp = map.projection.toScreenLocation(LatLng(it.latitude, it.longitude))
                val cDistance = cp.distanceBetween(tappedPosition)
                if (cDistance <= lockPinHalfWidth && previousConfirmedMarker != null) {
                    selectMarker(previousConfirmedMarker)
                    return
                }
            }

            // Check if it is close enough to any other marker
            val marker = markersById.entries.firstOrNull { e ->
                val p = map.projection.toScreenLocation(e.value.position)
                val distance = p.distanceBetween(tappedPosition)
                distance <= pinHalfWidth
            }?.value

            if (marker != null) {
                // User has tapped a marker
                selectMarker(marker)
            } else {
                // Treat empty map event as a map touch
                snapMarker = null
                showPosition(latLng)
            }
        }
    }

    /**
     * The transient pin is ignored, so tapping it does not re-select anything. Other markers end
     * snapping and block text changes until showPosition or an empty snap clears that.
     */
    fun selectMarker(marker: Marker?) {
        marker?.let {
            userLocationMode = false
            if (marker.tag != NEW_PIN_MARKER_TAG) {
                snapMarker = null
                ignoringTextChanges = true
                // The confirmed point is used instead of rebuilding from the marker, because a
                // rebuilt point would lose its edited name.
                val markerModel = if (confirmedPoint != null && marker.tag == PREVIOUS_CONFIRMED_TAG) {
                    // Use the confirmed point so that its edited text is kept
                    confirmedPoint
                } else {
                    pointFromMarker(marker, marker.title.orEmpty())
                }
                markerModel?.let { applySelectedPoint(it) }
                animateToMarker(marker)
            }
        }
    }

    /**
     * Follows location updates only in user location mode and only while the camera is still. The
     * target is stored as the pending position for onResume.
     */
    fun animateToPosition(position: LatLng) {
        if (!isCameraMoving && userLocationMode) {
            map?.let { map ->
                val cpo = CameraPosition.Builder()
                    .target(position)
                    .zoom(15f)
                    .build()

                val cu = CameraUpdateFactory.newCameraPosition(cpo)

                isCameraMoving = true
                pendingPosition = position
                map.animateCamera(cu, CAMERA_ANIMATION_QUICK_MS, cameraCallback)
            }
        }
    }

    /**
     * Fetched on every access, so it can be null until the map exists; every use here checks for
     * null first.
     */
    override val map: GoogleMap?
        get() = mapInstanceFetcher()

    /**
     * Always reports ready; every map access still checks for null.
     */
    override val isMapReady: Boolean
        get() = true
}
