/*
 * Calls deleteOldJourneys on the shared previous-journey repository and returns its result.
 */
package se.tormevik.washington.view.model

import se.tormevik.washington.injection.AppContainer

private suspend fun previousJourneyStore() = AppContainer.previousJourneyRepository.deleteOldJourneys()
