package se.tormevik.washington.vehicleonmap

import se.tormevik.washington.data.model.RoutePassingViewModel

/**
 * The departures of the selected stop, each with its live vehicle when one is on the map.
 * isFiltered is true once a vehicle list has been received, even an empty one.
 */
data class VehicleResult(
    val routesPassing: List<RoutePassingViewModel>,
    val isFiltered: Boolean
)
