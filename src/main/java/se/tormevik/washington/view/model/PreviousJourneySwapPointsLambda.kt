/*
 * Passes both travel points, origin first, to the previous-journey repository's saveJourney and
 * returns its result.
 */
package se.tormevik.washington.view.model

import se.tormevik.washington.injection.AppContainer

private suspend fun previousJourneySwapPoints(
	fromPoint: TravelPointViewModel, toPoint: TravelPointViewModel
) = AppContainer.previousJourneyRepository.saveJourney(fromPoint, toPoint)
