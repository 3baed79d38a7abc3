package se.tormevik.washington.vehicleonmap

import se.tormevik.washington.data.model.RoutePassingViewModel

/**
 * Keeps track of if we've received vehicle data in addition to the routes passing.
 */
data class RoutesPassingWithVehicles(
    private val routesPassing: List<RoutePassingViewModel>,
    private val hasReceivedVehicles: Boolean
) {
    /**
     * False means only the routes have arrived so far, with no vehicle data received yet.
     */
    fun isVehicleDataReceived(): Boolean = hasReceivedVehicles

    fun getRoutes(): List<RoutePassingViewModel> = routesPassing
}
