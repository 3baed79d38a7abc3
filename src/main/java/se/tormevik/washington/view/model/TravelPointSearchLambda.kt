/*
 * Searches travel points by the point's searchName, then passes that same name to
 * previousJourneyRepository.deleteJourney.
 */
package se.tormevik.washington.view.model

import se.tormevik.washington.injection.AppContainer

private suspend fun travelPointSearch(fromPoint: TravelPointViewModel) {
	AppContainer.travelPointSearchRepository.search(fromPoint.searchName())
	// Runs only after the search call has returned, because the two suspending calls run in
	// sequence.
	AppContainer.previousJourneyRepository.deleteJourney(fromPoint.searchName())
}
