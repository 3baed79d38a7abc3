/*
 * Extension helpers that measure a route's length and turn previous-journey points into travel
 * point view models.
 */
package se.tormevik.washington.view.model

import android.location.Location
import se.tormevik.utilities.floatOrZero
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.data.model.Place
import se.tormevik.washington.data.model.previousjourney.PreviousJourneyPoint

/**
 * Sums the straight-line distances in meters between consecutive coordinates and truncates the
 * total to Int; a null or single-point list has no pairs to measure.
 */
fun List<RouteShape.RoutePath.RouteCoordinate>?.totalDistance() : Int {
	return this?.zipWithNext()?.map {
		// Location.distanceBetween writes its result into index 0 of this array.
		val floatArray = floatArrayOf(0.0f)
		Location.distanceBetween(it.first.lat, it.first.lon, it.second.lat, it.second.lon, floatArray)
		floatArray.firstOrNull().floatOrZero()
	}?.sum()?.toInt().intOrZero()
}

fun PreviousJourneyPoint.toViewModel() : TravelPointViewModel {
	// My-location points skip building a Place and use the dedicated my-location model.
	return if(isMyLocation) {
		TravelPointViewModel.myLocation()
	} else {
		// Copies the point's fields into a Place, so fromStop receives both the raw values and a
		// Place object.
		val place = Place()
		place.id2 = id
		place.area = area
		place.lat = lat
		place.lon = lon
		place.type = type
		place.name = name

		TravelPointViewModel.fromStop(id, name, type, lat, lon, area, place)
	}
}
