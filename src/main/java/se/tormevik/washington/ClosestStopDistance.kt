package se.tormevik.washington

import android.location.Location
import se.tormevik.washington.data.model.StopArea
import se.tormevik.washington.injection.AppContainer

/**
 * The distance from the device's last known position to the stop, or null while no position or
 * no stop coordinates are known.
 */
fun formatDistance(stop: StopArea): String? {
    val location = AppContainer.locationProvider.lastLocation ?: return null
    val latitude = stop.latitude ?: return null
    val longitude = stop.longitude ?: return null
    val result = FloatArray(1)
    Location.distanceBetween(location.latitude, location.longitude, latitude, longitude, result)
    return formatDistance(result[0])
}
