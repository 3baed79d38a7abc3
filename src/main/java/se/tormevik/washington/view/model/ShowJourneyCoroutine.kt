/*
 * Saves whether the occupancy forecast is shown to the journey repository when invoked.
 */
package se.tormevik.washington.view.model

import se.tormevik.washington.injection.AppContainer

class ShowJourneyCoroutine(private val show: Boolean) {

    suspend operator fun invoke() {
        AppContainer.ApplicationScope.getJourneyRepository().saveShowOccupancyForecast(show)
    }

}
