/*
 * Backs a map screen that shows transit stops, the departures at a chosen stop and live vehicle
 * markers. User actions write into private LiveData sources: visible stops, the selected stop,
 * departures, selected line IDs, lines and the controller's vehicle list. Combined streams are
 * derived from those sources for the UI. Selecting a stop cancels any earlier poll, publishes the
 * stop's distinct lines and then refetches its departures every 30 seconds. Those departures are
 * joined with VehicleMapController's markers to build rows. Route drawing follows updateLines,
 * which diffs the wanted line models against the controller's and loads path geometry only for
 * lines that were added.
 */
package se.tormevik.washington.vehicleonmap

import android.content.res.ColorStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.map.marker.VehicleMarker
import app.map.model.CombinedRoutes
import app.map.model.LineModel
import app.map.model.LineRouteModel
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import se.tormevik.utilities.floatOrZero
import se.tormevik.utilities.haversineDistance
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.VehicleOnMapConfiguration
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.LinePathRepository
import se.tormevik.washington.data.model.LinePathDataModel
import se.tormevik.washington.data.model.RoutePassingDataModel
import se.tormevik.washington.data.model.RoutePassingViewModel
import se.tormevik.washington.data.model.StopArea
import se.tormevik.washington.data.model.TransitLine
import se.tormevik.washington.data.model.TravelMode
import se.tormevik.washington.data.model.journey.JourneyRepository
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.VehicleLegendInfo
import java.util.concurrent.TimeUnit
import se.tormevik.utilities.LiveDataCombiner
import se.tormevik.washington.data.model.formatDepartureTime

/**
 * The constructor value nearestCount caps how many stops loadNearestStops keeps; configuration is
 * handed to the map controller and to each LineModel built in lineMarkers.
 */
class VehicleOnMapViewModel(configuration : VehicleOnMapConfiguration, private val nearestCount : Int) : ViewModel() {
    companion object {
        /**
         * Builds a factory so the view model can be created through ViewModelProvider with these
         * two arguments.
         */
        fun createFactory(vehicleMapViewController: VehicleOnMapConfiguration, nearestCount : Int) : ViewModelProvider.Factory {
            return viewModelFactory { initializer { VehicleOnMapViewModel(vehicleMapViewController, nearestCount) } }
        }
    }

    /**
     * The controller reports its vehicle marker list through onVehiclesUpdated, and postValue lets
     * that callback come from any thread.
     */
    private val vehicleMap = VehicleMapController(
        configuration,
        onVehiclesUpdated = { vehicles2.postValue(it) }
    )
    /**
     * Stays null until the controller first reports vehicles, and vehicleResult treats null
     * differently from an empty list.
     */
    private val vehicles2 = MutableLiveData<List<VehicleMarker>?>(null)
    private val journeyRepository = JourneyRepository(
        AppContainer.responseHandler,
        AppContainer.apiController
    )
    /**
     * Null until a stop is selected; selectStop then posts a loading result, followed by each
     * fetched result.
     */
    private val routeResult = MutableLiveData<DataResult<RoutePassingDataModel>?>(null)
    private val nearbyStops = MutableLiveData<List<StopArea>>()
    private val selectedStops = MutableLiveData<List<StopArea>>()
    private val title = MutableLiveData<String>()
    val stopsOnRoute = MutableLiveData<List<StopArea>>()

    val visibleTitle: LiveData<String> = title
    /**
     * Splits stops into selected ones and the nearby ones not already selected, e.g. nearby
     * [A,B,C] with selected [B] gives selected [B] and others [A,C].
     */
    val stopsDiff = LiveDataCombiner.combine2(nearbyStops, selectedStops) { nearbyStops, selectedStops ->
        val selectedStops = selectedStops ?: emptyList()
        StopsData(selectedStops, (nearbyStops ?: emptyList()).filter { it !in selectedStops })
    }

    val selectedLineIds = MutableLiveData<List<String>>()
    val lines = MutableLiveData<List<TransitLine>>()

    var selectedStop : StopArea? = null

    /**
     * A null or empty selection keeps every line; otherwise only lines whose lineNo is selected
     * become route models.
     */
    val lineMarkers = LiveDataCombiner.combine2(lines, selectedLineIds) { lines, selectedLineIds ->
        lines?.filter {
            selectedLineIds.isNullOrEmpty() || it.lineNo in selectedLineIds
        }.orEmpty().map { LineRouteModel(lineInfo = LineModel(it, configuration.signalRHandler)) }
    }

    /**
     * Turns each departure in the route data into a display row, attaching the matching vehicle's
     * icon and rotation when one exists.
     */
    val vehicleResult = LiveDataCombiner.combine3(
        routeResult,
        selectedLineIds,
        vehicles2,
    ) { routeData, lineIds, vehicles ->
        routeData?.map { dataModel ->
            val routesPassing = ArrayList<RoutePassingViewModel>()

            for (p in dataModel.routesPassing) {
                // Matches by run number and line number, with an empty string standing in for a
                // missing run number; findVehicleMarker uses the same rule.
                val eventVehicle = vehicles?.firstOrNull {
                    VehicleLineMatcher.matches(it, p.runNo ?: "", p.lineInfo.lineNo)
                }

                val lineNumber = p.lineInfo.lineNo
                // Departures on lines outside a non-empty line selection are dropped from the
                // rows.
                if (!lineIds.isNullOrEmpty() && lineNumber !in lineIds) {
                    continue
                }

                val displayLineNumber = p.lineInfo.no
                var iconRes: Int? = AppContainer.travelModeIconProvider.getIconResource(TravelMode.findByText(p.lineInfo.type))
                // The travel mode icon is only shown for lines without a display number
                if (!displayLineNumber.isNullOrEmpty()) {
                    iconRes = null
                }

                // iconRes becomes 0 through intOrZero when there is no icon, and without a matched
                // vehicle the row gets no icon marker and a rotation of zero.
                routesPassing.add(
                    RoutePassingViewModel(
                        timeLeft = p.formatDepartureTime(),
                        routeLinkKey = p.routeLinkKey,
                        runNumber = p.runNo,
                        lineNumber = lineNumber,
                        displayLineNumber = displayLineNumber,
                        stopPosition = p.pos,
                        iconRes = iconRes.intOrZero(),
                        color = ColorStateList.valueOf(p.lineInfo.getColorInt()),
                        towards = p.lineInfo.towards,
                        visibleOnMap = eventVehicle?.icon,
                        rotation = eventVehicle?.rotation.floatOrZero(),
                        previousRotation = eventVehicle?.activeRotation,
                    )
                )
            }

            // isFiltered is true as soon as the controller has posted any vehicle list, even an
            // empty one.
            return@map VehicleResult(
                routesPassing = routesPassing,
                isFiltered = vehicles != null
            )
        }
    }

    var selectedId : String? = null
    /**
     * Holds the polling coroutine of the current stop so a new selection can cancel it first.
     */
    private var stopJob: Job? = null
    /**
     * Title and selectedStops use setValue, so this must run on the main thread; the network work
     * runs in the launched coroutine.
     */
    fun selectStop(stopDataModel: StopArea, deselectLines : Boolean) {
        stopJob?.cancel()
        selectedStop = stopDataModel
        if (deselectLines) {
            setSelectedLineIds(emptyList())
        }
        title.value = stopDataModel.name ?: ""
        selectedStops.value = listOf(stopDataModel)

        // Posted before the coroutine starts so observers see the loading state right away.
        routeResult.postValue(DataResult.loading())
        stopJob = viewModelScope.launch(Dispatchers.Default) {
            // A failed lookup with no data still continues, with an empty line list.
            val stopInfo = LinePathRepository.getInstance().fetchStopInfo(this, stopDataModel.id)

            val stops = listOf(stopDataModel to (stopInfo.data ?: emptyList()))
            val lines = stops.flatMap { it.second }
            distinctLines(lines)

            // The loop runs until the job is cancelled by the next selectStop or by viewModelScope
            // ending, with one fetch followed by a 30-second pause each time.
            while (isActive) {
                routeResult.postValue(
                    journeyRepository.fetchStopArea(
                        stopDataModel.id,
                        200,
                        viewModelScope
                    )
                )
                delay(TimeUnit.SECONDS.toMillis(30))
            }
        }
    }

    /**
     * Returns the outline marker of the first controller vehicle that matches the row's run and
     * line number, or null if none matches.
     */
    fun findVehicleMarker(routePassing: RoutePassingViewModel): Marker? {
        val marker = vehicleMap.vehicles.firstOrNull {
            VehicleLineMatcher.matches(it, routePassing.runNumber ?: "", routePassing.lineNumber)
        }
        return marker?.outlineMarker
    }

    /**
     * A single fetch on the caller's scope; its result is returned and not posted to routeResult.
     */
    suspend fun loadRoute(siteId : String, duration : Int, scope : CoroutineScope): DataResult<RoutePassingDataModel> {
        return journeyRepository.fetchStopArea(siteId, duration, scope)
    }

    /**
     * Delegates to the controller, which decides whether the marker belongs to an active vehicle.
     */
    fun isVehicleMarker(marker : Marker) : Boolean {
        return vehicleMap.isVehicleActive(marker)
    }

    fun setMap(gMap : GoogleMap) {
        vehicleMap.attachMap(gMap)
    }

    var cameraPosition : CameraPosition? = null

    /**
     * Always selects with animation; the position and selection callbacks default to no-ops, and
     * the data callback is optional.
     */
    fun selectVehicle(
        marker : Marker,
        positionListener: (bearing : Float, speed : Float, position : LatLng) -> Unit = { _, _, _ -> },
        vehicleSelectedCallback: (VehicleMarker) -> Unit = { _ -> },
        vehicleSelectedDataCallback : ((VehicleLegendInfo) -> Unit)? = null,
    ) {
        vehicleMap.selectVehicle(
            marker = marker,
            needsAnimation = true,
            listener = positionListener,
            vehicleSelectedCallback = vehicleSelectedCallback,
            callback = vehicleSelectedDataCallback
        )
    }

    /**
     * This calls resume, and stopUpdates passes true to setSuspended. The pairing is the one the
     * controller expects.
     */
    fun startUpdates() {
        vehicleMap.resume()
    }

    fun stopUpdates() {
        vehicleMap.setSuspended(true)
    }

    /**
     * Restarts the current stop's polling without clearing the line selection; does nothing if no
     * stop has been selected.
     */
    fun refresh() {
        selectedStop?.let {
            selectStop(it, false)
        }
    }

    private var visibleBounds : LatLngBounds? = null
    /**
     * Each call launches its own lookup for the box corners and pixel width, and the posted result
     * feeds stopsDiff.
     */
    fun updateBounds(bounds: LatLngBounds, widthPx : Double) {
        visibleBounds = bounds

        viewModelScope.launch(Dispatchers.Default) {
            val stops = AppContainer.stopDetailsProvider.getStopDetails(
                bounds.southwest.latitude,
                bounds.northeast.latitude,
                bounds.southwest.longitude,
                bounds.northeast.longitude,
                widthPx
            )

            nearbyStops.postValue(stops)
        }
    }

    /**
     * Stops missing a coordinate get Double.MAX_VALUE, so they sort after every located stop.
     */
    private fun StopArea.distanceTo(latitude : Double, longitude : Double) : Double {
        val latitude2 = this.latitude
        val longitude2 = this.longitude
        return if (latitude2 != null && longitude2 != null) {
            haversineDistance(latitude, longitude, latitude2, longitude2)
        } else {
            Double.MAX_VALUE
        }
    }

    /**
     * Set before the coroutine starts, so only the first call per view model does any work.
     */
    private var nearestLoaded = false
    fun loadNearestStops(latitude : Double, longitude : Double) {
        if (nearestLoaded) return
        nearestLoaded = true

        viewModelScope.launch(Dispatchers.Default) {
            val stopInfo = AppContainer.stopDetailsProvider.allStopDetails
            // Keeps a distance-sorted list of at most nearestCount stops
            val stops = stopInfo
                .asSequence()
                .foldIndexed(mutableListOf<StopArea>()) { index, acc, stopInfo ->
                    val distance = stopInfo.distanceTo(latitude, longitude)
                    if (index == 0) {
                        acc.add(stopInfo)
                    } else if (acc.size < nearestCount || acc.last().distanceTo(latitude, longitude) > distance) {
                        acc.add(stopInfo)

                        if (acc.size > 1) {
                            acc.sortBy { it.distanceTo(latitude, longitude) }
                        }

                        if (acc.size > nearestCount) {
                            acc.removeLast()
                        }
                    }
                    acc
                }
                .let { stops ->
                    val selectedStops = selectedStops.value ?: emptyList()
                    // Nothing is posted when no stop was found or every nearest stop is already
                    // selected, so stopsOnRoute keeps its earlier value.
                    if (stops.isEmpty() || stops.all { it in selectedStops }) {
                        null
                    } else {
                        stops
                    }
                }

            stops?.let { stopsOnRoute.postValue(it) }
        }
    }

    /**
     * The controller is told to change state before super.onCleared runs; viewModelScope is
     * cancelled as the view model is cleared, which ends the polling and loading coroutines.
     */
    override fun onCleared() {
        vehicleMap.setSuspended(false)

        super.onCleared()
    }

    /**
     * Delegates to the controller to clear its vehicle objects.
     */
    fun clearVehicles() {
        vehicleMap.clearVehicleObjects()
    }

    /**
     * Uses setValue, so it must be called on the main thread; the change reaches both lineMarkers
     * and vehicleResult.
     */
    fun setSelectedLineIds(selectedLines : List<String>) {
        selectedLineIds.value = selectedLines
    }

    /**
     * Fetches the paths of the given lines and returns a box spanning all their points, or null
     * when there is no data or there are no points.
     */
    suspend fun getBounds(lineIds: List<String>, scope: CoroutineScope): LatLngBounds? {
        val lineDatas = LinePathRepository.getInstance().getLinePaths(scope, lineIds)
        val paths = lineDatas.data?.flatMap { it.latLngPaths }?.flatten()

        if (paths.isNullOrEmpty()) {
            return null
        }

        val south = LatLng(-90.0, -180.0)
        val north = LatLng(90.0, 179.9)

        // Outermost corners of all path points
        var max = south
        var min = north

        // Iteration order does not matter, because each step only widens the running per-axis
        // maximum and minimum.
        for (v in paths.asReversed()) {
            max = LatLng(kotlin.math.max(max.latitude, v.latitude), kotlin.math.max(max.longitude, v.longitude))
            min = LatLng(kotlin.math.min(min.latitude, v.latitude), kotlin.math.min(min.longitude, v.longitude))
        }

        // The two extreme corners are enough for the builder to span every path point.
        return LatLngBounds.Builder().include(max).include(min).build()
    }

    /**
     * Keeps the first line for each lineNo, so a line served in several ways appears once.
     */
    private fun distinctLines(lines : List<TransitLine>) {
        this.lines.postValue(lines.distinctBy { it.lineNo })
    }

    /**
     * Runs off the main thread and adds polylines only once the path request has produced data.
     */
    private fun loadVehicles(forLines : List<LineRouteModel>) {
        viewModelScope.launch(Dispatchers.Default) {
            val lineIds = forLines.map { it.lineIdValue }
            val data = LinePathRepository.getInstance().getLinePaths(this, lineIds)
            data.suspendHandleData {
                initialized = true

                // Each returned path is drawn with the colors of every requested model whose line
                // ID equals its line number.
                for (t in it) {
                    for (f in forLines) {
                        if (f.lineIdValue == t.lineNumber) {
                            vehicleMap.addPolylines(
                                polylineModel = CombinedRoutes(
                                    t.latLngPaths,
                                    f.colorValue,
                                    f.outlineColorValue,
                                    f.lineIdValue
                                ),
                                loading = false
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Set to true inside the path data handler in loadVehicles.
     */
    private var initialized = false

    /**
     * Compares models with equality; for example, existing [A,B] and wanted [B,C] remove A and add
     * C, so only C's paths are fetched.
     */
    fun updateLines(linesToUpdate: List<LineRouteModel>) {
        val existingLines = vehicleMap.lineRouteModels.toList()
        val remove = existingLines.filter { it !in linesToUpdate }
        val add = linesToUpdate.filter { it !in existingLines }

        vehicleMap.replaceLineRouteModels(add, remove)
        if (remove.isNotEmpty()) {
            vehicleMap.removeLines(remove.map { it.lineIdValue })
        }

        if (add.isNotEmpty()) {
            loadVehicles(forLines = add)
        }
    }
}
