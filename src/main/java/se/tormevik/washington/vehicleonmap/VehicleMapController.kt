/*
 * Keeps vehicle markers and route polylines on a Google Map in step with data pushed by a
 * VehicleMapViewModel overlay, which attachMap creates and starts. Map changes are posted to the
 * main looper: updateVehicles hands off to applyVehicleUpdate, which reuses markers matched by run
 * number and line id, hides the ones that disappeared and swaps in the new list. Selection goes
 * through selectVehicle, which first deselects other vehicles and then posts
 * selectVehicleFromMarker into updateVehicleMarker, where z-index, overlay filters, the position
 * listener and a short icon scale animation are handled. The vehicles list, polylineCache, the
 * route selection fields and the pause and active flags are shared by all these paths, and without
 * a live map reference polylines and vehicle updates are dropped.
 */
package se.tormevik.washington.vehicleonmap

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.animation.LinearInterpolator
import app.map.marker.VehicleMarker
import app.map.model.CombinedRoutes
import app.map.model.LineRouteModel
import app.map.model.VehiclesOnMapLinesDataModel
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.PatternItem
import se.tormevik.washington.VehicleOnMapConfiguration
import se.tormevik.washington.view.model.RouteLinkViewModel
import se.tormevik.washington.view.model.VehicleLegendInfo
import java.lang.ref.WeakReference

/**
 * Both callbacks default to no-ops, so a controller built without them still runs and simply
 * reports nothing.
 */
class VehicleMapController(
    val configuration: VehicleOnMapConfiguration,
    private val onNetworkError: (message: String) -> Unit = {},
    private val onVehiclesUpdated: (List<VehicleMarker>) -> Unit = {},
) {
    // Replaced on every attachMap, which disconnects the previous overlay first; null until then,
    // so overlay calls in the meantime do nothing.
    private var overlay: VehicleMapViewModel? = null
    // Held weakly so the controller does not keep the map alive; once get() returns null, polyline
    // adds and vehicle updates return early.
    private var mapRef: WeakReference<GoogleMap>? = null
    // Checked in applyVehicleUpdate: while true, incoming vehicle data is discarded instead of
    // applied.
    private var updatesPaused = false
    // Set only by attachMap and cleared by setSuspended(false); resume is ignored while false.
    private var active = false
    // Blocks overlapping updateVehicles calls until the posted applyVehicleUpdate finishes, so a
    // burst of updates keeps only the first one.
    private var updateInProgress = false

    // In the fallback of updateVehicleMarker, second fills the slot that a route link's
    // originating point id takes and first fills the name slot; the secondary pair does the same
    // for the destination.
    private var selectedRoute: Pair<String?, String?>? = null
    private var secondaryRoute: Pair<String?, String?>? = null
    // Reset to null by setSelectedRoutes, so the stored route pairs are used for filters until
    // setRouteLinks supplies links again.
    private var routeLinks: List<RouteLinkViewModel>? = null

    private val interpolator = LinearInterpolator()
    private val mainHandler = Handler(Looper.getMainLooper())

    var vehicles: List<VehicleMarker> = emptyList()
    private val removedVehicles = ArrayList<VehicleMarker>()

    // Every CombinedRoutes drawn on the map is kept here, so removal by line number and clearing
    // can find its Polyline objects.
    private val polylineCache = ArrayList<CombinedRoutes>()

    // Empty until attachMap appends DASH then GAP; applied only to polylines added with the
    // loading flag set.
    private val pattern = ArrayList<PatternItem>()
    private val DASH: PatternItem = Dash(18f)
    private val GAP: PatternItem = Gap(22f)

    // Receives the selected vehicle's alpha, rotation and position, both when it is selected and
    // after each applied vehicle update.
    private var positionListener: (Float, Float, LatLng) -> Unit = { _, _, _ -> }
    private var infoCallback: (VehicleLegendInfo) -> Unit = {}

    /** Exposes the current list of line/route models being rendered by the overlay. */
    val lineRouteModels: List<LineRouteModel>
        get() = overlay?.getLineRouteModels() ?: emptyList()

    /** Exposes the vehicle list update callback. */
    val vehiclesCallback: (List<VehicleMarker>) -> Unit
        get() = onVehiclesUpdated

    fun removeLines(lineRouteIds: List<String>) {
        schedulePolylineRemoval(lineRouteIds)
    }

    // Posted so the polylines are removed on the main thread, after any work already queued there.
    private fun schedulePolylineRemoval(lineNumbers: List<String>) {
        mainHandler.post { removeLinePolylines(lineNumbers) }
    }

    // The list iterator lets matched entries be dropped while looping; break stops after the first
    // matching id, so ["4", "4"] removes a line-4 entry once instead of twice.
    private fun removeLinePolylines(lineNumbers: List<String>) {
        val iterator = polylineCache.listIterator()
        while (iterator.hasNext()) {
            val polylineEntry = iterator.next()
            for (lineId in lineNumbers) {
                if (lineId == polylineEntry.lineNo) {
                    removePolylineModel(polylineEntry)
                    iterator.remove()
                    break
                }
            }
        }
    }

    private fun removePolylineModel(polyline: CombinedRoutes) {
        for (lineModel in polyline.lines) {
            lineModel.polyline?.remove()
            lineModel.outlinePolyline?.remove()
        }
    }

    private fun animateVehicleIcons(
        marker: VehicleMarker,
        outline: Marker,
        fill: Marker,
        originalIcon: Bitmap,
        originalBackgroundIcon: Bitmap,
        selection: Boolean,
        onComplete: () -> Unit
    ) {
        // The value runs from 0 to 1 over 100 ms; each frame rescales both icons, and at the end
        // onComplete puts the final descriptor icons in place and the listeners are released.
        val animator = ValueAnimator.ofFloat(0f, 1f)

        animator.addUpdateListener { anim ->
            updateIconFrame(
                marker,
                selection,
                originalIcon,
                outline,
                originalBackgroundIcon,
                fill,
                anim
            )
        }

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit
            override fun onAnimationRepeat(animation: Animator) = Unit

            override fun onAnimationEnd(animation: Animator) {
                onComplete()
                animation.removeAllListeners()
                animator.removeAllUpdateListeners()
            }

            override fun onAnimationCancel(animation: Animator) = Unit
        })

        animator.duration = 100
        animator.start()
    }

    private fun updateIconFrame(
        marker: VehicleMarker,
        selection: Boolean,
        originalIcon: Bitmap,
        outline: Marker,
        originalBackgroundIcon: Bitmap,
        fill: Marker,
        anim: ValueAnimator
    ) {
        // A marker hidden during the animation is left alone rather than having icons set on it.
        if (marker.isHidden) return

        // With a linear interpolator the fraction equals the animated fraction, so startValue
        // grows evenly from 0 to 0.25.
        val fraction = interpolator.getInterpolation(anim.animatedFraction)
        val startFactor = 0.25f
        val startValue = startFactor * fraction

        // Selecting grows the icon and deselecting shrinks it: at fraction 1, 1 + 0.25 gives 1.25
        // (a 40 px icon becomes 50 px), while 1 / 1.25 gives 0.8 (40 px becomes 32 px).
        val scale = if (selection) 1 + startValue else 1 / (1 + startValue)

        // Each frame scales the original bitmap, not the previous frame's result, so the size does
        // not compound across frames.
        var newBitmap = Bitmap.createScaledBitmap(
            originalIcon,
            (originalIcon.width * scale).toInt(),
            (originalIcon.height * scale).toInt(),
            true
        )
        val newIconBitmap = newBitmap
        outline.setIcon(BitmapDescriptorFactory.fromBitmap(newIconBitmap))

        newBitmap = Bitmap.createScaledBitmap(
            originalBackgroundIcon,
            (originalBackgroundIcon.width * scale).toInt(),
            (originalBackgroundIcon.height * scale).toInt(),
            true
        )
        val newIconBitmapBg = newBitmap
        fill.setIcon(BitmapDescriptorFactory.fromBitmap(newIconBitmapBg))
    }

    // Clearing routeLinks here means a new route selection always overrides links set earlier,
    // until setRouteLinks is called again.
    fun setSelectedRoutes(
        primary: Pair<String?, String?>?,
        secondary: Pair<String?, String?>? = null,
        infoCallback: (VehicleLegendInfo) -> Unit
    ) {
        selectedRoute = primary
        secondaryRoute = secondary
        routeLinks = null
        this.infoCallback = infoCallback
    }

    fun setSelection(selection: Pair<String?, String?>?, infoCallback: (VehicleLegendInfo) -> Unit) {
        setSelectedRoutes(selection, null, infoCallback)
    }

    // Returns null when no overlay is attached yet, so callers can tell the update was not
    // applied.
    fun updateLineRouteModels(lineRouteModels: List<LineRouteModel>, remove: Boolean): Unit? {
        return overlay?.updateLineRoutes(lineRouteModels, remove)
    }

    // Additions are applied before removals, so a model in both lists ends up removed.
    fun replaceLineRouteModels(
        lineRouteModelsToAdd: List<LineRouteModel>,
        lineRouteModelsToRemove: List<LineRouteModel>
    ) {
        overlay?.updateLineRoutes(lineRouteModelsToAdd, false)
        overlay?.updateLineRoutes(lineRouteModelsToRemove, removeLineRoutes = true)
    }

    fun addPolylines(polylineModel: CombinedRoutes, loading: Boolean) {
        addPolylineModel(polylineModel, loading)
    }

    // Posted to the main looper like the other map changes; the loading flag becomes
    // hasPatternItem, which selects the dashed pattern.
    private fun addPolylineModel(model: CombinedRoutes, loading: Boolean) {
        Handler(Looper.getMainLooper()).post {
            addPolylinesToMap(model, loading)
        }
    }

    // Without a live map nothing is drawn and the model is not cached; otherwise each line's
    // outline and route Polyline handles are stored back on the model so removal can find them
    // later.
    private fun addPolylinesToMap(model: CombinedRoutes, hasPatternItem: Boolean) {
        if (mapRef?.get() == null) return
        for (polylines in model.lines) {
            polylines.outlinePolyline = mapRef?.get()?.addPolyline(
                if (hasPatternItem) polylines.outlineRouteOptions.pattern(pattern) else polylines.outlineRouteOptions)
            polylines.polyline = mapRef?.get()?.addPolyline(
                if (hasPatternItem) polylines.routeOptions.pattern(pattern) else polylines.routeOptions)
        }
        polylineCache.add(model)
    }

    // Store the route links used for the selection info
    fun setRouteLinks(links: List<RouteLinkViewModel>?, infoCallback: (VehicleLegendInfo) -> Unit) {
        routeLinks = links
        this.infoCallback = infoCallback
    }

    // A null info is ignored, so the stored callback only ever receives real legend data.
    fun notifyInfo(info: VehicleLegendInfo?) {
        if (info != null) infoCallback(info)
    }

    // isSelected is set before the early returns and icon lookups, so a marker with no map markers
    // still changes state, and lookups negated with ! fetch the icons of the previous state.
    private fun updateVehicleMarker(
        marker: VehicleMarker,
        selection: Boolean,
        needsAnimation: Boolean,
        onIconReady: (Bitmap?) -> Unit = {},
        onBackgroundIconReady: (Bitmap?) -> Unit = {}
    ) {
        marker.isSelected = selection

        val outline = marker.outlineMarker ?: return
        val fill = marker.marker ?: return

        // Icon for the state the marker is leaving, used as the starting frame of the scale
        // animation.
        val originalIcon = MarkerIcons.findMarkerIcon(
            marker.lineId,
            marker.lineNumber,
            !marker.isSelected
        )?.getBitmapImage()

        val backgroundIcon = MarkerIcons.getMarkerIcon(
            marker.lineId,
            marker.vehicleModel.hasHeading,
            !marker.isSelected
        )?.getBitmapImage()

        // A selected vehicle reports its position, is raised above all other markers (outline just
        // above fill) and pushes filter values to the overlay.
        if (marker.isSelected) {
            // Send the alpha value, rotation and position to the listener
            positionListener(
                marker.vehicleModel.alpha,
                marker.vehicleModel.rotationDegrees,
                marker.vehicleModel.toLatLng()
            )
            outline.zIndex = 100000f
            fill.zIndex = 99999f

            // A route link whose line number string equals the marker's line id supplies stop ids
            // and names; without a link or an overlay, the stored route pairs are used instead.
            val link = routeLinks?.firstOrNull { it.lineValue.lineNumberString == marker.lineId }
            val vm = overlay
            if (link != null && vm != null) {
                vm.updateFilters(
                    marker.lineId,
                    marker.lineId,
                    marker.vehicleModel.runNo.toString(),
                    link.fromValue.originatingPoint.id,
                    link.toValue.originatingPoint.id,
                    link.fromValue.name,
                    link.toValue.name,
                    needsAnimation
                )
            } else {
                vm?.updateFilters(
                    marker.lineId,
                    marker.lineId,
                    marker.vehicleModel.runNo.toString(),
                    selectedRoute?.second,
                    secondaryRoute?.second,
                    selectedRoute?.first,
                    secondaryRoute?.first,
                    needsAnimation
                )
            }
        } else {
            // Deselected markers take their z-index from MarkerScale and ask the overlay to
            // request vehicles again.
            fill.zIndex = MarkerScale.takeScaleStep()
            outline.zIndex = MarkerScale.takeScaleStep()
            overlay?.requestVehicles()
        }

        // The callbacks receive the bitmaps for the new state before the animation starts, and
        // receive null when no icon is found.
        val updatedIcon =
            MarkerIcons.findMarkerIcon(marker.lineId, marker.lineNumber)?.getBitmapImage()
        onIconReady(updatedIcon)

        val updatedBackgroundIcon = MarkerIcons.getMarkerIcon(
            marker.lineId,
            marker.vehicleModel.hasHeading,
            marker.isSelected
        )?.getBitmapImage()
        onBackgroundIconReady(updatedBackgroundIcon)

        // The animation runs only when both starting bitmaps exist; on completion the descriptors
        // for the new selection state replace the scaled bitmaps, unless the marker has been
        // hidden.
        if (originalIcon != null && backgroundIcon != null) {
            animateVehicleIcons(
                marker,
                outline,
                fill,
                originalIcon,
                backgroundIcon,
                marker.isSelected
            ) {
                if (marker.isHidden) return@animateVehicleIcons

                val icon = MarkerIcons.findMarkerIcon(
                    marker.lineId,
                    marker.lineNumber,
                    marker.isSelected
                )?.getDescriptorIcon()

                outline.setIcon(icon)

                val backgroundIconDescriptor = MarkerIcons.getMarkerIcon(
                    marker.lineId,
                    marker.vehicleModel.hasHeading,
                    marker.isSelected
                )?.getDescriptorIcon()

                fill.setIcon(backgroundIconDescriptor)
            }
        }
    }

    // Ignored after setSuspended(false) until attachMap sets active again.
    fun resume() {
        if (!active) return
        updatesPaused = false
        overlay?.resume()
    }

    // Both paths pause updates and stop the overlay; passing false also deactivates the controller,
    // closes the overlay's hub connection and clears all vehicle markers, so resume then does
    // nothing until a map is attached.
    fun setSuspended(suspended: Boolean) {
        if (!suspended) {
            active = false
            overlay?.disconnect()
            clearVehiclesLater()
        }
        updatesPaused = true
        overlay?.pause()
    }

    // The state flags are set and the pattern filled before the new overlay starts, and the old
    // overlay is disconnected before it is replaced.
    fun attachMap(map: GoogleMap) {
        mapRef = WeakReference(map)
        updatesPaused = false
        active = true
        pattern.add(DASH)
        pattern.add(GAP)
        overlay?.disconnect()
        overlay = VehicleMapViewModel(this, onNetworkError).also { it.start() }
    }

    fun deselect() {
        deselectExcept(null)
    }

    // Runs on the caller's thread, unlike selection, which is posted; the clicked marker is
    // excluded by matching either its outline or fill marker.
    fun deselectExcept(clickedMarker: Marker?) {
        mainHandler.post {
            doNothing()
        }
        // Vehicles to deselect are collected first and updated in a second pass, without
        // animation.
        val selectedVehicle = ArrayList<VehicleMarker>()
        for (vehicle in vehicles) {
            if (vehicle.isSelected &&
                vehicle.outlineMarker != clickedMarker &&
                vehicle.marker != clickedMarker
            ) {
                selectedVehicle.add(vehicle)
            }
        }
        for (vehicle in selectedVehicle) {
            updateVehicleMarker(vehicle, selection = false, needsAnimation = false)
        }
    }

    private fun doNothing() {}

    fun clearPolylines() {
        mainHandler.post { clearPolylineObjects() }
    }

    private fun clearPolylineObjects() {
        for (polyline in polylineCache) {
            for (lineModel in polyline.lines) {
                lineModel.polyline?.remove()
                lineModel.outlinePolyline?.remove()
            }
        }
        polylineCache.clear()
    }

    private fun clearVehiclesLater() {
        mainHandler.post { clearVehicleObjects() }
    }

    // Hides every current and removed marker and empties both lists; clearVehiclesLater posts this
    // for the suspend path.
    fun clearVehicleObjects() {
        for (marker in vehicles) {
            marker.hide()
        }
        vehicles = emptyList()

        for (removedVehicle in removedVehicles) {
            removedVehicle.hide()
        }
        removedVehicles.clear()
    }

    // Stores the callbacks immediately, but the vehicle lookup and selection are posted, so they
    // run after queued vehicle updates.
    fun selectVehicle(
        marker: Marker,
        needsAnimation: Boolean,
        iconCallback: (Bitmap?) -> Unit = {},
        backgroundCallback: (Bitmap?) -> Unit = {},
        listener: (Float, Float, LatLng) -> Unit = { _, _, _ -> },
        vehicleSelectedCallback: (vehicle: VehicleMarker) -> Unit = { _ -> },
        callback: ((VehicleLegendInfo) -> Unit)? = null
    ) {
        deselectExcept(marker)
        if (callback != null) infoCallback = callback
        positionListener = listener // Store the listener
        mainHandler.post {
            selectVehicleFromMarker(
                marker,
                vehicleSelectedCallback,
                needsAnimation,
                iconCallback,
                backgroundCallback
            )
        }
    }

    private fun selectVehicleFromMarker(
        clickedMarker: Marker,
        onVehicleSelectedCallback: (vehicle: VehicleMarker) -> Unit,
        needsAnimation: Boolean,
        iconCallback: (Bitmap?) -> Unit,
        backgroundIconCallback: (Bitmap?) -> Unit
    ) {
        // A vehicle matches on either of its two marker ids; an already selected vehicle is
        // skipped, so clicking it again returns without any callback.
        val vehicle = vehicles.firstOrNull { it ->
            (clickedMarker.id == it.outlineMarker?.id ||
                clickedMarker.id == it.marker?.id) && !it.isSelected
        } ?: return
        onVehicleSelectedCallback(vehicle)
        updateVehicleMarker(
            vehicle,
            selection = true,
            needsAnimation,
            iconCallback,
            backgroundIconCallback
        )
    }

    // Returns false both for an unknown marker and for a vehicle that is not selected.
    fun isVehicleActive(marker: Marker): Boolean {
        val vehicle = vehicles.firstOrNull {
            marker.id == it.outlineMarker?.id ||
                marker.id == it.marker?.id
        }
        return vehicle != null && vehicle.isSelected
    }

    // A call made while an earlier one is still pending is dropped entirely, not queued.
    fun updateVehicles(linesWithVehicles: VehiclesOnMapLinesDataModel, lines: List<LineRouteModel>) {
        if (updateInProgress) return
        updateInProgress = true

        // Preload icons before the markers are created
        MarkerIcons.updateVehicleMarkers(linesWithVehicles.lines, configuration, lineRouteModels)

        // The callback runs even when applyVehicleUpdate returns early because updates are paused
        // or there is no map, in which case it receives the unchanged list.
        mainHandler.post {
            applyVehicleUpdate(linesWithVehicles, lines)
            // Deliver a copy of the updated vehicle list
            onVehiclesUpdated(vehicles.toList())
        }
    }

    private fun applyVehicleUpdate(updates: VehiclesOnMapLinesDataModel, routes: List<LineRouteModel>) {
        // Both early returns clear updateInProgress; without that, every later updateVehicles call
        // would be ignored.
        if (updatesPaused) {
            updateInProgress = false
            return
        }
        val map = mapRef?.get()
        if (map == null) {
            updateInProgress = false
            return
        }
        val replacement = ArrayList<VehicleMarker>()
        for (line in updates.lines) {
            // Falls back to an empty line number when no route model has a matching line id.
            val lineNumber = routes.firstOrNull { it.lineIdValue == line.lineId }?.lineNumberValue ?: ""
            val vehicleMarkers = ArrayList<VehicleMarker>()
            for (vehicleModel in line.vehicles) {
                val marker = vehicles.firstOrNull {
                    vehicleModel.runNo == it.vehicleModel.runNo && line.lineId == it.lineId
                }?.also { it.update(vehicleModel) } ?: VehicleMarker(
                    vehicleModel.alpha,
                    vehicleModel,
                    line.lineId,
                    map,
                    lineNumber
                )

                vehicleMarkers.add(marker)
            }
            replacement += vehicleMarkers
        }

        // Markers absent from the new data are hidden before the list is replaced.
        for (vehicle in vehicles) {
            if (!replacement.contains(vehicle)) {
                vehicle.hide()
            }
        }

        // Because reused markers keep isSelected, the selected vehicle's new position is sent to
        // the listener after each update.
        val selectedVehicle = replacement.firstOrNull { it.isSelected }

        if (selectedVehicle != null) {
            positionListener(
                selectedVehicle.vehicleModel.alpha,
                selectedVehicle.vehicleModel.rotationDegrees,
                selectedVehicle.vehicleModel.toLatLng()
            )
        }

        vehicles = replacement
        updateInProgress = false
    }
}
