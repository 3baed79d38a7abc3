/*
 * Saves the chosen walking pace to the application-scoped journey repository when invoked as a
 * suspend operator.
 */
package se.tormevik.washington.view.model

import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.search.WalkSpeed

class WalkSpeedJourneyCoroutine(private val walkSpeed: WalkSpeed) {

    suspend operator fun invoke() {
        AppContainer.ApplicationScope.getJourneyRepository().saveWalkingPace(walkSpeed)
    }

}
