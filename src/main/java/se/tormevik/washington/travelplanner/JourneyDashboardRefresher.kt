/*
 * Resets the dashboard's previous-journey state: both stored flags follow hasJourney, empty saved
 * journeys are pruned in the background, the extenders are cleared and information is fetched
 * silently.
 */
package se.tormevik.washington.travelplanner

import kotlinx.coroutines.launch
import se.tormevik.washington.information.SilentInformationFetchListener
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.uiextension.CompositeDashboardUiExtender

fun refreshPreviousJourneys(hasJourney: Boolean,
                       dashboardUIExtenderHolder: CompositeDashboardUiExtender) {

    AppContainer.appDataStorageProvider.setPreviousJourneysEnabled(hasJourney)
    AppContainer.appDataStorageProvider.setPreviousJourneysShown(hasJourney)

    // launch returns at once, so the clear and fetch below can run before the pruning finishes.
    AppContainer.defaultScope.launch {

        if (hasJourney)
            AppContainer.previousJourneyRepository.removeEmptyJourneys()

    }

    dashboardUIExtenderHolder.clear()

    AppContainer.informationProvider.fetchInfoIfNeeded(true, SilentInformationFetchListener())
}
