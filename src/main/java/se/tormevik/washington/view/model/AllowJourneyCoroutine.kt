/*
 * Saves the allow flag as the walk setting in the application-scoped journey repository when
 * invoked.
 */
package se.tormevik.washington.view.model

import se.tormevik.washington.injection.AppContainer

class AllowJourneyCoroutine(private val allow: Boolean) {

    suspend operator fun invoke() {
        AppContainer.ApplicationScope.getJourneyRepository().saveAllowWalk(allow)
    }

}
