/*
 * Calls deleteAllJourneys on the shared previous-journey repository, returning whatever it
 * returns.
 */
package se.tormevik.washington.view.model

import se.tormevik.washington.injection.AppContainer

private suspend fun previousJourneyLoad() = AppContainer.previousJourneyRepository.deleteAllJourneys()
