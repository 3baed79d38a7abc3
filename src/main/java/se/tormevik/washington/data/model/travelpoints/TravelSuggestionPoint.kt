/*
 * Non-null point data; lat and lon default to 0.0 when not given.
 */
package se.tormevik.washington.data.model.travelpoints

import se.tormevik.washington.data.model.LocationType

data class TravelSuggestionPoint(
	val id: String,
	val name: String,
	val type: LocationType,
	val lat: Double = 0.0,
	val lon: Double = 0.0,
	val area: String)
