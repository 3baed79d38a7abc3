package se.tormevik.washington.vehicleonmap

import app.map.marker.VehicleMarker

/**
 * Contains logic for matching a vehicle marker with a lineNumber/lineId combination.
 */
internal object VehicleLineMatcher {
    fun matches(vehicleMarker: VehicleMarker, lineNumber: String, lineId: String) =
        matchesVehicle(vehicleMarker, lineNumber, lineId)

    private fun matchesVehicle(
        vehicleMarker: VehicleMarker,
        lineNumber: String,
        lineId: String
    ) = vehicleMarker.vehicleModel.runNo.toString() == lineNumber &&
            vehicleMarker.lineId == lineId
}
