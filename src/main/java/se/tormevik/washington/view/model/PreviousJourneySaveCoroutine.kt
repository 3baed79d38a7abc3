/*
 * Updates the timing of a stored previous journey through the previous-journey repository when
 * invoked from a coroutine.
 */
package se.tormevik.washington.view.model

import se.tormevik.washington.data.model.previousjourney.PreviousJourney
import se.tormevik.washington.injection.AppContainer

class PreviousJourneySaveCoroutine(private val previousJourney: PreviousJourney) {

    suspend operator fun invoke() {
        AppContainer.getPreviousJourneyRepository().updateJourneyTiming(previousJourney)
    }

}
