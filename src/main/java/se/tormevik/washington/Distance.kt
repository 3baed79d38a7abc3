/*
 * Computes a distance string from the device's last known location to this stop area, returning
 * null when the stop's latitude, its longitude or the last location is missing.
 */
package se.tormevik.washington

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import se.tormevik.washington.data.model.StopArea
import se.tormevik.washington.injection.AppContainer

fun StopArea.formatDistance(): String? {
    val distanceArray = FloatArray(3)

    var distanceString: String? = null
    val itemLatitude = latitude
    if (itemLatitude != null) {
        val itemLongitude = longitude
        val currentLocation =
            AppContainer.locationProvider.getLastLocation()?.run { LatLng(latitude, longitude) }
        if (itemLongitude != null && currentLocation != null) {
            // Location.distanceBetween writes the distance in metres into index 0, and bearings
            // into the later slots, which are not used here.
            Location.distanceBetween(
                currentLocation.latitude,
                currentLocation.longitude,
                itemLatitude.toDouble(),
                itemLongitude.toDouble(),
                distanceArray
            )
            // The package-qualified name targets the top-level formatDistance taking a Float, not
            // this extension.
            distanceString = se.tormevik.washington.formatDistance(distanceArray[0])
        }
    }
    return distanceString
}
