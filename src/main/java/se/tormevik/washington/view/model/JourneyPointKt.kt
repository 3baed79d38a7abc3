package se.tormevik.washington.view.model

import com.google.android.gms.maps.model.LatLng

fun JourneyPointViewModel.toLatLng(): LatLng {
    return LatLng(latitude, longitude)
}

/**
 * Exact double comparison, so coordinates differing in the last bit count as different places.
 */
fun JourneyPointViewModel.isSamePosition(other: JourneyPointViewModel) =
    latitude == other.latitude && longitude == other.longitude
