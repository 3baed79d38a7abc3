/*
 * Helper singleton for a Google Maps GoogleMap: it moves the camera, renders marker and pin
 * bitmaps, draws route polylines, keeps stop markers in step with the visible area, and checks
 * Play Services. Stop markers flow from syncStopMarkers, which reads the visible region and
 * fetches stops on Dispatchers.Default, into showStopMarkers. showStopMarkers builds MarkerOptions
 * and then reconciles a caller-owned id-to-Marker map on Dispatchers.Main, using Int flags from
 * computeMarkerFlags stored in Marker.tag. Route and point views build pins with createPinBitmap,
 * whose pixel size feeds calculateFittedBounds; that function pads the geographic box in Web
 * Mercator unit-square space. The only shared mutable state is lastBounds, written by the
 * bounds-moving calls unless told not to and replayed by restoreLastBounds.
 */
package se.tormevik.washington.location

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import app.binding2.MapMarkerWithTextBinding
import app.binding2.MapPinInfoWithMarkerBinding
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.ButtCap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.maps.android.SphericalUtil
import com.google.maps.android.geometry.Point as GeometryPoint
import icons.getWidthHeightFromIcon
import java.math.BigDecimal
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.AppUtils
import se.tormevik.utilities.BitmapUtils
import se.tormevik.utilities.Logger
import se.tormevik.utilities.doubleOrZero
import se.tormevik.utilities.hasText
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.data.model.StopArea
import se.tormevik.washington.data.model.isWalkLike
import se.tormevik.washington.data.model.purchase.LatLngCoordinate
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.search.MarkerInfoWindowAdapter
import se.tormevik.washington.utils.PlayServicesUtils
import se.tormevik.washington.view.model.JourneyDetailsClusterMarkerItem
import se.tormevik.washington.view.model.PaperRoll
import se.tormevik.washington.view.model.RouteLinkViewModel
import se.tormevik.washington.view.model.RouteShape
import se.tormevik.washington.view.model.RouteShape.RoutePath
import se.tormevik.washington.view.model.RouteShape.RoutePath.RouteCoordinate
import se.tormevik.washington.view.model.TransitDetailsViewModel
import se.tormevik.washington.view.model.TravelPointViewModel
import se.tormevik.washington.view.model.isSamePosition
import se.tormevik.washington.view.model.toLatLng

/**
 * Stateless apart from lastBounds, so every caller shares the same remembered camera bounds.
 */
object MapHelper {

    /**
     * String tags that mark a marker's role; addMarkerWithTag writes the from/to tags, while stop
     * markers from showStopMarkers carry Int flags in the same tag slot, so code that reads
     * Marker.tag must allow either type.
     */
    const val fromClusterMarkerTag = "From cluster marker"
    const val toClusterMarkerTag = "To cluster marker"
    const val clusterMarkerTag = "Cluster marker"
    const val fromMarkerTag = "From marker"
    const val toMarkerTag = "To marker"
    const val stopMarkerTag = "Stop marker"

    /**
     * The from, cluster and to pins take the three z values just under highestZIndex, so a from
     * pin is drawn over a cluster pin, which is drawn over a to pin.
     */
    const val highestZIndex = 100000f

    const val fromZIndex = highestZIndex - 1
    const val clusterZIndex = highestZIndex - 2
    const val toZIndex = highestZIndex - 3

    /**
     * Route polylines climb by this step one line at a time, inner above outer; with two paths the
     * outer and inner lines get 0.0, 0.1, 0.2 and 0.3.
     */
    private const val polylineZStep = 0.1f

    /**
     * Also used as the zero bearing and zero tilt when the camera orientation is reset, because
     * CameraPosition takes those as floats.
     */
    private const val zeroZIndex = 0.0f
    /**
     * Length of the orientation-reset animation that runs before the real camera move in
     * animateToBounds and moveCameraToPosition.
     */
    private const val animationDurationMs = 800
    /**
     * Gap length, in pixels, between the dots of the dotted walk-line pattern.
     */
    private const val defaultOffset = 10f
    /**
     * Compass bearings in degrees clockwise from north, passed to SphericalUtil.computeOffset to
     * place points around a circle's centre.
     */
    private const val zeroBearing = 0.0
    private const val bearingNortheast = 45.0
    private const val bearingEast = 90.0
    private const val bearingSouth = 180.0
    private const val bearingSouthwest = 225.0
    private const val bearingWest = 270.0

    /**
     * FROM and TO choose their own pin colours and prefix labels, CHANGE and STOP share the change
     * arrow and black border, and PLAIN (or null) makes createMarkerOptionsWithPin use the plain
     * marker icon.
     */
    enum class MarkerType { TO, FROM, CHANGE, STOP, PLAIN }

    /**
     * Colours for one route link: color fills the inner line and outlineColor the border line;
     * isTransit is set only for walk-like links and makes both lines dotted and drops the inner
     * line.
     */
    private data class LineColorInfo(
        val color: Int,
        val outlineColor: Int,
        val isTransit: Boolean = false
    )
    private const val defaultStepCount = 3

    /**
     * Last bounds the camera was sent to, written by moveCameraToBounds, animateToBounds and
     * showJourneyPathMarkers, and read by restoreLastBounds; it stays null until the first such
     * call.
     */
    private var lastBounds: LatLngBounds? = null

    /**
     * showStopMarkers touches the map only while isMapReady is true and map is non-null, so an
     * implementation can report false to make a pending update a no-op.
     */
    interface StopDetailsMapController {
        val map: GoogleMap?
        val isMapReady: Boolean
    }

    private val tag = MapHelper::class.java.simpleName
    /**
     * Supplies the marker icons, the stop icon and the default bounds that the camera falls back
     * to.
     */
    private val mapIconResources = AppContainer.locationSettings
    /**
     * A circle's bounding square has its corners at radius × √2 from the centre, so
     * includeCircleInBounds scales the radius by this.
     */
    private val sqrtTwo = sqrt(2.0)

    /**
     * Removes the markers from the map but leaves the map's entries in place, so the caller must
     * clear its own collection; nothing happens when map is null.
     */
    @JvmStatic
    fun removeMarkers(map: GoogleMap?, existingMarkers: Map<String, Marker>) {
        map?.let {
            existingMarkers.forEach {
                it.value.remove()
            }

            // Also detaches the click listener that initMarkerInfoWindow sets, so clicks on later
            // markers no longer open info windows until it is set again.
            it.setOnMarkerClickListener(null)
        }
    }

    /**
     * Setting isMyLocationEnabled without a granted location permission throws SecurityException,
     * so the layer is turned on only after the fine-location check; coarse permission alone is not
     * enough here, and the refusal is only logged.
     */
    @JvmStatic
    fun enableMyLocation(map: GoogleMap, context: Context, showLocationButton: Boolean) {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            map.isMyLocationEnabled = true
            map.uiSettings.isMyLocationButtonEnabled = showLocationButton
        } else {
            val message = "Not able to activate GPS on map. Missing permission: ACCESS_FINE_LOCATION"
            Logger.audit(tag, message)
        }
    }
    @JvmStatic
    fun applyDefaultUiSettings(map: GoogleMap) {
        map.uiSettings.apply {
            setAllGesturesEnabled(true)
            isCompassEnabled = true
            isMapToolbarEnabled = false
        }
    }

    /**
     * Builds the options for one stop: with usePin the stop name is rendered into a labelled
     * bitmap, otherwise the plain or highlighted stop icon is used, and the stop name becomes the
     * title either way.
     */
    private fun createMarkerOptions(
        context: Context,
        stop: StopArea,
        usePin: Boolean,
        useHighlightedIcon: Boolean
    ): MarkerOptions = MarkerOptions().apply {
        AppUtils.checkMainThread()
        // Position is set only when both latitude and longitude are present; otherwise the options
        // keep the MarkerOptions default position.
        stop.latitude?.let { lat ->
            stop.longitude?.let { lng ->
                position(LatLng(lat, lng))
            }
        }
        if (usePin) {
            val iconBitmap = createLabelBitmap(context, stop.name)
            // The horizontal anchor is the bitmap's centre and the vertical anchor is the fraction
            // computed by createLabelBitmap, so the marker image, not the text under it, sits on
            // the coordinate.
            anchor(0.5f, iconBitmap.second)
            icon(BitmapDescriptorFactory.fromBitmap(iconBitmap.first))
        } else {
            // The plain stop icon is centred on the coordinate.
            anchor(0.5f, 0.5f)
            icon(
                BitmapDescriptorFactory.fromBitmap(
                    createBitmapFromDrawable(
                        context,
                        mapIconResources.getStopMarkerIcon(useHighlightedIcon)
                    )
                )
            )
        }
        title(stop.name)
    }

    /**
     * Widens the builder to cover the circle by adding the south-west and north-east corners of
     * its enclosing square; for a 500 m radius both corners lie about 707 m from the centre, at
     * 225° and 45°.
     */
    @JvmStatic
    fun includeCircleInBounds(
        builder: LatLngBounds.Builder,
        circleOptions: CircleOptions,
    ) {
        val d = circleOptions.radius * sqrtTwo

        builder.apply {
            include(SphericalUtil.computeOffset(circleOptions.center, d, bearingSouthwest))
            include(SphericalUtil.computeOffset(circleOptions.center, d, bearingNortheast))
        }
    }

    /**
     * Adds every vertex of every ring to the builder; an empty list leaves the builder unchanged,
     * and calling build on a builder that holds no points at all throws.
     */
    @JvmStatic
    fun includePolygonsInBounds(
        builder: LatLngBounds.Builder,
        polygons: List<List<LatLng>>
    ) {
        polygons.flatten().forEach { latLng ->
            builder.include(LatLng(latLng.latitude, latLng.longitude))
        }
    }

    /**
     * Produces exactly one LineColorInfo per route link, in link order; the null entries are
     * filtered out, so the size always equals routeLinks.size, which showJourneyPathMarkers
     * compares with the number of paths.
     */
    private fun buildRouteLineColors(
        context: Context,
        routeLinks: List<RouteLinkViewModel>
    ): List<LineColorInfo> {
        // Walk-like links are drawn white with the transitLine colour as outline, and are flagged
        // so they become dotted.
        val walkLine = LineColorInfo(
            Color.WHITE,
            ContextCompat.getColor(context, R.color.transitLine),
            true
        )

        return routeLinks.map { routeLinkViewModel ->
            if (routeLinkViewModel.lineValue.type.isWalkLike) {
                listOf(walkLine, null)
            } else {
                val mainLineColor = LineColorInfo(
                    routeLinkViewModel.lineValue.color,
                    routeLinkViewModel.lineValue.outlineColor
                )
                listOf(mainLineColor, null)
            }
        }.flatten().filterNotNull()
    }

    /**
     * Packs how a stop marker should look into an Int stored in Marker.tag; a marker is recreated
     * when this value changes. The pin flag wins over the excluded-coordinate flag, so a pin that
     * is highlighted gives 1 | 4 = 5, a non-pin at an excluded coordinate gives 2, and a plain
     * icon gives 0.
     */
    private fun computeMarkerFlags(
        pos: LatLng,
        coordinates: List<LatLngCoordinate>,
        usePin: Boolean,
        useHighlightedIcon: Boolean
    ): Int {
        // 1: shown as a pin, 2: at an excluded coordinate
        val containedFlag = if (usePin) {
            1
        } else if (containsCoordinate(pos, coordinates)) {
            2
        } else {
            0
        }

        // 4: highlighted
        val highlights = 4.takeIf { useHighlightedIcon }.intOrZero()

        return containedFlag or highlights
    }

    private fun isChangeOrStop(stationType: MarkerType) =
        stationType == MarkerType.CHANGE || stationType == MarkerType.STOP

    /**
     * Uses LatLngCoordinate equality, so only a coordinate that compares equal to the marker
     * position counts.
     */
    private fun containsCoordinate(
        pos: LatLng,
        coordinates: List<LatLngCoordinate>
    ): Boolean = coordinates.contains(LatLngCoordinate(pos))

    /**
     * Checks only the fine-location permission, the same one that enableMyLocation requires.
     */
    @JvmStatic
    fun hasLocationPermission(context: Context): Boolean = ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

    /**
     * True only when some stop has the marker's key as its id and the marker's tag is an Int equal
     * to the expected flag; a String or null tag never matches, so such markers are removed by
     * showStopMarkers.
     */
    private fun isMarkerMatching(
        marker: Map.Entry<String, Marker>,
        combinedStops: List<StopArea>,
        expectedMarkerFlag: Int
    ): Boolean = combinedStops.any { stop ->
        stop.id == marker.key && (marker.value.tag as? Int)?.let { flag ->
            expectedMarkerFlag == flag
        } == true
    }

    /**
     * Returns true when Play Services reports anything other than SUCCESS, and false on success or
     * when the activity has already been collected.
     */
    @JvmStatic
    fun checkPlayServicesAvailable(info: PlayServicesErrorView): Boolean {
        // Hides any previously shown error view first, so a successful check leaves it hidden.
        info.playServicesUpdateView.visibility = View.INVISIBLE
        val activity = info.activityRef.get() ?: return false
        var hasPlayServicesError = false
            with(PlayServicesUtils.checkPlayServices(activity)) {
                if (this != ConnectionResult.SUCCESS) {
                    hasPlayServicesError = true
                    // SERVICE_UPDATING gets the "updating" message with no button; every other
                    // failure code goes to showPlayServicesError, which decides whether the update
                    // button is offered.
                    when (this) {
                        ConnectionResult.SERVICE_UPDATING -> {
                            showPlayServicesUpdating(info)
                            Logger.logStackTrace(tag, "SERVICE UPDATE")
                        }
                        else -> showPlayServicesError(info, this)
                    }
                }
            }
        return hasPlayServicesError
    }

    /**
     * Updates markers on the map of the provided [StopDetailsMapController] with the stops in the visible area.
     * Markers which are not in the fetched [List] are discarded from the map.
     */
    @JvmStatic
    fun syncStopMarkers(
        coroutineScope: CoroutineScope,
        context: Context,
        mapController: StopDetailsMapController,
        existingMarkers: MutableMap<String, Marker>,
        excludedCoordinates: List<LatLngCoordinate>,
        excludedNames: List<String> = emptyList()
        ): Job {
        // When the controller has no map, no fetch happens and a new Job is returned, so callers
        // always get a Job to hold or cancel.
        return mapController.map?.let { map ->
            val latLngBounds = map.projection.visibleRegion.latLngBounds
            val zoom = map.cameraPosition.zoom
            // From zoom 15 upward stops are drawn as labelled pins, and below it as plain icons;
            // this value also feeds the marker flags.
            val showName = zoom > 14.99
            // The query box is the visible bounds widened on each side by latitudeStep and
            // longitudeStep, so stops just outside the screen are already loaded when the map is
            // panned.
            val latPadding = latLngBounds.latitudeStep
            val lngPadding = latLngBounds.longitudeStep

            val minLat = latLngBounds.southwest.latitude - latPadding
            val maxLat = latLngBounds.northeast.latitude + latPadding
            val minLng = latLngBounds.southwest.longitude - lngPadding
            val maxLng = latLngBounds.northeast.longitude + lngPadding

            // The stop lookup runs on Dispatchers.Default; showStopMarkers then switches to
            // Dispatchers.Main for every map change.
            coroutineScope.launch(Dispatchers.Default) {
                val stops = AppContainer.stopDetailsProvider.getStopDetails(
                    minLat,
                    maxLat,
                    minLng,
                    maxLng,
                    zoom.toDouble()
                ).filterNot {
                    // Stops are dropped by exact name match against excludedNames.
                    excludedNames.contains(it.name)
                }
                // No highlighted stops are passed from here, so every fetched stop gets the plain
                // or labelled icon chosen by showName.
                showStopMarkers(
                    coroutineScope,
                    context,
                    stops,
                    emptyList(),
                    mapController,
                    existingMarkers,
                    excludedCoordinates,
                    showName
                )
            }
        } ?: Job()
    }

    /**
     * Swallows the IllegalStateException that moveCamera can throw, for example when a bounds
     * update is issued before the map view has been laid out.
     */
    @JvmStatic
    fun moveCameraSafely(map: GoogleMap?, cameraUpdate: CameraUpdate) {
        map?.let {
            try {
                it.moveCamera(cameraUpdate)
            } catch (e: IllegalStateException) {
                Logger.error(tag, "Unable to move camera", e)
            }
        } ?: run {
            Logger.logStackTrace(tag, "The provided map is null")
        }
    }

    /**
     * Records bounds as lastBounds by default before jumping, so restoreLastBounds can return to
     * them later.
     */
    @JvmStatic
    fun moveCameraToBounds(
        map: GoogleMap?,
        bounds: LatLngBounds,
        padding: Int,
        shouldStoreLatestBounds: Boolean = true
    ) {
        if (shouldStoreLatestBounds) {
            lastBounds = bounds
        }
        moveCameraSafely(map, CameraUpdateFactory.newLatLngBounds(bounds, padding))
    }

    /**
     * Also stores the default bounds as lastBounds, since the default shouldStoreLatestBounds is
     * kept.
     */
    @JvmStatic
    fun resetCameraToDefault(map: GoogleMap?) {
        moveCameraToBounds(map, mapIconResources.bounds, 0)
    }

    /**
     * Does nothing until some bounds have been stored; it passes padding 0 because the stored
     * bounds were already fitted.
     */
    fun restoreLastBounds(map: GoogleMap, animate: Boolean = true) {
        lastBounds?.let { bounds ->
            if (animate) animateToBounds(map, bounds, 0)
            else moveCameraToBounds(map, bounds, 0)
        }
    }

    /**
     * The flag is recomputed from the marker's current position, so the excluded-coordinate test
     * uses where the marker actually is.
     */
    private fun updateMarkerTag(
        marker: Marker,
        coordinates: List<LatLngCoordinate>,
        usePin: Boolean,
        useHighlightedIcon: Boolean
    ) {
        val flag = computeMarkerFlags(marker.position, coordinates, usePin, useHighlightedIcon)
        marker.tag = flag
    }

    /**
     * Must be called again after removeMarkers or disableMapInteractions, because both replace
     * this click listener.
     */
    @JvmStatic
    fun initMarkerInfoWindow(map: GoogleMap, context: Context) {
        map.setInfoWindowAdapter(MarkerInfoWindowAdapter(context))
        map.setOnMarkerClickListener { marker: Marker -> handleMarkerClick(marker) }
    }

    /**
     * Every marker click goes through showMarkerInfo, which opens the info window only for markers
     * whose flag is clear.
     */
    private fun handleMarkerClick(marker: Marker): Boolean {
        showMarkerInfo(marker)
        return true // Returning false leads to the default behavior of centering the marker to the center of the map and opening the info window
    }

    /**
     * isCluster is passed through as createPinBitmap's useWhiteInnerIcon, so with the default true
     * a FROM or TO pin shows the given text and no "from"/"to" prefix; the pin's pixel size is
     * discarded.
     */
    fun createMarkerIcon(
        context: Context,
        markerType: MarkerType,
        text: String?,
        isCluster: Boolean = true
    ) : BitmapDescriptor {
        val outputBitmap = createPinBitmap(markerType, context, text, isCluster).first
        return BitmapDescriptorFactory.fromBitmap(outputBitmap)
    }

    /** The pin of a cluster marker, labelled with the cluster's title. */
    fun createClusterMarkerIcon(context: Context, markerType: MarkerType, title: String?): BitmapDescriptor =
        createMarkerIcon(context, markerType, title, isCluster = true)

    @JvmStatic
    fun showMarkerInfo(marker: Marker) {
        // Skip showing the marker info if it has been marked with any marker flag
        if (marker.isMarkerFlagClear)
            marker.showInfoWindow()
    }

    /**
     * addMarker can return null, in which case nothing is tagged and null is returned; otherwise
     * the from pin is raised above the to pin and tagged with its role string.
     */
    private fun addMarkerWithTag(map: GoogleMap, markerOptions: MarkerOptions, isFromMarker: Boolean = true): Marker? {
        val marker = map.addMarker(markerOptions)

        marker?.apply {
            zIndex = if (isFromMarker) MapHelper.fromZIndex else MapHelper.toZIndex
            tag = if (isFromMarker) MapHelper.fromMarkerTag else MapHelper.toMarkerTag
        }

        return marker
    }

    /**
     * The update button is shown only when GoogleApiAvailability reports the code as
     * user-resolvable; otherwise only the error view appears.
     */
    private fun showPlayServicesError(errorView: PlayServicesErrorView, connectionResult: Int) {
        errorView.playServicesUpdateView.visibility = View.VISIBLE
        GoogleApiAvailability.getInstance().run {
            if (isUserResolvableError(connectionResult)) {
                errorView.updateButton.visibility = View.VISIBLE
                errorView.updateButton.setOnClickListener { view ->
                    resolvePlayServicesError(errorView, this, connectionResult, view)
                }

            } else {
                errorView.updateButton.visibility = View.GONE
            }
        }
    }

    /**
     * When the camera is tilted or rotated it first animates for animationDurationMs back to zero
     * bearing and tilt, keeping target and zoom, and only then animates to the bounds. If that
     * first animation is cancelled, the bounds move never happens, although lastBounds has already
     * been updated.
     */
    @JvmStatic
    fun animateToBounds(map: GoogleMap, latLngBounds: LatLngBounds, padding: Int, shouldStoreLatestBounds: Boolean = true) {
        if (shouldStoreLatestBounds) {
            lastBounds = latLngBounds
        }

        if (map.cameraPosition.tilt != zeroZIndex || map.cameraPosition.bearing != zeroZIndex) {
            val cameraPosition = CameraPosition.Builder().run {
                target(map.cameraPosition.target)
                bearing(zeroZIndex)
                tilt(zeroZIndex)
                zoom(map.cameraPosition.zoom)
                build()
            }

            // The bounds animation is started from onFinish so that it begins only after the
            // orientation reset has completed.
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), animationDurationMs,
                object : GoogleMap.CancelableCallback {
                    override fun onFinish() {
                        map.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding))
                    }

                    override fun onCancel() {}
                })
        }
        else {
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding))
        }
    }

    /**
     * Sends the resolution PendingIntent when one exists, logging a cancelled intent, and then
     * calls finishAffinity whether or not it was sent; nothing happens if the activity has already
     * been collected.
     */
    private fun resolvePlayServicesError(
        playServicesErrorView: PlayServicesErrorView,
        googleApiAvailability: GoogleApiAvailability,
        it: Int,
        view: View
    ) {
        val activity = playServicesErrorView.activityRef.get()
        activity ?: return
        val dialog = googleApiAvailability.getErrorResolutionPendingIntent(
            activity,
            ConnectionResult(it)
        )
        if (dialog != null) {
            try {
                dialog.send()
            } catch (e: PendingIntent.CanceledException) {
                Logger.error(tag, "Could not send intent to update Play Services", e)
            }
        }

        activity.finishAffinity()
    }

    /**
     * With resetOrientation, the first animation goes to the target with bearing and tilt at zero,
     * and onFinish calls this method again without the reset, which animates to the same position.
     * In that path shouldAnimate is not consulted.
     */
    @JvmStatic
    fun moveCameraToPosition(
        map: GoogleMap,
        location: LatLng,
        zoom: Float = 15f,
        resetOrientation: Boolean = false,
        shouldAnimate: Boolean = true
    ) {
        val cameraPositionBuilder = CameraPosition.Builder().apply {
            target(location)
            if (resetOrientation) {
                bearing(zeroZIndex)
                tilt(zeroZIndex)
            }
            zoom(zoom)
        }
        val cameraPosition = cameraPositionBuilder.build()

        // A cancelled reset animation skips the follow-up move.
        if (resetOrientation) {
            map.animateCamera(
                CameraUpdateFactory.newCameraPosition(cameraPosition),
                animationDurationMs,
                object : GoogleMap.CancelableCallback {
                    override fun onFinish() {
                        moveCameraToPosition(map, location, zoom, false)
                    }

                    override fun onCancel() {
                    }
                })
        } else if (shouldAnimate) {
            // Without a reset, shouldAnimate chooses between an animated move and an immediate
            // move to the same CameraPosition.
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        } else {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }
    }

    /**
     * Inverse of latLngToPoint, mapping the Web Mercator unit square back to degrees: x = 0.75
     * gives longitude (0.75 − 0.5) × 360 = 90, and y = 0.5 gives 90 − 2·atan(e⁰) in degrees = 90 −
     * 90 = 0 latitude.
     */
    private fun pointToLatLng(point: GeometryPoint): LatLng {
        val latlng = LatLng(
            (.5 - point.y).let { y ->
                90 - Math.toDegrees(atan(exp(-y * 2 * PI)) * 2)
            },
            (point.x - .5) * 360
        )
        return latlng
    }

    @JvmStatic
    fun moveCameraToLocation(map: GoogleMap, location: Location, zoom: Float, resetOrientation: Boolean, shouldAnimate: Boolean = true) {
        moveCameraToPosition(map, location.toLatLng(), zoom, resetOrientation, shouldAnimate)
    }

    /**
     * Projects to the Web Mercator unit square, with x running west to east from 0 to 1 and y
     * growing southward, so northern points have smaller y. Latitude 0 and longitude 90 give
     * (0.75, 0.5).
     */
    private fun latLngToPoint(latLng: LatLng): GeometryPoint {
        val x = .5 + latLng.longitude / 360
        val sinLatitude = sin(Math.toRadians(latLng.latitude))
        // At ±90° latitude the ratio inside the logarithm becomes infinite or zero, so y diverges.
        val y = .5 + ln((1 + sinLatitude) / (1 - sinLatitude)) * .5 / -(2 * PI)
        return GeometryPoint(x, y)
    }

    /**
     * Joins all coordinate lists into one border line and one inner line, optionally adds from/to
     * pins at the first and last points, and fits the camera so the from pin stays on screen. The
     * first inner list must not be empty, because its first coordinate seeds the bounding box.
     */
    fun drawRoutePolylines(
        coordinatesList: List<List<RouteCoordinate>>,
        map: GoogleMap,
        mapWidth: Int,
        mapHeight: Int,
        lineColor: Int,
        lineBorderColor: Int,
        padding: Int,
        context: Context,
        fromName: String?,
        toName: String?,
        animate: Boolean,
        useWhiteInnerIcon: Boolean,
        addFromToMarkers: Boolean,
        shouldDrawBorder: Boolean = true
    ): List<Marker> {
        val lineWidth = context.resources.getDimensionPixelSize(
            R.dimen.route_line_width).toFloat()
        val outerLineWidth = context.resources.getDimensionPixelSize(
            R.dimen.outer_route_line_width).toFloat()
        // Shows the blue location dot without the my-location button when permission allows.
        enableMyLocation(map, context, false)

        val polyLineInnerOptions = PolylineOptions().apply {
            width(lineWidth)
            color(lineColor)
            geodesic(true)
            endCap(RoundCap())
            startCap(RoundCap())
            // The inner line sits one step above the border line at zero, so it is drawn on top.
            zIndex(polylineZStep)
        }
        val polyLineOuterOptions = PolylineOptions().apply {
            width(outerLineWidth)
            color(lineBorderColor)
            geodesic(true)
            endCap(RoundCap())
            startCap(RoundCap())
            zIndex(zeroZIndex)
        }

        var markers: List<Marker> = emptyList()

        if (coordinatesList.isNotEmpty()) {
            // North, east, south and west extremes all start at the first coordinate and are
            // widened by every later point.
            var nlat = coordinatesList.first().first().lat
            var elng = coordinatesList.first().first().lon
            var slat = coordinatesList.first().first().lat
            var wlng = coordinatesList.first().first().lon
            for (c in coordinatesList) {
                for (coord in c) {
                    val latLng = coord.toLatLng()
                    polyLineInnerOptions.add(latLng)
                    polyLineOuterOptions.add(latLng)
                    nlat = max(nlat, latLng.latitude)
                    slat = min(slat, latLng.latitude)
                    elng = max(elng, latLng.longitude)
                    wlng = min(wlng, latLng.longitude)
                }
            }
            // Corners of the box around every route point, added to the fit so the whole line is
            // shown, not just its ends.
            val ne = LatLng(nlat, elng)
            val sw = LatLng(slat, wlng)

            // Neither polyline is added when shouldDrawBorder is false; the coordinates are still
            // used for the pins and the camera.
            if (shouldDrawBorder) {
                map.addPolyline(polyLineOuterOptions)
                // The start cap is changed on the added Polyline, so only the drawn inner line
                // gets a flat start, while its options keep the round cap.
                map.addPolyline(polyLineInnerOptions).apply {
                    startCap = ButtCap()
                }
            }

            val mapSize = Point(mapWidth, mapHeight)
            // The inner options hold every added coordinate in order, so the first and last points
            // are the route's start and end.
            val outputPoints = polyLineInnerOptions.points
            val fromPoint = outputPoints.first()
            val toPoint = outputPoints.last()
            val fromMarkerInfo = createMarkerOptionsWithPin(MarkerType.FROM, fromPoint, fromName, context, useWhiteInnerIcon)
            val toMarkerInfo = createMarkerOptionsWithPin(MarkerType.TO, toPoint, toName, context, useWhiteInnerIcon)

            // Pin options are built even when no markers are added, because the from pin's pixel
            // size is still needed for the camera fit.
            if (addFromToMarkers) {
                markers = listOfNotNull(
                    addMarkerWithTag(map, fromMarkerInfo.first, true),
                    addMarkerWithTag(map, toMarkerInfo.first, false)
                )
            }

            // The camera is moved only when the map has a non-zero size, because fitting divides
            // by the drawable map area.
            if (mapSize.x != 0 && mapSize.y != 0) {
                val bounds =
                    LatLngBounds.Builder().apply {
                        include(fromPoint)
                        include(toPoint)
                        include(ne)
                        include(sw)
                }.build()

                // Only the from pin's size is reserved; padding is applied inside
                // calculateFittedBounds, so the camera move itself uses padding 0.
                val fittedBounds = calculateFittedBounds(
                    bounds, mapSize,
                    Point(fromMarkerInfo.second.x, fromMarkerInfo.second.y), padding
                )
                if (animate) animateToBounds(map, fittedBounds, 0)
                else moveCameraToBounds(map, fittedBounds, 0)
            }
        }

        return markers
    }

    /**
     * Renders R.drawable.ic_map_stop at its intrinsic size, independent of mapIconResources.
     */
    fun createStopIcon(context: Context): BitmapDescriptor = BitmapDescriptorFactory.fromBitmap(
                createBitmapFromDrawable(
                    context,
                    R.drawable.ic_map_stop
            )
    )

    /**
     * Returns before touching any view when the activity is gone, which leaves the error view
     * hidden by checkPlayServicesAvailable.
     */
    private fun showPlayServicesUpdating(info: PlayServicesErrorView) {
        val context = info.activityRef.get() ?: return
        info.playServicesUpdateView.visibility = View.VISIBLE
        info.infoText.text = context.getString(R.string.updating_play_services_for_maps)
        info.updateButton.visibility = View.GONE
    }

    /**
     * Calculates the optimal map bounds that fit given geographical features within a specified map view,
     * taking into account the size of a marker icon that will be displayed at specific points on the map.
     * This function ensures that the space occupied by the marker icon is considered when fitting the geographical bounds to the viewport.
     *
     * @param bounds Initial geographical bounds that are to be fit within the map viewport. This must be a valid [LatLngBounds] instance.
     * @param mapSize The size of the map view in pixels, given as a [Point] representing width and height.
     * @param iconSize The dimensions of the marker icon in pixels, given as a [Point] representing width and height,
     *                 used to ensure the icon fits within the given map bounds without being cut off.
     * @param padding Padding in pixels to be applied around the edges of the map view when calculating the fitted bounds.
     * @return A new [LatLngBounds] instance representing the map bounds that fit all geographical features along with space for the marker icon,
     *         within the specified map size and padding. If the map size is zero, [bounds] is returned unchanged.
     *         If [bounds] contains (0.0, 0.0) or the fitted bounds cannot be built,
     *         returns a default bounds defined by [mapIconResources.defaultBounds].
     */
    @JvmStatic
    fun calculateFittedBounds(
        bounds: LatLngBounds,
        mapSize: Point,
        iconSize: Point,
        padding: Int
    ): LatLngBounds {
        var innerBounds = bounds
        if (mapSize.x == 0 || mapSize.y == 0) return innerBounds

        if(bounds.contains(LatLng(0.0, 0.0))) {
            return mapIconResources.bounds
        }

        // Horizontal room left after the icon width, with the side padding subtracted in the scale
        // below, and vertical room after the icon height and top and bottom padding.
        val width = mapSize.x - iconSize.x
        val height = mapSize.y - iconSize.y - padding * 2

        val northEast = latLngToPoint(bounds.northeast)
        val southWest = latLngToPoint(bounds.southwest)

        // Scale is Mercator units per pixel, taken from whichever axis is tighter so both spans
        // fit. With a 1080×1920 map, a 200×100 icon and padding 40, the spans 0.01 and 0.02 give
        // 0.01/800 = 1.25e-5 and 0.02/1740 ≈ 1.15e-5, so the scale is 1.25e-5.
        val scale = max(
            abs(northEast.x - southWest.x) / (width - padding * 2),
            abs(northEast.y - southWest.y) / height
        )

        // The top is pushed out by the full icon height plus padding because a pin stands above
        // its point, while the bottom gets only padding; with the example above the top grows by
        // 140 × 1.25e-5 = 0.00175 units.
        val top = northEast.y - (iconSize.y + padding) * scale
        val bottom = southWest.y + padding * scale
        // Each side gets half the icon width, using integer division (a 201 px icon adds 100 px),
        // plus padding, because a pin is centred horizontally on its point.
        val left = southWest.x - (iconSize.x / 2 + padding) * scale
        val right = northEast.x + (iconSize.x / 2 + padding) * scale

        // The padded corners are converted back to degrees; smaller y is north, so (right, top) is
        // the north-east corner.
        val ne = pointToLatLng(GeometryPoint(right, top))
        val sw = pointToLatLng(GeometryPoint(left, bottom))

        try {
            innerBounds = LatLngBounds.Builder().run {
                include(ne)
                include(sw)
                build()
            }
        }
        catch (ex: IllegalStateException) {
            Logger.logStackTrace(tag, "Could not calculate camera position")
            // Fall back to the default bounds
            innerBounds = mapIconResources.bounds
        }

        return innerBounds
    }

    /**
     * Reconciles existingMarkers with points plus highlightedPoints: markers whose Int flag no
     * longer matches are recreated, and markers for ids not in either list are removed. The caller
     * owns existingMarkers, and it is mutated on the main thread.
     */
    fun showStopMarkers(
        coroutineScope: CoroutineScope,
        context: Context,
        points: List<StopArea>,
        highlightedPoints: List<StopArea>,
        stopDetailsMapController: StopDetailsMapController,
        existingMarkers: MutableMap<String, Marker>,
        excludedCoordinates: List<LatLngCoordinate>,
        showName: Boolean
    ) {
        // For duplicate stop ids, associate keeps the options of the last stop with that id.
        val markerOptionsById: Map<String, MarkerOptions> = points.associate { stop ->
            stop.id to createMarkerOptions(context, stop, showName, false)
        }

        // Highlighted stops always get a STOP pin with the white inner icon, so the stop name
        // appears inside the pin.
        val highlightedMarkerOptionsById: Map<String, MarkerOptions> = highlightedPoints.associate { stop ->
            stop.id to createMarkerOptionsWithPin(
                MarkerType.STOP,
                LatLng(stop.latitude.doubleOrZero(), stop.longitude.doubleOrZero()),
                stop.name,
                context,
                true
            ).first
        }
        // plus lets a highlighted stop's pin options replace its plain options when the same id is
        // in both lists.
        val markerOptionsByIdUsed = markerOptionsById.plus(highlightedMarkerOptionsById)

        val combinedStops = points + highlightedPoints

        // All Marker calls happen on Dispatchers.Main, whichever thread called this method.
        coroutineScope.launch(Dispatchers.Main) {
            with(stopDetailsMapController) {
                // When the map is not ready nothing changes, so existingMarkers keeps its previous
                // markers.
                if (isMapReady) {
                    map?.run {
                        // Add missing markers
                        combinedStops.forEachIndexed { _, stop: StopArea ->
                            val existingMarker = existingMarkers[stop.id]

                            // Highlighting is matched by id, so the same stop in both lists is
                            // treated as highlighted.
                            val useHighlightedIcon = highlightedPoints.any { current -> current.id == stop.id }

                            // Valid only when a marker already exists and its Int tag equals the
                            // flag expected now; a missing marker, a String tag or a changed flag
                            // forces a new marker.
                            val isMarkerValid = existingMarker?.let {
                                val expectedMarkerFlag = computeMarkerFlags(it.position, excludedCoordinates, showName, useHighlightedIcon)
                                (it.tag as? Int) == expectedMarkerFlag
                            } == true

                            // Add marker if either is null or if the marker isn't valid
                            if (!isMarkerValid) {
                                // A stop whose id has no options is skipped silently.
                                val markerOptions = markerOptionsByIdUsed[stop.id]

                                markerOptions?.let {
                                    addMarker(markerOptions)?.let {newMarker ->
                                        updateMarkerTag(newMarker, excludedCoordinates, showName, useHighlightedIcon)
                                        newMarker.title = stop.name

                                        // The stale marker is taken off the map before its map
                                        // entry is overwritten, so it is not left orphaned on the
                                        // map.
                                        existingMarkers[stop.id]?.remove()
                                        existingMarkers[stop.id] = newMarker
                                    }
                                }
                            }

                            // existingMarker still refers to the marker read before any
                            // replacement, so this updates that old instance even when it was just
                            // removed.
                            existingMarker?.run {
                                updateMarkerTag(this, excludedCoordinates, showName, useHighlightedIcon)
                                title = stop.name
                            }
                        }

                        // Remove markers that should not be visible
                        existingMarkers.toMap().entries.filter { marker: Map.Entry<String, Marker> ->
                            val markerPosition = marker.value.position
                            // The filter walks a toMap() copy, so entries can be removed from
                            // existingMarkers during the forEach; an entry is dropped when no stop
                            // has its id or its tag differs from the expected flag.
                            val useHighlightedIcon = highlightedPoints.any { current -> current.id == marker.key }
                            val expectedMarkerFlag = computeMarkerFlags(markerPosition, excludedCoordinates, showName, useHighlightedIcon)

                            !isMarkerMatching(marker, combinedStops, expectedMarkerFlag)
                        }.forEach { marker ->
                            marker.value.remove()
                            existingMarkers.remove(marker.key)
                        }
                    }
                }
            }
        }
    }

    /**
     * Renders a drawable resource at its intrinsic size into an ARGB_8888 bitmap, stretching the
     * drawable over the whole canvas.
     */
    fun createBitmapFromDrawable(context: Context, @DrawableRes drawable: Int): Bitmap {
        val iconDrawable = AppCompatResources.getDrawable(context, drawable)
        val outputBitmap = Bitmap.createBitmap(
            iconDrawable?.intrinsicWidth.intOrZero(),
            iconDrawable?.intrinsicHeight.intOrZero(),
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(outputBitmap)

        iconDrawable?.setBounds(0, 0, canvas.width, canvas.height)
        iconDrawable?.draw(canvas)
        return outputBitmap
    }

    /**
     * Calculate the bounds of given circle area.
     */
    fun getCircleBounds(circleOptions: CircleOptions): LatLngBounds {
        val center = circleOptions.center
        val radius = circleOptions.radius

        val builder = LatLngBounds.Builder()
        // The four points at the radius due north, east, south and west touch the circle's
        // bounding box, so the box fits the circle exactly; a 1000 m radius gives edges 1000 m
        // from the centre on each side.
        builder
            .include(SphericalUtil.computeOffset(center, radius, zeroBearing))
            .include(SphericalUtil.computeOffset(center, radius, bearingEast))
            .include(SphericalUtil.computeOffset(center, radius, bearingSouth))
            .include(SphericalUtil.computeOffset(center, radius, bearingWest))

        return builder.build()
    }

    /**
     * Chooses the raw style resource with or without points of interest; setMapStyle returns false
     * when the style cannot be applied, which is only logged.
     */
    fun applyMapStyle(
        context: Context,
        map: GoogleMap,
        poiVisible: Boolean = true
    ) {
        val stylingSuccess = map.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                context,
                if (poiVisible)
                    R.raw.map_styling_poi
                else
                    R.raw.map_styling
            )
        )

        if (!stylingSuccess) {
            Logger.logStackTrace(tag, "Could not set map styling")
        }
    }

    /**
     * Shows from/to pins for two travel points and moves the camera to them; returns an empty list
     * when the map is null or either point is missing, and in that case markersToRemove is left on
     * the map.
     */
    fun showTravelPointMarkers(
        shouldRequestPermission: Boolean,
        fromTiView: TravelPointViewModel?,
        toTiView: TravelPointViewModel?,
        map: GoogleMap?,
        mapView: View,
        context: Context,
        padding: Int,
        markersToRemove: List<Marker>,
        allowWhiteInnerIcon: Boolean): List<Marker> {
        var markers: List<Marker>? = null
        val map = map ?: return emptyList()

        // The location layer is turned on or off here, before the pins are drawn.
        if (shouldRequestPermission) enableMyLocation(map, context, false)
        else disableMyLocation(map, context)

        if (fromTiView != null && toTiView != null) {
            val fromPoint = fromTiView.toLatLng()
            val toPoint = toTiView.toLatLng()

            // The old pins are removed before the new ones are added, so they never show side by
            // side.
            markersToRemove.forEach { marker -> marker.remove() }

            val fromMarkerInfo = createMarkerOptionsWithPin(MarkerType.FROM, fromPoint, fromTiView.name, context, allowWhiteInnerIcon)
            val toMarkerInfo = createMarkerOptionsWithPin(MarkerType.TO, toPoint, toTiView.name, context, allowWhiteInnerIcon)

            markers = listOfNotNull(
                addMarkerWithTag(map, fromMarkerInfo.first, true),
                addMarkerWithTag(map, toMarkerInfo.first, false)
            )

            // Uses the view's current size; before layout both are 0 and the camera stays where it
            // is.
            val mapSize = Point(mapView.width, mapView.height)

            if (mapSize.x != 0 && mapSize.y != 0) {
                val bounds = LatLngBounds.Builder().run {
                    include(fromPoint)
                    include(toPoint)
                    build()
                }

                val displayMetrics = mapView.context.resources.displayMetrics
                // Caps the padding below half the screen's smaller side: a 1080×2340 screen gives
                // 540 − 1 = 539, which keeps twice the padding smaller than the screen.
                val maxMirrorSquareSize =
                    displayMetrics.widthPixels.coerceAtMost(displayMetrics.heightPixels).floorDiv(2) - 1

                // Padding is the pin's larger dimension plus the given padding; a 300×150 pin with
                // padding 40 gives 340, which stays under the 539 cap.
                val maxLength = fromMarkerInfo.second.x.coerceAtLeast(fromMarkerInfo.second.y) + padding

                moveCameraToBounds(map, bounds, maxLength.coerceAtMost(maxMirrorSquareSize))
            } else {
                Logger.verbose(tag, "Map width or height is 0 so skipping moveCamera")
            }
        }

        return markers ?: emptyList()
    }

    /**
     * Turns the layer off only when fine or coarse permission is granted, mirroring the permission
     * requirement for changing isMyLocationEnabled.
     */
    @JvmStatic
    fun disableMyLocation(map: GoogleMap, context: Context) {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            == PackageManager.PERMISSION_GRANTED

            || ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            map.isMyLocationEnabled = false
            map.uiSettings.isMyLocationButtonEnabled = false
        }
    }

    /**
     * Switches off every gesture and control; the click listener returning true consumes marker
     * clicks, so no info window opens.
     */
    @JvmStatic
    fun disableMapInteractions(gMap: GoogleMap?) {
        gMap?.run {
            uiSettings.apply {
                setAllGesturesEnabled(false)
                isTiltGesturesEnabled = false
                isIndoorLevelPickerEnabled = false
                isCompassEnabled = false
                isMapToolbarEnabled = false
                isMyLocationButtonEnabled = false
            }
            // This replaces any listener set by initMarkerInfoWindow.
            setOnMarkerClickListener { true }
        }
    }

    /**
     * Inflates the pin layout, styles it for the marker type, measures it at its natural size and
     * draws it into a bitmap. It returns the bitmap and its pixel size, which callers reserve as
     * icon space in calculateFittedBounds.
     */
    private fun createPinBitmap(
        stationType: MarkerType?,
        context: Context,
        text: String?,
        useWhiteInnerIcon: Boolean
    ) : Pair<Bitmap, Point> {
        val binding = MapPinInfoWithMarkerBinding.inflate(LayoutInflater.from(context))

        // The "from"/"to" prefix appears only on FROM and TO pins without the white inner icon;
        // every other pin gets an empty prefix.
        val prefix = if (stationType == MarkerType.FROM && !useWhiteInnerIcon) {
            context.getString(R.string.from_label)
        } else if (stationType == MarkerType.TO && !useWhiteInnerIcon) {
            context.getString(R.string.to_label)
        } else {
            ""
        }
        binding.positionIndicatorPrefix.text = prefix
        val pinBackgroundColor = ContextCompat.getColor(
            context,
            when (stationType) {
                MarkerType.FROM -> R.color.mapSearchFromPin
                MarkerType.TO -> R.color.mapSearchToPin
                else -> R.color.mapSearchChangePin
            }
        )
        val pinTitleColor = ContextCompat.getColor(
            context,
            when (stationType) {
                MarkerType.FROM -> R.color.mapSearchFromPinTitle
                MarkerType.TO -> R.color.mapSearchToPinTitle
                else -> R.color.mapSearchPinTitleChange
            }
        )

        // Change and stop pins use the change arrow and a black border; all other types tint the
        // plain arrow with the pin background colour.
        if (stationType != null && isChangeOrStop(stationType)) {
            binding.positionIndicatorBottom.setImageResource(R.drawable.ic_map_pin_change_arrow)

            binding.positionIndicatorTitleContainer.run {
                this.strokeWidth = context.resources.getDimensionPixelSize(
                    R.dimen.default_button_stroke_width
                )
                this.strokeColor = context.getColor(R.color.black100)
            }
        } else {
            binding.positionIndicatorBottom.run {
                this.setImageResource(R.drawable.ic_map_pin_arrow)
                this.setColorFilter(pinBackgroundColor)
            }
        }

        binding.positionIndicatorTitleContainer.run {
            this.setCardBackgroundColor(pinBackgroundColor)
        }
        binding.positionIndicatorPrefix.setTextColor(pinTitleColor)
        binding.positionIndicatorTitle.setTextColor(pinTitleColor)
        // Change and stop pins show the given text only when the white inner icon is used and the
        // text is non-blank, otherwise the change label; other pins show the text only with the
        // white inner icon.
        binding.positionIndicatorTitle.text = when {
            stationType != null && isChangeOrStop(stationType) -> {
                if (useWhiteInnerIcon && text.hasText())
                    text
                else
                    context.getString(R.string.change_label)
            }
            useWhiteInnerIcon -> text.orEmpty()
            else -> ""
        }

        val markerView = binding.root
        // Unspecified measure specs let the view take its wrap-content size, and the layout call
        // gives the view that size, so width and height are non-zero when the bitmap is created.
        markerView.measure(
            View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            ),
            View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )
        )
        markerView.layout(0, 0, markerView.measuredWidth, markerView.measuredHeight)
        val outputBitmap = Bitmap.createBitmap(
            markerView.width,
            markerView.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(outputBitmap)
        markerView.draw(canvas)

        // The measured size equals the bitmap size because the layout used the measured
        // dimensions.
        return Pair(outputBitmap, Point(markerView.measuredWidth, markerView.measuredHeight))
    }

    private fun createStopTextBitmap(context: Context, text: String) : Bitmap {
        val resultBitmap = BitmapUtils.drawTextOnBitmap(
            BitmapFactory.decodeResource(context.resources, mapIconResources.markerIcon),
            text,
            context.resources.getDimensionPixelSize(R.dimen.map_marker_text_size),
            ContextCompat.getColor(context, R.color.mapMarkerText),
            .5f,
            .37f
        )

        return resultBitmap
    }

    /**
     * Converts a zone into CircleOptions, whose radius is in metres, and carries over the fill
     * colour, stroke colour and stroke width.
     */
    @JvmStatic
    fun createCircleOptions(
        circleZone: PaperRoll,
        circleZoneColor: Int,
        strokeColor: Int,
        strokeWidth: Int
    ): CircleOptions {
        // Shifting the decimal point three places multiplies by 1000, and halving turns diameter
        // into radius, so a diameter of 2.5 gives 1250.
        val radius = circleZone
            .diameter
            .movePointRight(3)
            .multiply(BigDecimal.valueOf(.5))
            .toDouble()
        val centerPoint = LatLng(
            circleZone.origo.latitude,
            circleZone.origo.longitude
        )

        return CircleOptions().apply {
            center(centerPoint)
            radius(radius)
            fillColor(circleZoneColor)
            strokeColor(strokeColor)
            strokeWidth(strokeWidth.toFloat())
        }
    }

    /**
     * Returns the options together with the icon's pixel size, which callers use when fitting the
     * camera; no anchor is set, so the MarkerOptions default anchor is kept.
     */
    @JvmStatic
    fun createMarkerOptionsWithPin(stationType: MarkerType?, coordinates: LatLng, text: String?, context: Context, useWhiteInnerIcon: Boolean = true)
    : Pair<MarkerOptions, Point> {
        // Non-PLAIN types get the rendered pin; PLAIN or null gets the plain marker icon, whose
        // size is reported as a square of its larger dimension.
        return MarkerOptions().position(coordinates).let { markerOptions ->
            Pair(markerOptions, if (stationType != null && stationType != MarkerType.PLAIN) {
                val pinPair = createPinBitmap(stationType, context, text, useWhiteInnerIcon)

                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(pinPair.first))

                pinPair.second
            } else {
                val dim = context.resources.getWidthHeightFromIcon(mapIconResources.markerIcon).maxDimension
                val returnSize = Point(dim, dim)
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(
                        context.resources,
                        mapIconResources.markerIcon
                    )
                ))

                returnSize
            })
        }
            .let {
                // The title is set only for non-null text, so an info window has a title only when
                // a name was given.
                text?.let { text ->
                    it.first.title(text)
                }

                it
            }
    }

    /**
     * A 1×1 ARGB_8888 bitmap.
     */
    @JvmStatic
    fun createEmptyBitmap() : Bitmap {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }

    /**
     * Centres on the transit's start at zoom 18, and never stores lastBounds.
     */
    fun moveCameraToTransit(map: GoogleMap, transit: TransitDetailsViewModel, shouldAnimate: Boolean = true)
        = moveCameraToPosition(map, transit.from.toLatLng(), zoom = 18f, shouldAnimate = shouldAnimate)

    /**
     * Fits the camera to a transit's path and both of its ends, without storing lastBounds. When
     * there is no path and both ends share a position, it centres on the start at the default zoom
     * of 15 instead.
     */
    fun moveCameraToTransitBounds(mapView: View, map: GoogleMap, transit: TransitDetailsViewModel, padding: Int, shouldAnimate: Boolean = true) {
        val origin = transit.from.toLatLng()

        if (transit.path?.coordinates.isNullOrEmpty()
            && transit.from.isSamePosition(transit.to)) {
            return moveCameraToPosition(map, origin, shouldAnimate = shouldAnimate)
        }

        val mapSize = Point(mapView.width, mapView.height)
        val dest = transit.to.toLatLng()

        // The path coordinates, when present, widen the box beyond the two ends.
        val builder = LatLngBounds.Builder()
        transit.path?.coordinates?.forEach { coordinate ->
            builder.include(coordinate.toLatLng())
        }
        builder.include(origin)
        builder.include(dest)

        // These CHANGE pins are built only to measure them and are never added to the map.
        val originInfo = createMarkerOptionsWithPin(MarkerType.CHANGE, origin,
            transit.fromName,
            mapView.context)
        val destInfo = createMarkerOptionsWithPin(MarkerType.CHANGE, dest,
            transit.toName,
            mapView.context)

        val bounds = builder.build()

        // Each axis reserves the larger of the two pins, so both fit: pins of 200×80 and 150×120
        // reserve 200×120.
        val fittedBounds = calculateFittedBounds(bounds, mapSize, Point(max(originInfo.second.x, destInfo.second.x), max(originInfo.second.y, destInfo.second.y)), padding)

        if (shouldAnimate) animateToBounds(map, fittedBounds, 0, shouldStoreLatestBounds = false)
        else moveCameraToBounds(map, fittedBounds, 0, shouldStoreLatestBounds = false)
    }

    /**
     * With a non-empty route path, fits the camera to the path while reserving a FROM pin's size;
     * otherwise it centres on the point at zoom 18. pointLatLng itself is not added to the path
     * bounds.
     */
    fun moveCameraToPoint(
        mapView: View,
        map: GoogleMap,
        pointLatLng: LatLng,
        markerString: String,
        routePath: RoutePath?,
        padding: Int,
        shouldAnimate: Boolean = true) {
        val mapSize = Point(mapView.width, mapView.height)
        routePath?.coordinates?.takeIf { it.isNotEmpty() }?.let { coordinates ->
            val bounds = LatLngBounds.Builder().run {
                coordinates.forEach { coordinate ->
                    include(coordinate.toLatLng())
                }
                build()
            }
            val originInfo = createMarkerOptionsWithPin(
                MarkerType.FROM,
                pointLatLng,
                markerString,
                mapView.context
            )

            val fittedBounds = calculateFittedBounds(
                bounds,
                mapSize,
                Point(originInfo.second.x, originInfo.second.y),
                padding
            )

            if (shouldAnimate) animateToBounds(
                map,
                fittedBounds,
                0,
                shouldStoreLatestBounds = false
            )
            else moveCameraToBounds(map, fittedBounds, 0, shouldStoreLatestBounds = false)
        } ?: moveCameraToPosition(map, pointLatLng, zoom = 18f, shouldAnimate = shouldAnimate)// No route to show - just go to point.
    }

    /**
     * Creates a [Pair] where the first element is a [Bitmap] of the inflated marker-with-text view,
     * and the second is a [Float] y-anchor: half the height of the marker image divided by
     * the total height of the rendered view.
     */
    private fun createLabelBitmap(
        context: Context,
        text: String?
    ) : Pair<Bitmap, Float> {
        val binding = MapMarkerWithTextBinding.inflate(LayoutInflater.from(context))

        binding.positionIndicatorTitle.text = text
        val markerView = binding.root

        markerView.measure(
            View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            ),
            View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )
        )

        markerView.layout(0, 0, markerView.measuredWidth, markerView.measuredHeight)

        val outputBitmap = Bitmap.createBitmap(
            markerView.width,
            markerView.height,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(outputBitmap)
        markerView.draw(canvas)

        // The anchor is half the marker image's height as a fraction of the whole view; a 40 px
        // image in a 120 px view gives 20/120 ≈ 0.167, that is 20 px below the top. Both heights
        // are valid only because layout has already run.
        val circleCenterRelativeToBottom = (binding.markerImg.height.toFloat() / 2) / binding.root.height

        return Pair(outputBitmap, circleCenterRelativeToBottom)
    }

    /**
     * Draws a multi-part journey, places from/to pins and fits the camera to the selected part or
     * to the whole journey; it returns the from/to markers in effect. It returns an empty list
     * without drawing when the map is missing, its size is zero or there are no paths, and it
     * throws IllegalArgumentException when endpoints are null.
     */
    fun showJourneyPathMarkers(
        userHasLocation: Boolean,
        startName: String?,
        endName: String?,
        journeyPathViewModel: RouteShape,
        routeLinks: List<RouteLinkViewModel>,
        map: GoogleMap?,
        mapWidth: Int,
        mapHeight: Int,
        context: Context,
        padding: Int,
        animated: Boolean,
        useWhiteInnerIcon: Boolean,
        selectedRouteIndex: Int,
        defaultFromToMarkers: List<Marker>,
        shouldUpdateFromToMarkers: Boolean = true,
        transitPoints: List<JourneyDetailsClusterMarkerItem>? = null
    ): List<Marker> {
        // The early return skips everything, including the location layer and the markers.
        val map = map ?: run {
            Logger.verbose(tag, "Missing map")
            return emptyList()
        }
        var fromToMarkers: List<Marker> = defaultFromToMarkers
        val mapSize = Point(mapWidth, mapHeight)
        Logger.verbose(tag, "showJourneyEndPointsOnMap - Map size: " + mapWidth + "x" + mapHeight)

        if (mapSize.x != 0 && mapSize.y != 0) {
            val paths = journeyPathViewModel.paths.also {
                if (it.isEmpty()) {
                    Logger.verbose(tag, "Missing journey paths")
                    return emptyList()
                }
            }

            // A negative or out-of-range index gives null, which sends the camera logic below to
            // the whole-journey or route-link branches.
            val path = paths.getOrNull(selectedRouteIndex)

            // Border uses the outer colors and the inner line the inner colors
            val mapRouteLineColorsList = buildRouteLineColors(context, routeLinks)

            // The location layer follows userHasLocation on every call.
            if (userHasLocation) enableMyLocation(map, context, false)
            else disableMyLocation(map, context)

            val endpoints =
                journeyPathViewModel.endpoints
                    ?: throw IllegalArgumentException("Incorrectly formatted coordinates")

            val fromLatLng = endpoints.first.toLatLng()
            val toLatLng = endpoints.second.toLatLng()

            // Pins for both ends are built even when no markers are added, because the from pin's
            // size is reused in the camera fit.
            val fromMarkerInfo = createMarkerOptionsWithPin(MarkerType.FROM, fromLatLng, startName, context, useWhiteInnerIcon)
            val toMarkerInfo = createMarkerOptionsWithPin(MarkerType.TO, toLatLng, endName, context, useWhiteInnerIcon)

            // Add from-markers if we are missing the from-marker or if we are prompted to always add it
            if (shouldUpdateFromToMarkers || defaultFromToMarkers.isEmpty()) {
                // Remove existing from to markers, new ones are created
                defaultFromToMarkers.forEach { existing -> existing.remove() }

                // Null results from addMarker are dropped, so fewer than two markers can be
                // returned.
                fromToMarkers = listOfNotNull(
                    addMarkerWithTag(map, fromMarkerInfo.first, true),
                    addMarkerWithTag(map, toMarkerInfo.first, false)
                )
            }

            val lineWidth = context.resources.getDimensionPixelSize(
                R.dimen.route_line_width).toFloat()
            val outerLineWidth = context.resources.getDimensionPixelSize(
                R.dimen.outer_route_line_width).toFloat()

            // Nothing is drawn and the camera is not moved unless there is exactly one colour per
            // path; the markers are still returned.
            if (mapRouteLineColorsList.size == paths.size) {
                val dotGapPattern = listOf(Gap(defaultOffset), Dot())

                // Polylines are added only when markers are refreshed, so a call with
                // shouldUpdateFromToMarkers false moves only the camera.
                if (shouldUpdateFromToMarkers) {
                    var currentZIndex = zeroZIndex

                    paths.forEachIndexed { index: Int, path: RoutePath ->
                        val colorInfo = mapRouteLineColorsList[index]

                        val polylineOuterOptions = PolylineOptions().apply {
                            width(outerLineWidth)
                            color(colorInfo.outlineColor)
                            geodesic(true)
                            endCap(RoundCap())
                            startCap(RoundCap())
                            // Each path's outer line sits below its inner line, and every later
                            // path is stacked above the earlier ones.
                            zIndex(currentZIndex)
                        }.also {
                            currentZIndex += polylineZStep
                        }

                        val polylineInnerOptions = PolylineOptions().apply {
                            width(lineWidth)
                            color(colorInfo.color)
                            geodesic(true)
                            endCap(RoundCap())
                            startCap(RoundCap())
                            zIndex(currentZIndex)
                        }.also {
                            currentZIndex += polylineZStep
                        }

                        // Dotted pattern for transit segments
                        if (colorInfo.isTransit) {
                            polylineInnerOptions.pattern(dotGapPattern)
                            polylineOuterOptions.pattern(dotGapPattern)
                        }

                        // A path with null coordinates still adds an empty polyline.
                        path.coordinates.orEmpty().forEach { coordinate ->
                            val coordinateLatLng = coordinate.toLatLng()

                            polylineInnerOptions.add(coordinateLatLng)
                            polylineOuterOptions.add(coordinateLatLng)
                        }

                        // The border line is always added; walk-like parts are drawn only as this
                        // dotted line.
                        map.addPolyline(polylineOuterOptions)

                        // Transit segments only get the outer line
                        if (!colorInfo.isTransit)
                            map.addPolyline(polylineInnerOptions)
                    }
                }

                // Check if we are provided with transit point info
                val fromToBounds = transitPoints?.map { clusterMarkerViewModel ->
                    createMarkerOptionsWithPin(
                        MarkerType.CHANGE,
                        fromLatLng,
                        clusterMarkerViewModel.markerDisplayTitle,
                        context
                    ).second
                }?.maxByOrNull { it.x } ?: Point(
                    fromMarkerInfo.second.x,
                    fromMarkerInfo.second.y
                )

                // The first branch handles a selected part with coordinates or a negative index;
                // the else branch handles a valid index whose path is missing or empty.
                if (!path?.coordinates.isNullOrEmpty() || selectedRouteIndex < 0) {
                    if (selectedRouteIndex >= 0 && !path?.coordinates.isNullOrEmpty()) {
                        val bounds = LatLngBounds.Builder().apply {
                            path?.coordinates.orEmpty().forEach { coordinate ->
                                include(coordinate.toLatLng())
                            }
                        }.build()

                        // The reserved icon size is the widest CHANGE pin among transitPoints,
                        // each built only to be measured; when transitPoints is null or empty, the
                        // from pin's size is used.
                        val fittedBounds = calculateFittedBounds(
                            bounds,
                            mapSize,
                            Point(fromToBounds.x, fromToBounds.y),
                            padding
                        )

                        // lastBounds is also written by the camera call right below, so the value
                        // stored is the same.
                        lastBounds = fittedBounds
                        if (animated) animateToBounds(map, fittedBounds, 0)
                        else moveCameraToBounds(map, fittedBounds, 0)
                    } else {
                        // The journey's extreme coordinates are included, so detours beyond the
                        // two endpoints stay visible.
                        val endPointMax = LatLng(journeyPathViewModel.maxLat, journeyPathViewModel.maxLon)
                        val endPointMin = LatLng(journeyPathViewModel.minLat, journeyPathViewModel.minLon)

                        // When no route has been selected (negative index) show the entire route
                        val bounds = LatLngBounds.Builder().apply {
                            include(fromLatLng)
                            include(toLatLng)
                            include(endPointMax)
                            include(endPointMin)
                        }.build()

                        val fittedBounds = calculateFittedBounds(
                            bounds, mapSize,
                            Point(fromMarkerInfo.second.x, fromMarkerInfo.second.y), padding
                        )

                        // The fitted bounds are rebuilt from their own two corners before being
                        // stored and applied.
                        val routeBounds = LatLngBounds.Builder().apply {
                            include(fittedBounds.southwest)
                            include(fittedBounds.northeast)
                        }.build()
                        lastBounds = routeBounds
                        if (animated) animateToBounds(map, routeBounds, 0)
                        else moveCameraToBounds(map, routeBounds, 0)
                    }
                } else {
                    // Zoom in to the currently selected route
                    val segmentBounds = LatLngBounds.Builder().apply {
                        // Include the departure and arrival points.
                        val fromPoint =
                            routeLinks[selectedRouteIndex].fromValue
                        val toPoint =
                            routeLinks[selectedRouteIndex].toValue
                        // routeLinks is indexed with selectedRouteIndex, which relies on
                        // routeLinks and paths having the same size, as checked above.
                        include(fromPoint.toLatLng())
                        include(toPoint.toLatLng())

                        // Include the transit points.
                        transitPoints?.forEach { clusterMarkerViewModel ->
                            include(
                                clusterMarkerViewModel.position
                            )
                        }
                    }.build()

                    // The fitted route-link bounds are stored and applied in a single step.
                    calculateFittedBounds(
                        segmentBounds, mapSize,
                        Point(fromToBounds.x, fromToBounds.y), padding
                    ).let {
                        lastBounds = it
                        if (animated) animateToBounds(map, it, 0)
                        else moveCameraToBounds(map, it, 0)
                    }
                }
            } else {
                // Logs a backend warning with the path and colour counts and the endpoint names
                // when they differ.
                val message = String.format("Fick %s, förväntade %s mellan: %s -> %s",
                    paths.size, mapRouteLineColorsList.size, startName, endName)
                Logger.backendLogger.logWarning("Oväntat antal delar i resväg", message)
            }
        } else {
            // With a zero-sized map, the markers passed in are not returned, so callers receive an
            // empty list.
            Logger.verbose(tag, "Map width or height is 0 so skipping moveCamera")
            return emptyList()
        }

        // These are either the newly added markers or, when no refresh was needed,
        // defaultFromToMarkers unchanged.
        return fromToMarkers
    }
}
