/*
 * Saves the given walking distance to the application-scoped journey repository when invoked from
 * a coroutine.
 */
package se.tormevik.washington.view.model

import se.tormevik.washington.injection.AppContainer

class DistanceJourneyCoroutine(private val distance: Int) {

    suspend operator fun invoke() {
        AppContainer.ApplicationScope.getJourneyRepository().saveWalkingDistance(distance)
    }

}
