/*
 * Connects a VehicleMapController to a VehicleSignalRClient built from the controller's
 * configuration key and timeout. It attaches itself to the client on start and passes line route
 * changes and filter settings on to the client. Incoming vehicles, vehicle details and disconnects
 * are forwarded to the controller, and new vehicles go with the client's current line routes.
 */
package se.tormevik.washington.vehicleonmap

import app.map.model.LineRouteModel
import app.map.model.VehiclesOnMapLinesDataModel
import se.tormevik.washington.vehicleonmap.signalr.VehicleSignalRClient
import se.tormevik.washington.view.model.VehicleLegendInfo

class VehicleMapViewModel(
    private val vehicleMapViewController: VehicleMapController,
    onNetworkError: (errorMessage: String) -> Unit
) {
    private val signalRClient: VehicleSignalRClient = VehicleSignalRClient(
        onNetworkError,
        vehicleMapViewController.configuration.key,
        vehicleMapViewController.configuration.timeoutMillis
    )

    /**
     * True from pause until the next resume; resume restarts the connection only in that state, so
     * several pauses and then one resume give one restart, and a resume without a pause does
     * nothing.
     */
    private var listening = false

    fun start() = signalRClient.attachViewModel(this)

    fun disconnect() = signalRClient.disconnect()

    fun getLineRouteModels(): List<LineRouteModel> = signalRClient.lineRoutes

    fun resume() {
        if (listening) {
            listening = false
            signalRClient.restartConnection()
        }
    }

    fun pause() {
        listening = true
    }

    /**
     * An empty list is ignored; otherwise removeLineRoutes chooses between removing these routes
     * from the client and adding them.
     */
    fun updateLineRoutes(lineRouteModels: List<LineRouteModel>, removeLineRoutes: Boolean) {
        if (lineRouteModels.isNotEmpty()) {
            if (removeLineRoutes) {
                signalRClient.removeLineRoutes(lineRouteModels)
            } else {
                signalRClient.addLineRoutes(lineRouteModels)
            }
        }
    }

    /**
     * Passes every filter value unchanged to the client's legend subscription, together with the
     * reconnect flag.
     */
    fun updateFilters(
        direction: String?,
        lineNumber: String?,
        lineId: String?,
        stopId: String?,
        departures: String?,
        towards: String?,
        stopName: String?,
        reconnect: Boolean
    ) {
        signalRClient.subscribeToVehicleLegend(
            direction,
            lineNumber,
            lineId,
            stopId,
            departures,
            towards,
            stopName,
            reconnect
        )
    }

    /**
     * Requesting vehicles ends the legend subscription on the client.
     */
    fun requestVehicles() = signalRClient.unsubscribeFromVehicleLegend()

    fun showVehicleDetails(vehicleLegendInfo: VehicleLegendInfo?) {
        vehicleMapViewController.notifyInfo(vehicleLegendInfo)
    }

    /** Before the client disconnects, a selected vehicle is deselected, which ends its legend subscription. */
    fun onDisconnected() = vehicleMapViewController.deselect()

    /**
     * Pairs the vehicles with the client's line routes as they stand at the time of the call.
     */
    fun onNewVehicles(newVehicles: VehiclesOnMapLinesDataModel) {
        vehicleMapViewController.updateVehicles(newVehicles, getLineRouteModels())
    }
}
