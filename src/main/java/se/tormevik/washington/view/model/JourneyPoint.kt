/*
 * Gives JourneyPoint a LatLng conversion and an exact coordinate comparison.
 */
package se.tormevik.washington.view.model

import com.google.android.gms.maps.model.LatLng

fun JourneyPoint.toLatLng(): LatLng {
    return LatLng(latitude, longitude)
}

/**
 * Compares raw doubles exactly and ignores hasCoordinate.
 */
fun JourneyPoint.isSamePosition(other: JourneyPoint) =
    latitude == other.latitude && longitude == other.longitude
