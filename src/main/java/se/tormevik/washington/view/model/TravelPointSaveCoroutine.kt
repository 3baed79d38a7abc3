/*
 * Saves a travel point as a search suggestion, then deletes the previous journey stored under that
 * point's id.
 */
package se.tormevik.washington.view.model

import se.tormevik.washington.injection.AppContainer

class TravelPointSaveCoroutine(private val toPoint: TravelPointViewModel) {

    suspend operator fun invoke() {
        // The id is read once, before either repository call.
        val toSave = toPoint.id
        AppContainer.getTravelPointSearchRepository().saveSuggestion(toPoint)
        AppContainer.getPreviousJourneyRepository().deleteJourney(toSave)
    }

}
