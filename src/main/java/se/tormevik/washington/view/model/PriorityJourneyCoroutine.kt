/*
 * Saves the chosen journey priority to the application-scoped journey repository when invoked as a
 * suspend operator.
 */
package se.tormevik.washington.view.model

import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.search.JourneyPriority

class PriorityJourneyCoroutine(private val priority: JourneyPriority) {

    suspend operator fun invoke() {
        AppContainer.ApplicationScope.getJourneyRepository().savePriority(priority)
    }

}
