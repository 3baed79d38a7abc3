/*
 * These functions turn view-model or place data into storable journey points. A view model without
 * a data model falls back to a point for the current location. That point is always of type
 * LOCATION and is flagged as my location.
 */
package se.tormevik.washington.data.model.previousjourney

import se.tormevik.washington.data.model.LocationType
import se.tormevik.washington.data.model.Place
import se.tormevik.washington.view.model.TravelPointViewModel

fun TravelPointViewModel.toPreviousJourneyPoint() = dataModel?.toPreviousJourneyPoint(isMyLocation) ?: currentLocationPoint()

/**
 * Null id, name and area become empty strings, but a null type throws IllegalArgumentException
 * through requireNotNull.
 */
fun Place.toPreviousJourneyPoint(isMyLocation: Boolean) = PreviousJourneyPoint(
        id = id2 ?: "",
        name = name ?: "",
        type = requireNotNull(type),
        lat = lat,
        lon = lon,
        area = area ?: "",
        isMyLocation = isMyLocation
)

fun currentLocationPoint(): PreviousJourneyPoint {
    val currentLocation = TravelPointViewModel.myLocation()
    return PreviousJourneyPoint(
            id = currentLocation.id,
            name = currentLocation.name,
            type = LocationType.LOCATION,
            lat = currentLocation.latitude,
            lon = currentLocation.longitude,
            area = currentLocation.city,
            isMyLocation = true
    )
}
