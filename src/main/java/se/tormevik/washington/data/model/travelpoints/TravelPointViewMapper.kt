/*
 * Builds a view model from a point, passing its fields and a new Place copy of them.
 */
package se.tormevik.washington.data.model.travelpoints

import se.tormevik.washington.data.model.Place
import se.tormevik.washington.view.model.TravelPointViewModel

fun TravelSuggestionPoint.toViewModel(): TravelPointViewModel =
	TravelPointViewModel.fromStop(id, name, type, lat, lon, area, Place().apply {
		// The qualified receiver is needed because inside apply, bare names refer to the Place.
		id2 = this@toViewModel.id
		name = this@toViewModel.name
		type = this@toViewModel.type
		lat = this@toViewModel.lat
		lon = this@toViewModel.lon
		area = this@toViewModel.area
	})
