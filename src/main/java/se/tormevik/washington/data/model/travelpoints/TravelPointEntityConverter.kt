/*
 * Turns a Place into a suggestion point, using empty strings for a missing id, name or area; a
 * Place without a type is logged with all its fields and gives null.
 */
package se.tormevik.washington.data.model.travelpoints

import se.tormevik.utilities.Logger
import se.tormevik.washington.data.model.Place

fun Place.toSuggestionPoint(): TravelSuggestionPoint? {
	val locationType = type
	return if (locationType != null) TravelSuggestionPoint(
		id = id2 ?: "",
		name = name ?: "",
		type = locationType,
		lat = lat,
		lon = lon,
		area = area ?: "") else {
		Logger.backendLogger.logWarning("Kunde inte skapa TravelSuggestionPoint för att typ saknades",
			"id2: $id2, name: $name, type: $type, lat: $lat, lon: $lon, area: $area")
		null
	}
}
